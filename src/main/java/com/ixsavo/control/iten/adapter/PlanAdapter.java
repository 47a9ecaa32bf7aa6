/*
 * Binds JiHuaModel entries into a caller-given layout: Glide loads the image center-cropped into
 * item_img, and the title, date and text go into their own text views.
 */
package com.ixsavo.control.iten.adapter;

import android.widget.ImageView;

import com.ajjuo.ieuuz.tti.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsavo.control.iten.entity.JiHuaModel;

import java.util.List;

public class PlanAdapter extends BaseQuickAdapter<JiHuaModel, BaseViewHolder> {

    /**
     * The layout passed in must hold item_img, item_title, item_date and item_text, as convert
     * binds all four.
     */
    public PlanAdapter(int layoutResId, List<JiHuaModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JiHuaModel item) {
        ImageView imageView = helper.findView(R.id.item_img);
        Glide.with(getContext())
                .load(item.img)
                .centerCrop()
                .placeholder(R.mipmap.ic_launcher)
                .into(imageView);

        helper.setText(R.id.item_title, item.title);
        helper.setText(R.id.item_date, item.date);
        helper.setText(R.id.item_text, item.text);
    }
}
