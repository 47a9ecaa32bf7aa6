/*
 * Shows a list of strings, binding each one as the text of the name view in the item_choose row
 * layout.
 */
package com.ixsavo.control.iten.adapter;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ChooseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ChooseAdapter() {
        super(R.layout.item_choose);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.name, item);
    }
}
