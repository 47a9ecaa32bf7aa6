/*
 * Shows one video with a title in a NiceVideoPlayer that uses a TxVideoPlayerController. start()
 * packs the title and video source into the intent, and init() reads them back, sets up the top
 * bar with a back button and starts playback. The player is released when the activity is
 * destroyed. In full screen, back leaves full screen before it would close the screen.
 */
package com.ixsavo.control.iten.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.base.BaseActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

/**
 * 简单的播放器
 */
public class SimplePlayer extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    private void playVideo() {
        // Both extras are written by start() under these same keys; if either is missing,
        // getStringExtra returns null.
        String title = getIntent().getStringExtra("title");
        String rawId = getIntent().getStringExtra("rawId");

        topBar.setTitle(title);
        topBar.addLeftBackImageButton().setOnClickListener(this::onBackClicked);

        videoPlayer.setUp(rawId, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Callers open the player through this method so the extra keys always match what playVideo
     * reads.
     */
    public static void start(Context context, String title, String rawId) {
        Intent intent = new Intent(context, SimplePlayer.class);
        intent.putExtra("title", title);
        intent.putExtra("rawId", rawId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_play;
    }

    @Override
    protected void init() {
        playVideo();
    }

    @Override
    protected void onDestroy() {
        // The manager's current player is released before this view's own player, and both happen
        // before super.onDestroy().
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        videoPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void doOnBackPressed() {
        // In full screen, back only leaves full screen and releases playback, so the activity
        // stays open; otherwise the base class handles back.
        if (videoPlayer != null && videoPlayer.isFullScreen()) {
            videoPlayer.exitFullScreen();
            videoPlayer.release();
        } else {
            super.doOnBackPressed();
        }
    }
}
