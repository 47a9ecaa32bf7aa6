/*
 * Lists VideoModel entries in the more_item layout, each with an image loaded by Glide and a
 * title.
 */
package com.ixsavo.control.iten.adapter;

import android.widget.ImageView;

import com.ajjuo.ieuuz.tti.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsavo.control.iten.entity.VideoModel;

public class MoreVideoAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {

    public MoreVideoAdapter() {
        super(R.layout.more_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoModel item) {
        ImageView view=helper.findView(R.id.img);
        // No transform is requested here, unlike the other video lists, so Glide picks one from
        // the ImageView's scale type.
        Glide.with(getContext())
                .load(item.img)
                .placeholder(R.mipmap.launcher_icon)
                .into(view);
        helper.setText(R.id.title,item.title);

    }
}
