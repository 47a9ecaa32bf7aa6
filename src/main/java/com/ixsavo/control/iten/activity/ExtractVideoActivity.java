/*
 * Screen that takes a shared video link, asks a VideoDownloader to extract it for the chosen
 * platform, and then either plays the result or saves it to the phone, depending on the "type"
 * intent extra. init wires the top bar, platform list, paste and extract buttons and the
 * downloader callbacks; the button listeners in this package reach private state through the
 * static access$ methods. Results arrive in onVideoDownloaded, which in save mode requests storage
 * permission and then copies the file on a background thread, reporting back on the UI thread. The
 * downloader's muteAudio is called on resume and restoreVolume on stop.
 */
package com.ixsavo.control.iten.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajjuo.ieuuz.tti.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.ixsavo.control.iten.App;
import com.ixsavo.control.iten.ResourceIds;
import com.ixsavo.control.iten.adapter.PlatformAdapter;
import com.ixsavo.control.iten.base.BaseActivity;
import com.ixsavo.control.iten.base.VideoDownloader;
import com.ixsavo.control.iten.ad.AdActivity;
import com.ixsavo.control.iten.util.TimeUtils;
import lib.media.picker.util.FileUtils;
import lib.media.picker.util.permission.PermissionUtils;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;

public final class ExtractVideoActivity extends AdActivity implements VideoDownloader.DownloadCallback, VideoDownloader.ImageListCallback {

    /**
     * Created in init; onResume, onStop and access$getExtractVideo$p throw
     * UninitializedPropertyAccessException while it is still null, so init has to run first.
     */
    private VideoDownloader extractVideo;
    /**
     * Link to extract, set by the extract button from the last URL span of the input; startExtract
     * refuses to run while it is empty.
     */
    private String videoUrl = "";

    /**
     * Mode from the intent's "type" extra; it doubles as the top bar title and picks play versus
     * save in onVideoDownloaded.
     */
    private String type = "";
    /**
     * Path of the downloaded file, recorded by onVideoDownloaded and read by the background copy.
     */
    private String savePath = "";
    /**
     * -1 until a save is requested, then 2; the copy step shows its toast and the save-failure
     * message only for 2, otherwise the share-failure message.
     */
    private int saveType = -1;

