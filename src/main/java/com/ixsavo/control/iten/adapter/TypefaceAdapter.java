/*
 * Lists fonts as selectable rows, with the first chosen at start; each name is drawn in its own
 * typeface as a preview, and a marker view shows on the chosen row.
 */
package com.ixsavo.control.iten.adapter;

import android.widget.TextView;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class TypefaceAdapter extends SelectableAdapter<com.marvhong.videoeffect.stickers.TypefaceItem, BaseViewHolder> {

    public TypefaceAdapter() {
        super(R.layout.item_watermark_typeface);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder holder, com.marvhong.videoeffect.stickers.TypefaceItem item) {
        holder.setVisible(R.id.v_item, selectedPosition == getItemPosition(item));
        TextView textView = holder.getView(R.id.tv_item);

        textView.setTypeface(item.getTypeface());
        textView.setText(item.getName());
    }
}
