/*
 * Adds single selection by position to a list adapter: subclasses read selectedPosition in
 * convert, and selectPosition moves it and rebinds the two rows affected.
 */
package com.ixsavo.control.iten.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public abstract class SelectableAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {

    /**
     * Defaults to 0, the first row; because the field is public it can also be set directly, which
     * triggers no redraw.
     */
    public int selectedPosition;

    public SelectableAdapter(int layoutResId) {
        super(layoutResId);
    }

    public SelectableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    //获取选中item
    public T getSelectedItem() {
        // Checked against the data size without header or footer rows, so an out-of-range value
        // gives null.
        if (selectedPosition >= 0 && selectedPosition < getDefItemCount()) {
            return getItem(selectedPosition);
        }
        return null;
    }

    //选中item
    public boolean selectPosition(int position) {
        if (selectedPosition == position) {
            return false;
        }
        // This bound uses getItemCount, which can also count header, footer or empty-view rows.
        if (position > getItemCount() - 1) {
            return false;
        }
        int lastSelectedPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(lastSelectedPosition);
        notifyItemChanged(selectedPosition);
        return true;
    }
}
