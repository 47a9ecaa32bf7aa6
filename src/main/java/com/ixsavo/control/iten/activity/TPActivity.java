/*
 * Cast screen: init reads the TYPE, MODEL and MODEL_LIST extras into one list shown with one name
 * per row. A tap passes that row's item to play, which checks the app-wide deviceConnected flag.
 * It then either opens the device list or hands the item's path and the stored type to the App's
 * screeningController.
 */
package com.ixsavo.control.iten.activity;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixsavo.control.iten.App;
import com.ixsavo.control.iten.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.List;

import lib.media.picker.model.AudioItem;

/**
 * Cast screen: lists the media handed over (extra "MODEL" for one item or "MODEL_LIST" for a
 * list) and sends the tapped one to the connected device, as the kind given by "TYPE" (1 image,
 * 2 video, 3 audio). Without a connected device the device list opens instead.
 */
public class TPActivity extends BaseActivity {
    /**
     * Read once in init and passed unchanged with every play; 0 when the intent has no "TYPE"
     * extra.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tp;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("投屏");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());

        type = getIntent().getIntExtra("TYPE", 0);
        // The single "MODEL" item comes first, then the list's items; with neither extra the list
        // stays empty, and an item given in both appears twice.
        List<AudioItem> items = new ArrayList<>();
        AudioItem model = (AudioItem) getIntent().getSerializableExtra("MODEL");
        if (model != null) {
            items.add(model);
        }
        // The cast is unchecked: a list of another element type passes here and fails with a
        // ClassCastException only when an element is used as an AudioItem.
        List<AudioItem> list = (List<AudioItem>) getIntent().getSerializableExtra("MODEL_LIST");
        if (list != null) {
            items.addAll(list);
        }

        BaseQuickAdapter<AudioItem, BaseViewHolder> adapter = new BaseQuickAdapter<AudioItem, BaseViewHolder>(R.layout.item_tp, items) {
            @Override
            protected void convert(BaseViewHolder holder, AudioItem item) {
                holder.setText(R.id.tv_name, item.getName());
            }
        };
        adapter.setOnItemClickListener((baseAdapter, view, position) -> play(adapter.getItem(position)));
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void play(AudioItem item) {
        if (!App.getInstance().deviceConnected) {
            showDeviceList();
            return;
        }
        App.getInstance().screeningController.play(item.getPath(), type);
        Toast.makeText(this, "正在投屏：" + item.getName(), Toast.LENGTH_SHORT).show();
    }
}
