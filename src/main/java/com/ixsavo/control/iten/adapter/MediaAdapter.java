/*
 * Shows audio items as image tiles, loading each item's path through Glide into item_img of a
 * caller-given layout; implementing LoadMoreModule lets the library attach load-more paging.
 */
package com.ixsavo.control.iten.adapter;

import android.widget.ImageView;

import com.ajjuo.ieuuz.tti.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.module.LoadMoreModule;

import lib.media.picker.model.AudioItem;

public class MediaAdapter extends BaseQuickAdapter<AudioItem, BaseViewHolder> implements LoadMoreModule {


    public MediaAdapter(int layoutResId) {
        super(layoutResId );

    }

    @Override
    protected void convert(BaseViewHolder helper, AudioItem audioItem) {

        // Center-cropped, with the launcher icon shown while the image loads.
        Glide.with(getContext())
                .load(audioItem.getPath())
                .placeholder(R.mipmap.launcher_icon)
                .centerCrop()
                .into((ImageView) helper.getView(R.id.item_img));
    }


}
