package com.ixsavo.control.iten.activity;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsavo.control.iten.view.RenameDialog;

import lib.media.picker.model.AudioItem;

import kotlin.text.StringsKt;

final class RenameClickListener implements View.OnClickListener {
    final BaseViewHolder holder;
    final AudioAdapter adapter;
    final AudioItem item;

    RenameClickListener(AudioAdapter audioAdapter, AudioItem audioItem, BaseViewHolder baseViewHolder) {
        this.adapter = audioAdapter;
        this.item = audioItem;
        this.holder = baseViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The name must contain a '.'. The part before it is edited and the part after it is kept.
        // For example, "rec.mp3" gives "rec" and "mp3".
        final String baseName = StringsKt.split(this.item.getName(), new String[]{"."}, false, 0).get(0);
        final String extension = StringsKt.split(this.item.getName(), new String[]{"."}, false, 0).get(1);
        new RenameDialog(this.adapter.activity.getHostActivity(), baseName, new RenameConfirmListener(this, extension)).show();
    }
}
