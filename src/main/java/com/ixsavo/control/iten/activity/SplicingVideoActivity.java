/*
 * Joins up to five videos into one MP4. The opened video is the first clip, and more clips are
 * picked one at a time. Each clip is shown as a strip of frame thumbnails in a horizontal list,
 * and the selected clip plays in the preview. The list alternates remove buttons and clip items,
 * so a clip's position in getVideos() is its child index divided by two. When the player stops,
 * the next clip is selected in a loop. Export builds an FFmpeg command that scales every clip to
 * the size recorded in onCompleted and then concatenates them.
 */
package com.ixsavo.control.iten.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaExtractor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.ixsavo.control.iten.App;
import com.ixsavo.control.iten.ResourceIds;
import com.ixsavo.control.iten.util.MediaUtils;
import com.ixsavo.control.iten.util.TimeUtils;
import com.xiao.nicevideoplayer.NiceVideoFilterPlayer;

import lib.media.picker.model.LaunchRequest;
import lib.media.picker.result.PickResult;
import lib.media.picker.result.contract.PickContract;
import lib.media.picker.util.FileUtils;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.util.HashMap;

public final class SplicingVideoActivity extends BaseFunctionActivity {
    public static final Companion Companion = new Companion();
    /**
     * Frame size taken from the player in onCompleted; every clip is scaled to it on export, and
     * zero means it has not been recorded yet.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Thumbnail width, thumbnail height and remove icon size start as dp values and are turned
     * into pixels once in init, before any item is built.
     */
    private int itemWidth = 24;
    private int itemHeight = 42;
    private int removeIconSize = 22;
    private ActivityResultLauncher<LaunchRequest> launcher;
    /**
     * Index of the playing clip in getVideos(); its item is the child at currentIndex * 2 in the
     * list layout.
     */
    private int currentIndex;
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        /**
         * A null context is ignored; otherwise the video path is passed to the activity under the
         * extra key "Video".
         */
        public final void start(Context context, String media) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, SplicingVideoActivity.class, new Pair[]{TuplesKt.to("Video", media)});
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fun_splicing;
    }

    @Override
    protected boolean isAutoPlay() {
        return false;
    }

    @Override
    protected void init() {
        super.init();
        ((QMUITopBarLayout) _$_findCachedViewById(ResourceIds.topBar)).setTitle("视频拼接").setTextColor(Color.WHITE);
        loadBanner((FrameLayout) _$_findCachedViewById(ResourceIds.firstFrame),
                (FrameLayout) _$_findCachedViewById(ResourceIds.secondFrame));
        // These conversions must run before the addItem call below, because item and icon sizes
        // are read from these fields.
        itemWidth = QMUIDisplayHelper.dp2px(context, itemWidth);
        itemHeight = QMUIDisplayHelper.dp2px(context, itemHeight);
        removeIconSize = QMUIDisplayHelper.dp2px(context, removeIconSize);

        // 添加原视频
        addItem(false, getVideoPath());

        // registerForActivityResult has to be called before the activity is started, so the
        // launcher is created here in init. Only a successful pick of exactly one file adds a
        // clip, and that clip gets a remove button.
        launcher = registerForActivityResult(new PickContract(), new ActivityResultCallback<PickResult>() {
            @Override
            public final void onActivityResult(PickResult result) {
                if (result.isSuccess() && result.getCount() == 1) {
                    addItem(true, result.getPath());
                }
            }
        });

        ((QMUIAlphaImageButton) _$_findCachedViewById(ResourceIds.addButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // At five clips the picker is not opened, and a tip is shown instead.
                if (getVideos().size() == 5) {
                    showTip(SplicingVideoActivity.this,
                            (QMUITopBarLayout) _$_findCachedViewById(ResourceIds.topBar), "最多5个视频");
                } else {
                    ActivityResultLauncher resultLauncher = getLauncher(SplicingVideoActivity.this);
                    if (resultLauncher != null) {
                        // The request is limited to videos and to one item, which matches the
                        // single path the result callback reads.
                        LaunchRequest mediaSelector = new LaunchRequest();
                        mediaSelector.videoOnly();
                        mediaSelector.setMaxCount(1);
                        resultLauncher.launch(mediaSelector);
                    }
                }
            }
        });
    }


    /**
     * Builds one clip item, starts loading its thumbnails, appends it to the list (after its
     * remove button when showRemove is true) and adds path to getVideos(). The children therefore
     * run item0, remove1, item1, remove2, item2, so item k sits at child 2k. The original clip has
     * no remove button and gets the selection border, since currentIndex starts at 0.
     */
    private void addItem(boolean showRemove, String path) {
        QMUILinearLayout itemLayout = new QMUILinearLayout(context);
        // The width wraps the thumbnails, so the item grows by itemWidth for each frame added.
        itemLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight));
        itemLayout.setRadius(QMUIDisplayHelper.dp2px(context, 5));
        itemLayout.setOrientation(QMUILinearLayout.HORIZONTAL);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // 条目位于偶数位置，与删除按钮交替排列
                int index = ((LinearLayout) _$_findCachedViewById(ResourceIds.llSplicing)).indexOfChild(itemLayout) / 2;
                if (index!=currentIndex) {
                    selectIndex(index);
                }
            }
        });
        // 加载截图
        MediaUtils.loadFrames(path, 8, new MediaUtils.FrameListener() {
            // Views are created and added through runOnUiThread. Each of the eight requested
            // frames becomes one center-cropped thumbnail of itemWidth by itemHeight, appended to
            // the item in the order the frames arrive.
            @Override
            public void loadItemFrame(final Bitmap bitmap) {
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // Bitmap中心裁剪
                        ImageView imageView = new ImageView(SplicingVideoActivity.this.context);
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setImageBitmap(bitmap);
                        itemLayout.addView(imageView);
                    }
                });
            }

            // After loading ends, the list scrolls to its right end 200 ms later, which brings the
            // newly appended item into view.
            @Override
            public void loadOver() {
                ((HorizontalScrollView) _$_findCachedViewById(ResourceIds.scrollView)).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        ((HorizontalScrollView) _$_findCachedViewById(ResourceIds.scrollView)).fullScroll(View.FOCUS_RIGHT);
                    }
                }, 200);
            }
        });
        if (showRemove) {
            QMUIAlphaImageButton removeButton = new QMUIAlphaImageButton(context);
            removeButton.setLayoutParams(new LinearLayout.LayoutParams(removeIconSize, removeIconSize));
            removeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            removeButton.setImageResource(R.mipmap.ic_video_remove);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The position is recomputed at click time because earlier removals shift the
                    // children. Removing the playing clip switches playback to clip 0. Removing an
                    // earlier clip shifts currentIndex down: if clip 3 is playing and clip 1 is
                    // removed, currentIndex becomes 2.
                    int index = ((LinearLayout) _$_findCachedViewById(ResourceIds.llSplicing)).indexOfChild(itemLayout) / 2;
                    if (currentIndex == index) {
                        selectIndex(0);
                    }
                    // A clip before the selected one goes, so the selected clip moves down by one.
                    if (currentIndex > index) {
                        currentIndex--;
                    }
                    ((LinearLayout) _$_findCachedViewById(ResourceIds.llSplicing)).removeView(removeButton);
                    ((LinearLayout) _$_findCachedViewById(ResourceIds.llSplicing)).removeView(itemLayout);
                    getVideos().remove(path);
                }
            });
            ((LinearLayout) _$_findCachedViewById(ResourceIds.llSplicing)).addView(removeButton);
        } else {
            // 添加边框
            itemLayout.setBorderColor(ContextCompat.getColor(context, R.color.colorPrimary));
            itemLayout.setBorderWidth(QMUIDisplayHelper.dp2px(context, 1));
        }

        ((LinearLayout) _$_findCachedViewById(ResourceIds.llSplicing)).addView(itemLayout);
        // The path is recorded at once, before its thumbnails finish loading, so the five-clip
        // limit also counts clips that are still loading.
        getVideos().add(path);
    }

    /**
     * 全部都有音轨，才生成音轨
     */
    private boolean checkAllHaveAudio() {
        // Returns false as soon as one clip has no audio track. A clip whose source cannot be
        // opened is logged and skipped, and an empty list gives true. Each extractor is released
        // on every path.
        for (String path : getVideos()) {
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(path);
                if (MediaUtils.findAudioTrack(extractor) == -1) {
                    // 一个视频没有音轨，则不生成音轨
                    extractor.release();
                    return false;
                }
                extractor.release();
            } catch (Exception e) {
                e.printStackTrace();
                extractor.release();
            }
        }
        return true;
    }

    /**
     * Clears the border on every item (the even child indexes), hands the clip at index to the
     * player, and borders its item at child index * 2; index must be within getVideos().
     */
    private void selectIndex(int index) {
        // 取消所有的选中
        LinearLayout layout = (LinearLayout) _$_findCachedViewById(ResourceIds.llSplicing);
        for (int i = 0, n = layout.getChildCount(); i < n; i++) {
            if (i % 2 == 0) {
                View child = ((LinearLayout) _$_findCachedViewById(ResourceIds.llSplicing)).getChildAt(i);
                if (child instanceof QMUILinearLayout) {
                    QMUILinearLayout item = (QMUILinearLayout) child;
                    item.setBorderColor(0);
                    item.setBorderWidth(0);
                }
            }
        }
        currentIndex = index;
        ((NiceVideoFilterPlayer) _$_findCachedViewById(ResourceIds.videoPlayer)).setUpResetStart(getVideos().get(currentIndex));

        View child = ((LinearLayout) _$_findCachedViewById(ResourceIds.llSplicing)).getChildAt(currentIndex * 2);
        if (child instanceof QMUILinearLayout) {
            QMUILinearLayout item1 = (QMUILinearLayout) child;
            // 添加边框
            item1.setBorderColor(ContextCompat.getColor(context, R.color.colorPrimary));
            item1.setBorderWidth(QMUIDisplayHelper.dp2px(context, 1));
        }
    }

    @Override
    protected void onStopped() {
        // 自动滚动
        int index = currentIndex + 1;
        if (index >= getVideos().size()) {
            index = 0;
        }
        selectIndex(index);
    }

    @Override
    protected void onCompleted() {
        // The size is read from the player only while either value is zero, so it is fixed once
        // both are nonzero and reused for every later export.
        if (videoWidth == 0 || videoHeight == 0) {
            // 必须完成初始化
            NiceVideoFilterPlayer video_player = (NiceVideoFilterPlayer) _$_findCachedViewById(ResourceIds.videoPlayer);
            videoWidth = video_player.getVideoWidth();
            video_player = (NiceVideoFilterPlayer) _$_findCachedViewById(ResourceIds.videoPlayer);
            videoHeight = video_player.getVideoHeight();
        }
    }

    /**
     * 将所有视频转为一样分辨率后拼接导出，全部都有音轨时拼接音轨
     * 只有拼接了才能导出
     */
    @Override
    public void onPlayRequested() {
        // A lone clip means nothing was added, so export is refused with a tip.
        if (getVideos().size() == 1) {
            showTimedErrorTip((QMUITopBarLayout) _$_findCachedViewById(ResourceIds.topBar), "未拼接视频，无需导出");
            return;
        }
        showProgressDialog("正在导出", 0);
        // The output goes to the app's movies directory as VID_ followed by the timestamp and
        // .mp4.
        String savePath = App.getInstance().getMoviesDir() + "/VID_" + TimeUtils.getTimestamp() + ".mp4";
        RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        StringBuilder scale = new StringBuilder();
        int i = 0;
        for (String video : getVideos()) {
            // count is the clip's input number. FFmpeg numbers inputs in the order of the -i
            // options, so [count:v] is this clip's video stream.
            int count = (i++);
            cmdList.append("-i").append(video);
            // 缩放
            scale.append("[" + count + ":v]scale=" + videoWidth + ":" + videoHeight + ",");
            // 自适应比例
            scale.append("setdar=" + videoWidth + "/" + videoHeight + "[outv" + count + "];");
        }
        // Each scaled stream is then listed in order as a concat input. With two 1280x720 clips
        // that both have audio, the filter becomes
        // [0:v]scale=1280:720,setdar=1280/720[outv0];[1:v]scale=1280:720,setdar=1280/720[outv1];[outv0][outv1]concat=n=2:v=1:a=0[outv];[0:a][1:a]concat=n=2:v=0:a=1[outa].
        int n = getVideos().size();
        for (int j = 0; j < n; j++) {
            scale.append("[outv");
            scale.append(String.valueOf(j));
            scale.append("]");
        }
        // 共用一个滤镜 [outv]
        scale.append("concat=n=");
        scale.append(String.valueOf(getVideos().size()));
        scale.append(":v=1:a=0[outv]");

        // 全部都有音轨才拼接音轨
        boolean hasAudio = checkAllHaveAudio();
        // Audio is concatenated only when every clip has a track, since each [j:a] label must
        // exist for its input; otherwise the output carries no audio.
        if (hasAudio) {
            scale.append(";");
            // 音轨 [outa]
            int count1 = getVideos().size();
            for (int j = 0; j < count1; j++) {
                scale.append("[");
                scale.append(String.valueOf(j));
                scale.append(":a]");
            }
            scale.append("concat=n=");
            scale.append(String.valueOf(getVideos().size()));
            scale.append(":v=0:a=1[outa]");
        }

        // The labels [outv] and [outa] defined in the filter are what -map selects, so only the
        // joined streams reach the output file.
        cmdList.append("-filter_complex");
        cmdList.append(scale.toString());
        // 选择输出的视频流和音频流
        cmdList.append("-map").append("[outv]");
        if (hasAudio) {
            cmdList.append("-map").append("[outa]");
        }
        // 超快速压缩
        cmdList.append("-preset").append("superfast");
        cmdList.append(savePath);
        for (String cmd : cmdList.build()) {
            System.out.println(cmd);
        }
        // The command runs through RxFFmpeg's RxJava stream, and the subscriber from
        // createSubscriber is given savePath.
        RxFFmpegInvoke.getInstance().runCommandRxJava(cmdList.build()).subscribeWith(createSubscriber(savePath));
    }

    @Override
    protected void onProcessFinished(String savePath) {
        FileUtils.scanFile(context, savePath);
        Toast.makeText(this, "导出成功~", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onProcessError(String error) {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(context);
        // A null or empty error falls back to a fixed failure message. Back and outside touches
        // are disabled, so only the single action, which dismisses, closes the dialog.
        builder.setMessage(error == null || error.length() == 0 ? "拼接失败，视频有误或格式不支持！" : error);
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        builder.addAction("确定", DismissListener.INSTANCE);
        builder.show();
    }

    /**
     * Static helpers take the activity as an explicit argument; the add button listener reaches
     * the launcher and the tip through getLauncher and showTip.
     */
    public static final Context getContext(SplicingVideoActivity $this) {
        return $this.context;
    }


    public static final int getItemHeight(SplicingVideoActivity $this) {
        return $this.itemHeight;
    }

    public static final int getItemWidth(SplicingVideoActivity $this) {
        return $this.itemWidth;
    }

    public static final int getCurrentIndex(SplicingVideoActivity $this) {
        return $this.currentIndex;
    }

    public static final ActivityResultLauncher getLauncher(SplicingVideoActivity $this) {
        return $this.launcher;
    }

    public static final void changeIndex(SplicingVideoActivity $this, int index) {
        $this.selectIndex(index);
    }

    public static final void showTip(SplicingVideoActivity $this, View viewGroup, String text) {
        $this.showTimedErrorTip(viewGroup, text);
    }

    /**
     * Looks up a view by id once and keeps it in a lazily created map. A null result is stored
     * too, but since get then returns null, the lookup runs again the next time.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
