/*
 * Shows images given as drawable resource ids, each loaded through Glide into the item_img view of
 * a layout the caller picks.
 */
package com.ixsavo.control.iten.adapter;

import android.widget.ImageView;

import com.ajjuo.ieuuz.tti.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ImageAdapter(int layoutResId, List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        ImageView imageView = helper.findView(R.id.item_img);
         // Glide crops the image to fill the view and shows the launcher icon until loading ends.
         Glide.with(getContext())
                    .load(item)
                    .centerCrop()
                    .placeholder(R.mipmap.ic_launcher)
                    .into(imageView);
    }
}
