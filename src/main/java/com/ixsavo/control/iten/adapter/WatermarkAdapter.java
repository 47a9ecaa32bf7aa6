/*
 * Offers eight fixed watermark templates, each its own view type whose type id and layout id are
 * the same layout resource. convert fills in location text and the current date, time or weekday
 * for each template, sharing one date formatter. A main-thread handler rebinds the two rows that
 * show a clock at each minute boundary and then re-arms itself, from construction until the
 * adapter is detached.
 */
package com.ixsavo.control.iten.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsavo.control.iten.entity.WatermarkLocationModel;
import com.ixsavo.control.iten.entity.WatermarkModel;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

public final class WatermarkAdapter extends BaseMultiItemQuickAdapter<WatermarkModel, BaseViewHolder> {

    /**
     * The adapter only reads place names and coordinates from this one instance.
     */
    private final WatermarkLocationModel locationModel = new WatermarkLocationModel();
    /**
     * Several templates share this formatter with different patterns, so every use first applies
     * its own pattern rather than relying on the last one set.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    private final TimeHandler timeHandler = new TimeHandler();

    // Refreshes the time-based watermarks at the start of every minute
    private final class TimeHandler extends Handler {
        /**
         * Bound to the main looper so handleMessage, and the notifyItemChanged calls in it, run on
         * the UI thread.
         */
        TimeHandler() {
            super(Looper.getMainLooper());
        }

        final void scheduleNextUpdate() {
            // Waits until the next whole minute: at 10:15:42 the delay is (60 - 42) * 1000 = 18000
            // ms, and at second 0 it is a full 60000 ms.
            sendEmptyMessageDelayed(0, (60 - Calendar.getInstance().get(Calendar.SECOND)) * 1000L);
        }

        @Override
        public void handleMessage(Message msg) {
            // Positions 3 and 5 are item_watermark04 and item_watermark06 in the constructor's
            // order, the templates showing HH:mm, so reordering that list means changing these.
            WatermarkAdapter.this.notifyItemChanged(3);
            WatermarkAdapter.this.notifyItemChanged(5);
            scheduleNextUpdate();
        }
    }

    /**
     * Maps a Calendar.DAY_OF_WEEK value to its Chinese weekday label; Saturday and any other value
     * fall through to the default branch.
     */
    private String getWeekdayText(int whichDay) {
        switch (whichDay) {
            case Calendar.SUNDAY:
                return "星期日";
            case Calendar.MONDAY:
                return "星期一";
            case Calendar.TUESDAY:
                return "星期二";
            case Calendar.WEDNESDAY:
                return "星期三";
            case Calendar.THURSDAY:
                return "星期四";
            case Calendar.FRIDAY:
                return "星期五";
            default :
                return "星期六";
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, WatermarkModel item) {
        // The item type is the layout id, so it selects the template; item_watermark01 has no case
        // and gets no text at runtime.
        switch(item.getItemType()) {
            case R.layout.item_watermark02:
                holder.setText(R.id.tv_item2, locationModel.getLatitude());
                holder.setText(R.id.tv_item4, locationModel.getLongitude());
            break;
            case R.layout.item_watermark03:
                holder.setText(R.id.tv_item, locationModel.getProvince());
            break;
            case R.layout.item_watermark04: {
                Calendar calendar = Calendar.getInstance();
                // The time is formatted first, then the pattern goes back to the initial
                // yyyy.MM.dd for the date line.
                dateFormat.applyPattern("HH:mm");
                holder.setText(R.id.tv_item1, dateFormat.format(calendar.getTime()));
                dateFormat.applyPattern("yyyy.MM.dd");
                holder.setText(R.id.tv_item2, dateFormat.format(calendar.getTime()));
            }
            break;
            case R.layout.item_watermark05: {
                Calendar calendar = Calendar.getInstance();
                // Calendar.MONTH counts from 0, so March gives 2 + 1, printed as 03; the
                // one-element array copy just passes that value to the format.
                String format = String.format("%02d", Arrays.copyOf(new Object[]{(calendar.get(Calendar.MONTH) + 1)}, 1));
                holder.setText(R.id.tv_item1, format);
                holder.setText(R.id.tv_item2, String.valueOf(calendar.get(Calendar.YEAR)));
                String format2 = String.format("%02d", Arrays.copyOf(new Object[]{calendar.get(Calendar.DAY_OF_MONTH)}, 1));
                holder.setText(R.id.tv_item3, format2);
            }
            break;
            case R.layout.item_watermark06: {
                holder.setText(R.id.tv_item1, locationModel.getCity());
                Calendar calendar = Calendar.getInstance();
                // The city comes first, then the date with dashes and the 24-hour time, both taken
                // from one Calendar read so they agree.
                dateFormat.applyPattern("yyyy-MM-dd");
                holder.setText(R.id.tv_item2, dateFormat.format(calendar.getTime()));
                dateFormat.applyPattern("HH:mm");
                holder.setText(R.id.tv_item3, dateFormat.format(calendar.getTime()));
            }
            break;
            case R.layout.item_watermark07: {
                Calendar calendar = Calendar.getInstance();
                // Weekday label and two-digit day, so the 7th shows as 07.
                holder.setText(R.id.tv_item1, getWeekdayText(calendar.get(Calendar.DAY_OF_WEEK)));
                String format = String.format("%02d", Arrays.copyOf(new Object[]{calendar.get(Calendar.DAY_OF_MONTH)}, 1));
                holder.setText(R.id.tv_item2, format);
            }
            break;
            case R.layout.item_watermark08: {
                holder.setText(R.id.tv_item1, locationModel.getProvince());
                Calendar calendar = Calendar.getInstance();
                dateFormat.applyPattern("yyyy.MM.dd");
                // The char space joins as text because the left operand is already a String.
                holder.setText(R.id.tv_item2, dateFormat.format(calendar.getTime()) + ' ' + getWeekdayText(calendar.get(Calendar.DAY_OF_WEEK)));
            }
            break;
        }
    }

    public WatermarkAdapter() {
        // List order fixes the positions TimeHandler refreshes, and each addItemType below maps a
        // type to the layout with the same id.
        super(CollectionsKt.mutableListOf(
                new WatermarkModel(R.layout.item_watermark01),
                new WatermarkModel(R.layout.item_watermark02),
                new WatermarkModel(R.layout.item_watermark03),
                new WatermarkModel(R.layout.item_watermark04),
                new WatermarkModel(R.layout.item_watermark05),
                new WatermarkModel(R.layout.item_watermark06),
                new WatermarkModel(R.layout.item_watermark07),
                new WatermarkModel(R.layout.item_watermark08)
            )
        );
        addItemType(R.layout.item_watermark01, R.layout.item_watermark01);
        addItemType(R.layout.item_watermark02, R.layout.item_watermark02);
        addItemType(R.layout.item_watermark03, R.layout.item_watermark03);
        addItemType(R.layout.item_watermark04, R.layout.item_watermark04);
        addItemType(R.layout.item_watermark05, R.layout.item_watermark05);
        addItemType(R.layout.item_watermark06, R.layout.item_watermark06);
        addItemType(R.layout.item_watermark07, R.layout.item_watermark07);
        addItemType(R.layout.item_watermark08, R.layout.item_watermark08);
        // Starts the minute loop at construction, before any RecyclerView is attached; nothing
        // else in this class starts it again after a detach.
        timeHandler.scheduleNextUpdate();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Off its list the adapter shows no time, so the refresh stops re-arming.
        timeHandler.removeCallbacksAndMessages(null);
    }
}
