/*
 * Base for the app's fragments. onCreateView records the host activity and context, inflates
 * getLayoutId, binds views and calls onInitView. onViewCreated calls onFirstShow only once per
 * fragment instance. runAfterPermission gates lazyLoad behind the storage permission,
 * attachLoadingView loads a feed ad into a container, and onDestroy unregisters from EventBus and
 * cancels both tip dialogs.
 */
package com.ixsavo.control.iten.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixsavo.control.iten.common.AdManager;
import com.ixsavo.control.iten.common.AppConfig;
import com.ixsavo.control.iten.common.ScreenUtils;
import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import lib.media.picker.util.permission.PermissionUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends QMUIFragment {
    /**
     * Both are set in onCreateView, so they are null before the view is created.
     */
    protected Context context;
    protected FragmentActivity activity;
    private QMUITipDialog timedTipDialog;

    /**
     * onViewCreated can run again when the view is rebuilt, and this flag keeps onFirstShow to the
     * first time.
     */
    private boolean isFirstShow = true;


    @Override
    public void onDestroy() {
        // Checked first because not every subclass registers.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (timedTipDialog != null) {
            timedTipDialog.cancel();
            timedTipDialog = null;
        }

        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
    }

    protected void dismissTip() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    private QMUITipDialog tipDialog;

    /**
     * Builds a loading tip on the host activity and stores it for dismissTip and onDestroy.
     */
    protected void showTip(String str) {
        tipDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getActivity());
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(str);
        tipDialog = builder.create();
        tipDialog.show();
    }


    @Override
    protected View onCreateView() {
        activity = getActivity();
        context = getContext();
        // Inflated with a null parent, leaving attachment to the fragment machinery.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, view);
        // Runs after binding, so bound views are ready.
        onInitView();
        return view;
    }

    /**
     * Layout resource inflated in onCreateView.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        // onFirstShow runs before the flag is cleared, so it sees the first show even if it
        // throws.
        if (isFirstShow) {
            onFirstShow();
            isFirstShow = false;
        }
    }

    protected void onInitView() {
    }

    protected void onFirstShow() {
    }

    /**
     * Asks for storage permission, then runs lazyLoad. A denial runs nothing.
     */
    protected void runAfterPermission() {
        PermissionUtils.request(activity, "需要存储权限，用于图片、音视频的获取和保存，实现功能", new PermissionUtils.PermissionResultListener() {
            @Override
            public void onGranted() {
                lazyLoad();
            }

            @Override
            public void onDenied() {
            }
        }, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * The action run once runAfterPermission has its grant.
     */
    protected void lazyLoad() {
    }

    /**
     * Loads a feed ad into the container; with skipAd set nothing is loaded.
     */
    protected void attachLoadingView(ViewGroup container) {
        if (AppConfig.skipAd)
            return;
        // The width comes from ScreenUtils, and 0 is passed as the height.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getFeedCodeId())
                .setExpressViewAcceptedSize(ScreenUtils.getExpressWidth(activity), 0)
                .build();
        AdManager.getTTAdManager().createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result also leaves the container untouched.
                if (ads == null || ads.isEmpty())
                    return;
                // Old views are cleared and only the first ad is added, then rendered once it is
                // in the container.
                container.removeAllViews();
                container.addView(ads.get(0).getExpressAdView());
                ads.get(0).render();
            }
        });
    }


    protected void onSystemPermissionReturned() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1025 reaches the hook; other codes stop at super.
        if (requestCode == 1025) {
            onSystemPermissionReturned();
        }
    }
}
