/*
 * Plays a timed router check animation that always ends with the message "check complete, your
 * network is healthy". init starts toggleDetection at once. That call shows six status icons,
 * starts them spinning and, for each icon, queues a swap to a check mark two seconds after the one
 * before. A final task at 12 s shows the toast and closes the screen. The queued tasks are kept in
 * fields and in animationRunnables so that onDestroy can remove them and stop the animations.
 */
package com.ixsavo.control.iten.activity;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.ad.AdActivity;

import java.util.ArrayList;
import java.util.List;

public class SafeInterActivity extends AdActivity {
    /**
     * The 12 s task that finishes the check; onDestroy removes it from topbar.
     */
    private Runnable finishRunnable;
    @BindView(R.id.iv6)
    ImageView iv6;
    @BindView(R.id.iv_dns)
    ImageView iv_dns;
    @BindView(R.id.iv_fish)
    ImageView iv_fish;
    @BindView(R.id.iv_listner)
    ImageView iv_listner;
    @BindView(R.id.iv_rap)
    ImageView iv_rap;
    @BindView(R.id.iv_wifi)
    ImageView iv_wifi;
    /**
     * Overwritten by each startRotation call, so it holds only the last queued icon task.
     */
    private Runnable animationRunnable;
    // Every icon's delayed update, so all of them can be removed.
    private final List<Runnable> animationRunnables = new ArrayList<>();
    /**
     * Chooses which branch toggleDetection takes. onDetectionComplete sets it back to false.
     */
    private boolean isDetecting = false;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    /**
     * Shows the spinner icon and rotates it around its own centre (mode 1, pivot 0.5), one turn
     * per second and repeating forever (-1). After delay ms the spin stops and the icon becomes
     * endIconRes.
     */
    private void startRotation(ImageView view, int delay, int startIconRes, int endIconRes) {
        view.setImageResource(startIconRes);
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, 1, 0.5f, 1, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotateAnimation);
        animationRunnable = () -> {
            view.clearAnimation();
            view.setImageResource(endIconRes);
        };
        // Every task is recorded before it is posted, so onDestroy can walk the full list.
        animationRunnables.add(animationRunnable);
        view.postDelayed(animationRunnable, delay);
    }

    /**
     * Acts as an on/off switch. If a check is running it hides the icons, stops their spins and
     * returns. Otherwise it starts a new check.
     */
    private void toggleDetection() {
        if (isDetecting) {
            isDetecting = false;
            iv_rap.setVisibility(View.GONE);
            iv_dns.setVisibility(View.GONE);
            iv_fish.setVisibility(View.GONE);
            iv_wifi.setVisibility(View.GONE);
            iv_listner.setVisibility(View.GONE);
            iv6.setVisibility(View.GONE);
            iv_rap.clearAnimation();
            iv_dns.clearAnimation();
            iv_fish.clearAnimation();
            iv_wifi.clearAnimation();
            iv_listner.clearAnimation();
            iv6.clearAnimation();
            iv_rap.removeCallbacks(animationRunnable);
            iv_dns.removeCallbacks(animationRunnable);
            iv_fish.removeCallbacks(animationRunnable);
            iv_wifi.removeCallbacks(animationRunnable);
            iv_listner.removeCallbacks(animationRunnable);
            iv6.removeCallbacks(animationRunnable);
            return;
        }
        isDetecting = true;
        iv_rap.setVisibility(View.VISIBLE);
        iv_dns.setVisibility(View.VISIBLE);
        iv_fish.setVisibility(View.VISIBLE);
        iv_wifi.setVisibility(View.VISIBLE);
        iv_listner.setVisibility(View.VISIBLE);
        iv6.setVisibility(View.VISIBLE);
        // Delays step by 2000 ms: the first icon turns at 2 s and the sixth at 12 s.
        startRotation(iv_rap, 2000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
        startRotation(iv_dns, 4000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
        startRotation(iv_fish, 6000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
        startRotation(iv_wifi, 8000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
        startRotation(iv_listner, 10000, R.mipmap.anime_round_icon, R.mipmap.right_icon);

        startRotation(iv6, 12000, R.mipmap.anime_round_icon, R.mipmap.right_icon);
        Runnable runnable = () -> {
            onDetectionComplete();
        };
        finishRunnable = runnable;
        // Posted with the same 12000 ms as the last icon, so the screen closes at about the time
        // the final icon turns.
        topbar.postDelayed(runnable, 12000);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Shows the fixed success toast and then closes the screen. No network check result is read.
     */
    private void onDetectionComplete() {
        Toast.makeText(dialogContext, "检测完成，您的网络很健康",
                Toast.LENGTH_SHORT).show();
        isDetecting = false;
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe;
    }

    @Override
    protected void init() {
        topbar.setTitle("路由器检测");
        topbar.addLeftBackImageButton().setOnClickListener(view -> onBackClick(view));
        // The check starts as soon as the screen opens, with no user action.
        toggleDetection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        iv_rap.clearAnimation();
        iv_dns.clearAnimation();
        iv_fish.clearAnimation();
        iv_wifi.clearAnimation();
        iv_listner.clearAnimation();
        iv6.clearAnimation();
        iv_rap.removeCallbacks(animationRunnable);
        iv_dns.removeCallbacks(animationRunnable);
        iv_fish.removeCallbacks(animationRunnable);
        iv_wifi.removeCallbacks(animationRunnable);
        iv_listner.removeCallbacks(animationRunnable);
        iv6.removeCallbacks(animationRunnable);
        topbar.removeCallbacks(finishRunnable);
        // Asks for each recorded icon task to be removed, not only the one held in
        // animationRunnable.
        for (Runnable runnable : animationRunnables) {
            topbar.removeCallbacks(runnable);
        }
    }
}
