/*
 * Screen that is meant to look for a projector, with the same flow as the TV screen: start shows a
 * progress tip and, after a fixed five seconds, always says that no projector was found. The
 * AdActivity base calls init, which sets the top bar title from the "title" extra, wires the back
 * button to close the screen and loads a banner into the ad containers. The screen is opened
 * through Companion.launch.
 */
package com.ixsavo.control.iten.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.ResourceIds;
import com.ixsavo.control.iten.ad.AdActivity;

import java.util.HashMap;

public final class OperateTyyActivity extends AdActivity {

    public static final Companion companion = new Companion();
    /**
     * Filled on demand by findViewCached, keyed by view id.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.sctivity_operate_tyy;
    }

    /**
     * Calls findViewById only the first time an id is asked for. A stored null does not count as a
     * hit, so that id is looked up again on the next call.
     */
    public View findViewCached(int resId) {
        if (this.viewCache == null) {
             this.viewCache = new HashMap();
         }
         View view = (View) this.viewCache.get(Integer.valueOf(resId));
         if (view == null) {
             view = findViewById(resId);
             this.viewCache.put(Integer.valueOf(resId), view);
         }
         return view;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) findViewCached(ResourceIds.topBar)).setTitle(getIntent().getStringExtra("title"));
        ((QMUITopBarLayout) findViewCached(ResourceIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });
        loadBanner((FrameLayout) findViewCached(ResourceIds.adContainer), (FrameLayout) findViewCached(ResourceIds.bannerContainer));
    }

    /**
     * The argument is ignored. The 5000 ms delay is the whole check; no device query is made.
     */
    public final void start(View view) {
        showTip("正在检测...");
        // Simulated detection: reports no device after five seconds
        ((QMUITopBarLayout) findViewCached(ResourceIds.topBar)).postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The message means "no projector device detected", shown with the short length 0
                // before the tip is dismissed.
                Toast.makeText(dialogContext, "未检测到投影仪设备", 0).show();
                dismissTip();
            }
        }, 5000L);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Starts the screen with the given title in the "title" extra.
         */
        public final void launch(Context context, String title) {
            Intent intent = new Intent(context, OperateTyyActivity.class);
            intent.putExtra("title", title);
            context.startActivity(intent);
        }
    }
}
