/*
 * Lists platform names as selectable labels; the first starts chosen, and the chosen label's view
 * is put in the selected state so state-based styling in its layout can mark it.
 */
package com.ixsavo.control.iten.adapter;

import android.widget.TextView;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public final class PlatformAdapter extends SelectableAdapter<String, BaseViewHolder> {


    public PlatformAdapter() {
        super(R.layout.item_platform);
        selectedPosition = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tvPlatform, item);
        TextView textView = helper.getView(R.id.tvPlatform);
        textView.setSelected(selectedPosition == getItemPosition(item));
    }
}
