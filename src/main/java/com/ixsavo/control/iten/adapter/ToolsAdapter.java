/*
 * Shows tool icons: each Integer item is a drawable resource id set directly on the img view of
 * tools_item.
 */
package com.ixsavo.control.iten.adapter;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ToolsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public ToolsAdapter() {
        super(R.layout.tools_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(R.id.img, item);
    }
}
