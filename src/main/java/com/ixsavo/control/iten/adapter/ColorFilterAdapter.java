/*
 * Lists colors as tinted swatches in which the chosen one also shows a marker view, with the
 * selection state kept by SelectableAdapter.
 */
package com.ixsavo.control.iten.adapter;

import android.widget.ImageView;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class ColorFilterAdapter extends SelectableAdapter<Integer, BaseViewHolder> {

    public ColorFilterAdapter() {
        super(R.layout.item_watermark_color);
        // Starts with the first color chosen, as no data is passed here and the list is supplied
        // later.
        selectedPosition = 0;
    }

    @Override
    public void convert(BaseViewHolder holder, Integer item) {
        bindColor(holder, item);
    }

    protected void bindColor(BaseViewHolder holder, int color) {
        ImageView imgColor = holder.getView(R.id.iv_item2);
        imgColor.setColorFilter(color);
        // The marker shows only when this color's index in the data list equals selectedPosition.
        holder.setVisible(R.id.iv_item1, selectedPosition == getItemPosition(color));
    }
}
