package com.ixsavo.control.iten.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.ui.BaseBindActivity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.d_2;

/**
 * 简单的播放器
 */
public class SimplePlayer extends BaseBindActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.video_player)
    NiceVideoPlayer videoPlayer;
    @BindView(R.id.bannerView)
    ViewGroup bannerView;

    /**
     * Title goes to both the top bar and the controller; rawId is passed to the player unchanged,
     * and a missing extra arrives as null.
     */
    private void playVideo() {
        String title = getIntent().getStringExtra("title");
        String rawId = getIntent().getStringExtra("rawId");

        topBar.v(title);
        topBar.g().setOnClickListener(this::onBackClicked);

        videoPlayer.M(rawId, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        videoPlayer.setController(controller);
        videoPlayer.start();
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Extra keys must stay in step with the keys read in playVideo.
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
        d_2.a().b();
        videoPlayer.K();
        super.onDestroy();
    }

    @Override
    protected void handleBackPressed() {
        // When the player check passes, back is consumed here and the activity stays open;
        // otherwise the default back handling runs.
        if (videoPlayer != null && videoPlayer.f()) {
            videoPlayer.b();
            videoPlayer.K();
        } else {
            super.handleBackPressed();
        }
    }
}
