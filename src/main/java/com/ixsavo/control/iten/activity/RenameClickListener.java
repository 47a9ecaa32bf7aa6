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
        // The part before the last '.' is edited and the part after it is kept.
        // For example, "rec.mp3" gives "rec" and "mp3".
        // A name without a '.' is edited whole and has no extension to keep.
        final String baseName = StringsKt.substringBeforeLast(this.item.getName(), ".", this.item.getName());
        final String extension = StringsKt.substringAfterLast(this.item.getName(), ".", "");
        new RenameDialog(this.adapter.activity.getHostActivity(), baseName, new RenameConfirmListener(this, extension)).show();
    }
}