    /**
     * Index into the three-entry platform list; stays 0, the first entry, unless a list tap
     * changes it.
     */
    private int platformIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_extract_video;
    }

    private void initPlatformList() {
        final PlatformAdapter adapter = new PlatformAdapter();

        RecyclerView rvPlatformAdapter = (RecyclerView) findCachedView(ResourceIds.rvPlatform);
        Intrinsics.checkNotNullExpressionValue(rvPlatformAdapter, "rvPlatform");

        // Orientation 0 is horizontal, not reversed, so the platform entries lay out in one row.
        rvPlatformAdapter.setLayoutManager(new LinearLayoutManager(context, 0, false));
        rvPlatformAdapter.setAdapter(adapter);
        adapter.setList(CollectionsKt.mutableListOf(new String[]{"抖音", "小红书", "快手"}));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            /**
             * 平台列表item的点击事件
             */
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View itemView, int position) {
                Intrinsics.checkNotNullParameter(baseAdapter, "<anonymous parameter 0>");
                Intrinsics.checkNotNullParameter(itemView, "<anonymous parameter 1>");
                // platformIndex changes only when the adapter's selectPosition returns true for
                // the tapped row.
                if (adapter.selectPosition(position)) platformIndex = position;
            }
        });

    }

    @Override
    protected void startExtract() {
        super.startExtract();
        // An empty videoUrl means the extract button has not stored a link yet, so only a tip is
        // shown.
        if (videoUrl.length() == 0) {
            showTimedTip((QMUITopBarLayout) findCachedView(ResourceIds.topbar), "未获取到有效提取链接");
            return;
        }
        ((QMUITopBarLayout) findCachedView(ResourceIds.topbar)).post(new Runnable() {
            @Override
            public final void run() {
                // the second platform is requested with type 5
                if (platformIndex == 1) {
                    extractVideo.extractVideo(videoUrl, 5);
                } else {
                    // Indices 0 and 2 go through unchanged as the request type, e.g. the third
                    // entry sends 2.
                    extractVideo.extractVideo(videoUrl, platformIndex);
                }
            }
        });
    }

    @Override
    protected void init() {
        String stringExtra = getIntent().getStringExtra("type");
        // A missing "type" extra throws here, so callers must start this screen with it.
        Intrinsics.checkNotNull(stringExtra);
        this.type = stringExtra;
        ((QMUITopBarLayout) findCachedView(ResourceIds.topbar)).setTitle(this.type);
        ((QMUITopBarLayout) findCachedView(ResourceIds.topbar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            /**
             * 返回按钮
             */
            public final void onClick(View view) {
                finish();
            }
        });
        initPlatformList();
        ImageView imageView = (ImageView) findCachedView(ResourceIds.qib_paste);
        // 400 ms is the minimum gap between accepted paste clicks.
        imageView.setOnClickListener(new PasteButtonListener(imageView, 400L, this));
        ((EditText) findCachedView(ResourceIds.et_content)).setLinkTextColor(Color.parseColor("#5AC688"));
        BaseActivity activity = this.dialogContext;
        Intrinsics.checkNotNullExpressionValue(activity, "activity");
        // The downloader is built on dialogContext, and this activity registers itself for both
        // the video and the image-list callbacks.
        this.extractVideo = new VideoDownloader(activity);
        VideoDownloader mExtractVideo = this.extractVideo;
        if (mExtractVideo == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExtractVideo");
            throw null;
        }
        mExtractVideo.setDownloadCallback(this);
        VideoDownloader videoDownloader = this.extractVideo;
        if (videoDownloader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExtractVideo");
            throw null;
        }
        videoDownloader.setImageListCallback(this);
        ImageView imageView2 = (ImageView) findCachedView(ResourceIds.qib_extract);
        imageView2.setOnClickListener(new ExtractButtonListener(imageView2, 400L, this));
        ((TextView) findCachedView(ResourceIds.tv_using_tutorials)).post(new Runnable() {
            @Override
            public final void run() {
                buildTutorialText();
            }
        });
    }

    private final void buildTutorialText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        builder.append("1.打开视频平台。选择需要提取视频，找到“分享按钮”并点击“分享按钮”（有一些平台是纯图标）\n\n")
                .append("2.复制视频链接。找到分享面板里面的“复制链接”，点击“复制链接”进行复制分享链接。\n\n")
                .append("3.粘贴视频链接。打开app，选择首页“提取视频”或“直接输入复制链接”，进入提取视频界面。\n\n")
                .append("4.提取视频。视频提取成功后可以进行在线预览。");

        // Offsets index the joined text, and each span colours one step heading: 2..9 is "打开视频平台。"
        // right after "1.", and 50..57, 94..101 and 142..147 are the later headings, so changing
        // any line's length shifts every later span.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#EB6666")), 2, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#EB6666")), 50, 57, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#EB6666")), 94, 101, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#EB6666")), 142, 147, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tvUsingTutorials = (TextView) findCachedView(ResourceIds.tv_using_tutorials);
        Intrinsics.checkNotNullExpressionValue(tvUsingTutorials, "tv_using_tutorials");
        tvUsingTutorials.setText(builder);
    }

    @Override
    public void onVideoDownloaded(String savePath, String url) {
        Intrinsics.checkNotNullParameter(savePath, "savePath");
        Intrinsics.checkNotNullParameter(url, "url");
        Log.d("demo", "savePath: " + savePath);
        Log.d("demo", "savePath: " + url);
        // Play mode hands the URL, not the saved file, to SimplePlayer and returns.
        if (Intrinsics.areEqual(this.type, "链接播放")) {
            SimplePlayer.start(this.context, "", url);
            return;
        }
        // Save mode stores the file path, marks saveType 2 and continues to the copy only once
        // storage permission is granted; any other type does nothing.
        if (Intrinsics.areEqual(this.type, "视频提取")) {
            this.savePath = savePath;
            this.saveType = 2;
            requestStoragePermission();
        }
    }

    @Override
    public void onImagesExtracted(ArrayList<String> imageUrls) {
        Intrinsics.checkNotNullParameter(imageUrls, "imageUrls");
    }

    private final void requestStoragePermission() {
        // A grant leads to downloadVideo; a denial falls back to the listener interface's default
        // onDenied.
        PermissionUtils.request(this, "用于保存视频到手机本地,以及进行视频的分享", new PermissionUtils.PermissionResultListener() {
            @Override
            public void onDenied() {
                PermissionUtils.PermissionResultListener.DefaultImpls.onDenied(this);
            }

            @Override
            public void onGranted() {
                downloadVideo();
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private final void downloadVideo() {
        // The persistent tip stays until the UI-thread callback dismisses it after the copy.
        showPersistentTip("处理中，请稍后...");
        // copies the extracted video into the app's video folder on a background thread
        final class SaveVideoTask extends Lambda<Unit> implements Function0<Unit> {
            SaveVideoTask() {
                super(0);
            }

            @Override
            public Unit invoke() {
                saveVideoFile();
                return Unit.INSTANCE;
            }

            public final void saveVideoFile() {
                App app = App.getInstance();
                Intrinsics.checkNotNullExpressionValue(app, "App.getInstance()");
                // The destination name is a timestamp plus .mp4 under the app's movies directory.
                String path = app.getMoviesDir() + "/" + TimeUtils.getTimestamp() + ".mp4";
                // copyFile runs here on the worker thread; its boolean result decides the UI
                // branch below.
                boolean success = TimeUtils.copyFile(savePath, path);
                // UI work such as dismissing the tip, toasts and dialogs is passed back to the
                // main thread with runOnUiThread.
                ExtractVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        dismissTip();
                        if (success) {
                            FileUtils.scanFile(context, path);
                            if (saveType == 2) {
                                Toast.makeText(context, "视频已保存，可在系统相册查看", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
                            builder.setMessage(saveType == 2
                                    ? "视频保存失败，请重新进行提取后保存分享！"
                                    : "视频分享失败，请重新进行提取后保存分享！");
                            // Both buttons only dismiss the dialog; neither retries the copy.
                            builder.addAction("取消", CancelDismissListener.INSTANCE);
                            builder.addAction("确定", ConfirmDismissListener.INSTANCE);
                            builder.show();
                        }
                    }
                });
            }
        }
        // Kotlin's thread helper: start immediately, non-daemon, default class loader and name,
        // priority -1 leaving the priority unchanged, running SaveVideoTask.invoke.
        ThreadsKt.thread(true, false, null, null, -1, new SaveVideoTask());
    }

    @Override
    protected void onStop() {
        VideoDownloader videoDownloader = this.extractVideo;
        if (videoDownloader != null) {
            // Mirrors onResume: restoreVolume is called here and muteAudio there, each before the
            // superclass call.
            videoDownloader.restoreVolume();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mExtractVideo");
            throw null;
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        VideoDownloader videoDownloader = this.extractVideo;
        if (videoDownloader != null) {
            videoDownloader.muteAudio();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mExtractVideo");
            throw null;
        }
        super.onResume();
    }

    private HashMap _$_findViewCache;

    /**
     * Lazily creates a map from view id to view; a lookup that returned null is stored as null and
     * is therefore searched again next time, since get cannot tell it from an absent key.
     */
    public View findCachedView(int i2) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View findViewById = (View) this._$_findViewCache.get(Integer.valueOf(i2));
        if (findViewById == null) {
            View findViewById2 = findViewById(i2);
            this._$_findViewCache.put(Integer.valueOf(i2), findViewById2);
            return findViewById2;
        }
        return findViewById;
    }

    /**
     * Static bridges for the listener classes in this package: they read or write private fields,
     * and access$showTip shows a timed error tip on the given view.
     */
    public static final Context access$getContext$p(ExtractVideoActivity extractVideoActivity) {
        return extractVideoActivity.context;
    }

    /**
     * Like onResume, this throws while extractVideo is unset instead of returning null.
     */
    public static final VideoDownloader access$getExtractVideo$p(ExtractVideoActivity extractVideoActivity) {
        VideoDownloader videoDownloader = extractVideoActivity.extractVideo;
        if (videoDownloader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mExtractVideo");
            throw null;
        }
        return videoDownloader;
    }

    public static final String access$getSavePath$p(ExtractVideoActivity extractVideoActivity) {
        return extractVideoActivity.savePath;
    }

    public static final int access$getPlatformIndex$p(ExtractVideoActivity extractVideoActivity) {
        return extractVideoActivity.platformIndex;
    }

    public static final int access$getSaveType$p(ExtractVideoActivity extractVideoActivity) {
        return extractVideoActivity.saveType;
    }

    public static final String access$getVideoUrl$p(ExtractVideoActivity extractVideoActivity) {
        return extractVideoActivity.videoUrl;
    }

    public static final void access$hideTip(ExtractVideoActivity extractVideoActivity) {
        extractVideoActivity.dismissTip();
    }

    public static final void access$saveVideo(ExtractVideoActivity extractVideoActivity) {
        extractVideoActivity.downloadVideo();
    }

    public static final void access$setPlatformIndex$p(ExtractVideoActivity extractVideoActivity, int platformIndex) {
        extractVideoActivity.platformIndex = platformIndex;
    }

    public static final void access$setVideoUrl(ExtractVideoActivity extractVideoActivity, String videoUrl) {
        extractVideoActivity.videoUrl = videoUrl;
    }

    public static final void access$showTip(ExtractVideoActivity extractVideoActivity, View view, String str) {
        extractVideoActivity.showTimedErrorTip(view, str);
    }

    public static final void access$buildTutorialText(ExtractVideoActivity extractVideoActivity) {
        extractVideoActivity.buildTutorialText();
    }
}
