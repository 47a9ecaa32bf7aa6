/*
 * Binds VideoModel entries into a caller-given layout, loading the image center-cropped through
 * Glide into item_img and putting the title into item_title.
 */
package com.ixsavo.control.iten.adapter;

import android.widget.ImageView;

import com.ajjuo.ieuuz.tti.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsavo.control.iten.entity.VideoModel;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {

    public VideoAdapter(int layoutResId, List<VideoModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoModel item) {
        ImageView imageView = helper.findView(R.id.item_img);
        // The launcher icon stands in while the image loads; the layout must contain both ids.
        Glide.with(getContext())
                .load(item.img)
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(imageView);

        helper.setText(R.id.item_title, item.title);
    }
}
