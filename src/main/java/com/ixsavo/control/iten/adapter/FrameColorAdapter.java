/*
 * Shows color swatches and marks the chosen one by drawing it larger; the choice is stored as a
 * color value, not a position, and selectColor redraws the old and new rows.
 */
package com.ixsavo.control.iten.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class FrameColorAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int selectedColor = Color.BLACK;

    public FrameColorAdapter(List<Integer> list) {
        super(R.layout.item_frame_color, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        View view = helper.getView(R.id.v_item);
        view.setBackgroundColor(item);

        // The cast needs v_item's parent to be a FrameLayout; the chosen swatch is 28dp square and
        // all others 24dp, and the Integer item is unboxed, so values are compared.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        int w = selectedColor == item ? QMUIDisplayHelper.dp2px(getContext(), 28) : QMUIDisplayHelper.dp2px(getContext(), 24);
        layoutParams.height = layoutParams.width = w;
        view.setLayoutParams(layoutParams);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void selectColor(int position) {
        // The old row is found before selectedColor is overwritten: with three colors and the one
        // at index 1 chosen, selectColor(2) redraws rows 1 and 2.
        int lastPosition = getItemPosition(selectedColor);
        selectedColor = getItem(position);
        notifyItemChanged(lastPosition);
        notifyItemChanged(position);
    }
}
