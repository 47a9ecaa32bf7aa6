/*
 * Runs the full-screen launch step: it fetches remote ad settings, optionally starts analytics and
 * the ad SDK, shows a splash ad, and then opens MainActivity. Control runs from init to
 * requestAdConfig (up to three attempts), then to proceedAfterConfig, then after 500 ms to initAd,
 * whose SDK callback either loads the splash ad or leaves. The steps share state through static
 * AppConfig fields such as skipAd, splashDisabled, umengId, recordNumber and the code ids. onNext
 * writes these fields and the later steps read them, so the config step must finish or give up
 * before initAd runs. SDK failure, ad load or render failure, and ad close all end in goToMain.
 */
package com.ixsavo.control.iten.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ajjuo.ieuuz.tti.R;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixsavo.control.iten.App;
import com.ixsavo.control.iten.MainActivity;
import com.ixsavo.control.iten.ad.AdActivity;
import com.ixsavo.control.iten.base.BaseActivity;
import com.ixsavo.control.iten.common.AdManager;
import com.ixsavo.control.iten.common.AppConfig;
import com.ixsavo.control.iten.common.ScreenUtils;
import com.ixsavo.control.iten.entity.AdConfigModel;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class LauncherActivity extends BaseActivity {

    /**
     * Holds the splash ad view once rendering succeeds; it is bound by
     * LauncherActivity_ViewBinding.
     */
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Shows AppConfig.recordNumber when that field is non-empty.
     */
    @BindView(R.id.tvRecordNumber)
    TextView tvRecordNumber;

    /**
     * Counts config request attempts, starting at 1. With the check in onError, an error at 1 or 2
     * bumps the count and retries, and an error at 3 gives up. That allows at most three requests.
     */
    private int retryCount = 1;

    /**
     * Starts MainActivity, drops any attached ad view and closes this screen. The finish override
     * below removes the transition animation.
     */
    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // The container field is null once LauncherActivity_ViewBinding.unbind has run.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        finish();
    }

    /**
     * Reads AppConfig.umengId, which onNext may have replaced, so this must run after the config
     * step. The channel comes from the string resource.
     */
    private void initUmeng() {
        UMConfigure.init(this, AppConfig.umengId, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Takes the ad path only while skipAd is false. skipAd may already be true from the remote
     * config, from closeAd, or from a missing splash code id. Analytics are initialised only on
     * the ad path.
     */
    private void initAd() {
        if (!AppConfig.skipAd) {
            initUmeng();
            Log.i("广告TAG", "开始初始化");
            AdManager.init(new TTAdSdk.Callback() {
                @Override
                public void fail(int code, String msg) {
                    Log.i("广告TAG", "初始化失败");
                    // Marks ads as skipped in the shared config before leaving, so later readers
                    // of skipAd see that the SDK is unusable.
                    AppConfig.skipAd = true;
                    // The navigation is posted to the UI thread because this code does not fix
                    // which thread the SDK callback runs on.
                    LauncherActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LauncherActivity.this.goToMain();
                        }
                    });
                }

                @Override
                public void success() {
                    Log.i("广告TAG", "初始化成功");
                    // With splashDisabled false the splash ad is requested. With it true the app
                    // goes straight to MainActivity.
                    if (!AppConfig.splashDisabled) {
                        // The splash request is made directly from the callback. Its own listener
                        // later decides whether to navigate.
                        LauncherActivity.this.loadSplashAd2();
                    } else {
                        LauncherActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LauncherActivity.this.goToMain();
                            }
                        });
                    }
                }
            });
        } else {
            goToMain();
        }
    }

    /**
     * Builds a splash request sized two ways. The express size comes from ScreenUtils, with its
     * height derived from the screen height. The image size is the full screen size from
     * QMUIDisplayHelper.
     */
    private void loadSplashAd2() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        int screenWidth = QMUIDisplayHelper.getScreenWidth(LauncherActivity.this);
        int screenHeight = QMUIDisplayHelper.getScreenHeight(LauncherActivity.this);
        float expressWidth = ScreenUtils.getExpressWidth(LauncherActivity.this);
        float expressHeight = ScreenUtils.getExpressHeight(LauncherActivity.this, screenHeight);
        // 创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getSplashCodeId())
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .build();
        // The final argument, 3500, is the load timeout in milliseconds. Load success does nothing
        // here; the ad is shown only in onSplashRenderSuccess.
        AdManager.getTTAdManager().createAdNative(LauncherActivity.this).loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd result) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                LauncherActivity.this.goToMain();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd result) {
                // A null result returns without navigating, so the app stays on this screen.
                if (result == null) {
                    return;
                }
                // The container is made visible and receives the ad view. The listener set next
                // decides when to leave.
                LauncherActivity.this.mSplashContainer.setVisibility(View.VISIBLE);
                //展示广告
                result.showSplashView(LauncherActivity.this.mSplashContainer);
                result.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                        // Any closeType, whether skipped or finished, leads to MainActivity.
                        LauncherActivity.this.goToMain();
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                LauncherActivity.this.goToMain();
            }
        }, 3500);
    }

    /**
     * Posts the package name, a fixed prefix plus the channel string, to the ad-config endpoint.
     * RxLife.toMain ties the subscription to this activity's lifecycle and delivers the results on
     * the main thread.
     */
    private void requestAdConfig() {
        RxHttpFormParam request = RxHttp.postForm("api/queryAdIdByPackage");
        String packageName = "com.ajjuo.ieuuz.tti." + App.getInstance().getString(R.string.channel);
        request.add("packageName", packageName);

        request.asClass(AdConfigModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onError(Throwable e) {
                // Example: the first error bumps the count to 2, the second bumps it to 3, and the
                // third continues with the existing AppConfig values.
                if (retryCount > 2) {
                    proceedAfterConfig();
                } else {
                    retryCount++;
                    requestAdConfig();
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(AdConfigModel model) {
                // The settings are applied only when code is 200 and status is 1. Any other
                // response changes nothing but skipAd.
                if (model.getCode() == 200 && 1 == model.getStatus()) {
                    AppConfig.setAdAppId(model.getAdAppId());
                    AppConfig.setSplashCodeId(model.getSplashCodeId());
                    AppConfig.setVideoCodeId(model.getVideoCodeId());
                    AppConfig.setDialogCodeId(model.getDialogCodeId());
                    AppConfig.setBannerCodeId(model.getBannerCodeId());
                    AppConfig.setFeedCodeId(model.getFeedCodeId());
                    AppConfig.setBannerCodeId600x150(model.getBannerCodeId_600x150());
                    AppConfig.setSplashCodeIdOther(model.getSplashCodeId_other());

                    String channel = App.getInstance().getString(R.string.channel);
                    // For the app's channel, the matching field equal to "5.0" (ignoring case)
                    // turns skipAd on, and any other value turns it off. A channel not listed
                    // leaves skipAd unchanged.
                    switch (channel) {
                        case "huawei":
                            AppConfig.skipAd = "5.0".equalsIgnoreCase(model.getHuawei());
                            break;
                        case "xiaomi":
                            AppConfig.skipAd = "5.0".equalsIgnoreCase(model.getXiaomi());
                            break;
                        case "baidu":
                            AppConfig.skipAd = "5.0".equalsIgnoreCase(model.getBaidu());
                            break;
                        case "oppo":
                            AppConfig.skipAd = "5.0".equalsIgnoreCase(model.getOppo());
                            break;
                        case "vivo":
                            AppConfig.skipAd = "5.0".equalsIgnoreCase(model.getVivo());
                            break;
                        case "tecent":
                            AppConfig.skipAd = "5.0".equalsIgnoreCase(model.getTencent());
                            break;
                        case "three":
                            AppConfig.skipAd = "5.0".equalsIgnoreCase(model.getThree());
                            break;
                        case "honor":
                            AppConfig.skipAd = "5.0".equalsIgnoreCase(model.getHonor());
                            break;
                    }

                    // closeAd set to 1 overrides the channel result and always skips ads.
                    if (model.getCloseAd() == 1) {
                        AppConfig.skipAd = true;
                    }

                    AppConfig.adMode = model.getVacation();
                    AppConfig.adMode = model.getAdMode();
                    // Only the value 1 enables splash or video ads. For example, 0 or 2 disables
                    // them.
                    AppConfig.splashDisabled = model.getIsShowSplashAd() != 1;
                    AppConfig.videoDisabled = model.getIsShowVideoAd() != 1;

                    // The analytics key is replaced only by a value longer than five characters.
                    // Otherwise the existing AppConfig.umengId stays.
                    if (model.getUmengId() != null && model.getUmengId().length() > 5) {
                        AppConfig.umengId = model.getUmengId();
                    }

                    if (!TextUtils.isEmpty(model.getRecordNumber())) {
                        AppConfig.recordNumber = model.getRecordNumber();
                    }
                } else {
                    // Here skipAd is overwritten both ways, so closeAd other than 1 sets it to
                    // false even if it was true before.
                    AppConfig.skipAd = 1 == model.getCloseAd();
                }

                proceedAfterConfig();
            }
        });
    }

    /**
     * Runs after either a handled response or the final failed attempt, so the values it reads may
     * be defaults.
     */
    private void proceedAfterConfig() {
        if (!TextUtils.isEmpty(AppConfig.recordNumber)) {
            tvRecordNumber.setText(AppConfig.recordNumber);
        }

        // Without a splash code id, the whole ad path is skipped, including SDK and analytics
        // initialisation.
        if (TextUtils.isEmpty(AppConfig.getSplashCodeId())) {
            AppConfig.skipAd = true;
        }

        // The no-argument Handler posts to this thread's looper. That is the main thread, since
        // the callers run there through RxLife.toMain. The delay is 500 ms.
        new Handler().postDelayed(() -> initAd(), 500);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    /**
     * Removes the exit animation for every finish, including the early exit in init.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void init() {
        // 应用已在运行、被带到前台时不再重复启动
        boolean flag = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        if (flag) {
            finish();
            return;
        }
        // Resets the shared ad timing state in AdActivity so ad pacing starts fresh for this
        // launch.
        AdActivity.lastAdTime = 0L;
        AdActivity.lastInterstitialTime = 0L;
        AdActivity.isFirstLaunch = true;

        requestAdConfig();
    }

    /**
     * requestWindowFeature must come before content is set, so the no-title and fullscreen
     * settings are applied before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
