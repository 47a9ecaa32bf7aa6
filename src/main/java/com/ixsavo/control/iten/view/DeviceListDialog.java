/*
 * Shows App.devices in a popup and keeps it current through App.deviceListListener. The listener
 * is set on create and cleared when the popup leaves the window, so only the open list receives
 * updates. Choosing a device hands it to App.setSelectedDevice before the popup closes.
 */
package com.ixsavo.control.iten.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsavo.control.iten.App;
import com.lxj.xpopup.core.CenterPopupView;
import com.toupin.lib.screening.model.ScreenDevice;

import java.util.ArrayList;

/**
 * Lists the casting devices found so far, updated as the search finds more; tapping one connects
 * to it and closes the list.
 */
public class DeviceListDialog extends CenterPopupView {
    private BaseQuickAdapter<ScreenDevice, BaseViewHolder> adapter;
    private TextView emptyText;

    public DeviceListDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_device_list;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        emptyText = findViewById(R.id.tv_empty);
        RecyclerView list = findViewById(R.id.rv_devices);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BaseQuickAdapter<ScreenDevice, BaseViewHolder>(R.layout.item_device) {
            @Override
            protected void convert(BaseViewHolder holder, ScreenDevice device) {
                holder.setText(R.id.tv_device_name, device.getName());
            }
        };
        // The device is stored before dismiss, so the choice is in place by the time the popup
        // goes away.
        adapter.setOnItemClickListener((a, view, position) -> {
            App.getInstance().setSelectedDevice(adapter.getItem(position));
            dismiss();
        });
        list.setAdapter(adapter);
        findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        showDevices();
        // the search may report from another thread, so the list is changed on the main thread
        App.getInstance().deviceListListener = devices -> post(this::showDevices);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared first so later search results no longer call into this detached view.
        App.getInstance().deviceListListener = null;
        super.onDetachedFromWindow();
    }

    private void showDevices() {
        // The adapter gets a copy, so later changes to App.devices do not show until the next
        // update. The empty text appears whenever that copy is empty.
        adapter.setList(new ArrayList<>(App.getInstance().devices));
        emptyText.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
