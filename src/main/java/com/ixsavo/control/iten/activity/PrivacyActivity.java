/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the "type" extra:
 * 0 for the policy, anything else for the agreement. Each loader posts a form to api/getPolicyInfo
 * with an umengid value for the document and the channel id. On code 200 it opens
 * AppConfig.pageUrl() plus the returned page path; on any other code or an error it opens the
 * bundled asset copy. When a page finishes loading, JavaScript fills the company and app names
 * into it.
 */
package com.ixsavo.control.iten.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.ixsavo.control.iten.base.BaseActivity;
import com.ixsavo.control.iten.common.AppConfig;
import com.ixsavo.control.iten.entity.ChannelIdConfig;
import com.ixsavo.control.iten.entity.PolicyInfoModel;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class PrivacyActivity extends BaseActivity {
    /**
     * Set by PrivacyActivity_ViewBinding and cleared by its unbind.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    WebView webView;

    private void loadPrivacyPolicy() {
        showTip("加载中...");
        // RxHttp form POST; the path is resolved by the library's configured base URL.
        RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
        request.add("umengid", "com.ajjuo.ieuuz.tti");
        request.add("channelId", ChannelIdConfig.getValue());
        // RxLife.toMain delivers the callbacks on the main thread and ties the request to this
        // activity's lifecycle.
        request.asClass(PolicyInfoModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onNext(PolicyInfoModel policyInfoModel) {
                System.out.println("onNext: " + policyInfoModel);
                // Only code 200 uses the server page; any other code falls back to the asset file.
                if (policyInfoModel.getCode() == 200) {
                    webView.loadUrl(AppConfig.pageUrl() + policyInfoModel.getObj().getPageUrl());
                } else {
                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                }
            }

            @Override
            public void onError(Throwable th) {
                System.out.println("onError: " + th.getMessage());
                webView.loadUrl("file:///android_asset/privacy_policy.html");
                dismissTip();
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
                dismissTip();
            }
        });
    }

    /**
     * Same flow as loadPrivacyPolicy, but with a different umengid value and the user agreement
     * asset as the fallback.
     */
    private void loadUserAgreement() {
        showTip("加载中...");
        RxHttpFormParam request = RxHttp.postForm("api/getPolicyInfo");
        request.add("umengid", "com.ajjuo.ieuuz.tti.UserRule");
        request.add("channelId", ChannelIdConfig.getValue());
        request.asClass(PolicyInfoModel.class).to(RxLife.toMain(this)).subscribe(new DisposableObserver<PolicyInfoModel>() {
            @Override
            public void onNext(PolicyInfoModel policyInfoModel) {
                System.out.println("onNext: " + policyInfoModel);
                if (policyInfoModel.getCode() == 200) {
                    webView.loadUrl(AppConfig.pageUrl() + policyInfoModel.getObj().getPageUrl());
                } else {
                    webView.loadUrl("file:///android_asset/user_agreement.html");
                }
            }

            @Override
            public void onError(Throwable th) {
                System.out.println("onError: " + th.getMessage());
                webView.loadUrl("file:///android_asset/user_agreement.html");
                dismissTip();
            }

            @Override
            public void onComplete() {
                System.out.println("onComplete");
                dismissTip();
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Opens the screen for the given document type, which init reads from the "type" extra.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.privacy_ui;
    }

    /**
     * A missing extra gives type 0, so the privacy policy is the default document.
     */
    @Override
    protected void init() {
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript must be on for the evaluateJavascript calls in onPageFinished to do anything.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, the remote one or the asset fallback. Both
                // scripts therefore need the loaded page to define setCompany and textModify.
                super.onPageFinished(view, url);
                // Fill the company and app names into the loaded page
                webView.evaluateJavascript("setCompany('" + getString(R.string.companyname) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                // The results of both scripts are not used; the callbacks are empty.
                webView.evaluateJavascript("textModify('" + getString(org.litepal.R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }
        topBar.addLeftBackImageButton().setOnClickListener(view -> onBackClick(view));
    }
}
