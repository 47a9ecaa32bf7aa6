/*
 * Lists the videos kept in the app's private video folder and lets the user import more into it.
 * init builds the adapter on the shared videos list, registers the picker launcher and starts a
 * background scan. The add button requests storage permission and launches a video picker; a
 * successful pick copies each chosen file into the folder on a worker thread and then rescans.
 * Every scan rebuilds the entries newest first, swaps them into videos on the UI thread and then
 * refreshes the adapter. Tapping an item plays it with SimplePlayer.
 */
package com.ixsavo.control.iten.activity;

import android.Manifest;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.App;
import com.ixsavo.control.iten.ad.AdActivity;
import com.ixsavo.control.iten.adapter.LocalVideoAdapter;
import com.ixsavo.control.iten.entity.LocalVideoInfo;
import com.ixsavo.control.iten.util.TimeUtils;
import lib.media.picker.model.AudioItem;
import lib.media.picker.model.LaunchRequest;
import lib.media.picker.result.PickResult;
import lib.media.picker.result.contract.PickContract;
import lib.media.picker.util.permission.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlbumPrivateActivity extends AdActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.bannerView)
    FrameLayout bannerView;
    private LocalVideoAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so it is changed in place with clear and
     * addAll rather than replaced.
     */
    private List<LocalVideoInfo> videos;
    private ActivityResultLauncher<LaunchRequest> importLauncher;

    private void onCloseClick(View view) {
        finish();
    }

    private void onAddClick(View view) {
        PermissionUtils.request(this.toastContext, "视频私密箱", new PermissionUtils.PermissionResultListener() {
            @Override
            public void onGranted() {
                LaunchRequest config = new LaunchRequest();
                // At most 9 videos can be picked in one import; mode 0 here matches the code that
                // onImportResult accepts.
                config.setMaxCount(9);
                config.videoOnly();
                config.setMode(0);
                importLauncher.launch(config);
            }

            @Override
            public void onDenied() {
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        LocalVideoInfo info = this.adapter.getItem(position);
        // Plays the tapped file, using its file name as the title and its path as the URL.
        SimplePlayer.start(this.toastContext, info.getName(), info.getUrl());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_private;
    }

    @Override
    protected void init() {
        topBar.setTitle("视频私密箱");
        topBar.addLeftImageButton(R.mipmap.icon_back_white, R.id.qmui_topbar_item_left_back)
                .setOnClickListener(v -> onCloseClick(v));
        topBar.addRightTextButton("添加", R.id.top_bar_left_image)
                .setOnClickListener(v -> onAddClick(v));
        list.setLayoutManager(new LinearLayoutManager(this));
        // The list is created only if it is still null, so the adapter is built around one list
        // that later scans refill.
        if (videos == null) {
            videos = new ArrayList<>();
        }
        adapter = new LocalVideoAdapter(videos);
        list.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_view);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            onItemClick(adapter1, view, position);
        });
        importLauncher = registerForActivityResult(new PickContract(), result -> onImportResult(result));
        startLoading();
        loadBanner(bannerView, findViewById(R.id.bannerView2));
    }

    private void onImportResult(PickResult result) {
        // Only a successful pick with code 0 is processed; any other result is ignored and no tip
        // is shown.
        if (result.isSuccess() && result.getCode() == 0) {
            showTip("正在导入...");
            // Copying runs off the UI thread, and the progress tip stays up until
            // refreshAfterImport dismisses it.
            new Thread(() -> importVideos(result)).start();
        }
    }

    private void importVideos(PickResult result) {
        for (AudioItem item : result.getItems()) {
            String oldV = item.getPath();
            // Each copy is named with the current time in milliseconds plus the source's
            // extension, for example 12345.mp4, and this name is appended directly to the private
            // directory string.
            String newV = App.getPrivateVideoDir() + System.currentTimeMillis() + "." + TimeUtils.getExtension(oldV);
            TimeUtils.copyFile(oldV, newV);
        }
        // The rescan posts its list swap to the UI thread before the refresh below is posted, and
        // the UI queue runs them in that order, so notifyDataSetChanged sees the new contents.
        loadLocalVideos();
        runOnUiThread(() -> refreshAfterImport());
    }

    private void refreshAfterImport() {
        dismissTip();
        this.adapter.notifyDataSetChanged();
    }

    private void startLoading() {
        showTip("加载中...");
        new Thread(() -> loadVideosInBackground()).start();
    }

    private void loadVideosInBackground() {
        loadLocalVideos();
        runOnUiThread(() -> refreshAfterLoad());
    }

    private void refreshAfterLoad() {
        dismissTip();
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Scans the private video folder and builds one LocalVideoInfo per entry; the result reaches
     * videos only through the UI-thread post at the end.
     */
    private void loadLocalVideos() {
        File file = new File(App.getPrivateVideoDir());
        File[] dirs = file.listFiles();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < dirs.length; i++) {
            File f = dirs[i];
            files.add(f);
        }
        // newest first
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File file, File t1) {
                // Example: files modified at 100 and 200 compare as 1, so the file at 200 sorts
                // first; equal times return 0.
                if (file.lastModified() < t1.lastModified()) {
                    return 1;
                } else if (file.lastModified() == t1.lastModified()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        List<LocalVideoInfo> loaded = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            File f = files.get(i);
            // Each entry carries its path, file name, byte size and last-modified time, with the
            // time passed to setDuration and setShowCreateTime switched on.
            LocalVideoInfo info = new LocalVideoInfo();
            info.setShowCreateTime(true);
            info.setUrl(f.getPath());
            info.setName(f.getName());
            info.setSize(f.length());
            info.setDuration(f.lastModified());
            loaded.add(info);
        }
        // This runs on a worker thread; the list the adapter shows changes only on the UI thread.
        runOnUiThread(() -> {
            videos.clear();
            videos.addAll(loaded);
        });
    }
}
