/*
 * Lists local videos with a name, a time line, a formatted size and a cover image that Glide loads
 * from the item's url.
 */
package com.ixsavo.control.iten.adapter;

import android.widget.ImageView;

import com.ajjuo.ieuuz.tti.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsavo.control.iten.entity.LocalVideoInfo;
import com.ixsavo.control.iten.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LocalVideoAdapter extends BaseQuickAdapter<LocalVideoInfo, BaseViewHolder> {
    public LocalVideoAdapter(List<LocalVideoInfo> data) {
        super(R.layout.item_ablum, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalVideoInfo item) {
        helper.setText(R.id.title, item.getName());
        // When getShowCreateTime is true, the duration value is read as epoch milliseconds and
        // printed as a date and time in the device time zone; otherwise TimeUtils formats it as a
        // length.
        helper.setText(R.id.duration, item.getShowCreateTime() ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(item.getDuration())) : TimeUtils.formatDuration(item.getDuration()));
        helper.setText(R.id.size, TimeUtils.formatSize(item.getSize()));
        Glide.with(getContext()).load(item.getUrl()).into((ImageView) helper.getView(R.id.cover));
    }
}
