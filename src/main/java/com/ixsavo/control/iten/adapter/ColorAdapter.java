package com.ixsavo.control.iten.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.ajjuo.ieuuz.tti.R;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsavo.control.iten.util.ColorPalette;

public class ColorAdapter extends SelectableAdapter<Integer, BaseViewHolder> {

    public ColorAdapter() {
        super(R.layout.item_color, ColorPalette.getColors());
    }


    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        View itemView = helper.getView(R.id.iv_item);
        // The iv_item background must be a GradientDrawable, or this cast throws.
        // Each swatch mutates its own copy, as all of them come from the one drawable resource.
        GradientDrawable shape = (GradientDrawable) itemView.getBackground().mutate();
        shape.setStroke(SizeUtils.dp2px(1.0F), item);
        shape.setCornerRadius(SizeUtils.dp2px(15.0F));
        // The selected swatch is filled with its own colour; the others stay transparent and show
        // only the stroke ring. The position is looked up by value.
        shape.setColor(getItemPosition(item) == selectedPosition ? item : Color.TRANSPARENT);
    }
}
