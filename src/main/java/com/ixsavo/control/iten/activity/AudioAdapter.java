/*
 * Binds each AudioItem row of the audio list: it shows the item's name and duration and gives the
 * row's delete, play and rename buttons their own listeners. Each listener keeps this adapter, so
 * it can call back into the owning AudioTPActivity through the activity field.
 */
package com.ixsavo.control.iten.activity;

import android.view.View;
import android.widget.ImageView;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import lib.media.picker.model.AudioItem;

public final class AudioAdapter extends BaseQuickAdapter<AudioItem, BaseViewHolder> {
    final AudioTPActivity activity;

    /**
     * The layout id i is passed with null data, so the list starts empty until the activity
     * supplies items.
     */
    AudioAdapter(AudioTPActivity audioTPActivity, int i) {
        super(i, null);
        this.activity = audioTPActivity;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AudioItem audioItem) {
        baseViewHolder.setText(R.id.tv_name, audioItem.getName());
        baseViewHolder.setText(R.id.tv_time, audioItem.getDuration());
        // The delete listener gets only the holder, while rename gets both item and holder so it
        // can find the row's position when the dialog is confirmed.
        View view = baseViewHolder.getView(R.id.iv_delete);
        ((ImageView) view).setOnClickListener(new DeleteClickListener(this, baseViewHolder));
        View view2 = baseViewHolder.getView(R.id.iv_tp);
        ((ImageView) view2).setOnClickListener(new PlayClickListener(this, audioItem));
        View view3 = baseViewHolder.getView(R.id.iv_rename);
        ((ImageView) view3).setOnClickListener(new RenameClickListener(this, audioItem, baseViewHolder));
    }
}
