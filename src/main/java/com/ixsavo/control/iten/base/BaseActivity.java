/*
 * Base screen for the app's activities. onCreate picks the status bar style, stores this activity
 * in the three context fields, applies the slide-in transition, then calls onPreCreateView, sets
 * the layout from getLayoutId, binds views and calls init, in that order. Tip dialogs use two
 * slots: timedTipDialog for the auto-closing tips and tipDialog for the loading tips, plus a
 * separate non-cancelable loading AlertDialog. onDestroy unregisters from EventBus and cancels all
 * three dialogs, and finish plays the back animation.
 */
package com.ixsavo.control.iten.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ajjuo.ieuuz.tti.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.ixsavo.control.iten.App;
import com.ixsavo.control.iten.view.DeviceListDialog;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends QMUIActivity {
    /**
     * context, toastContext and dialogContext are all set to this activity in onCreate, so they
     * are null until it runs.
     */
    protected BaseActivity dialogContext;
    protected Context context;
    protected BaseActivity toastContext;

    /**
     * One slot shared by the four showTimed methods: each dismisses the dialog held here before
     * storing its own.
     */
    private QMUITipDialog timedTipDialog;


    @Override
    protected void onDestroy() {
        // The check lets subclasses that never registered reach onDestroy without touching the
        // bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // Cancelling the dialogs here closes their windows along with the activity, and nulling
        // the fields drops the references.
        if (timedTipDialog != null) {
            timedTipDialog.cancel();
            timedTipDialog = null;
        }
        if (tipDialog != null) {
            tipDialog.cancel();
            tipDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Layout resource passed to setContentView in onCreate.
     */
    protected abstract int getLayoutId();

    /**
     * Runs last in onCreate, after the layout is set and views are bound, so bound fields are
     * usable here.
     */
    protected abstract void init();

    /**
     * Target of the delayed runnables, it acts on whichever dialog the field holds when it runs.
     */
    private void dismissTimedTip() {
        if (timedTipDialog != null && timedTipDialog.isShowing()) {
            timedTipDialog.dismiss();
        }
    }

    public void onPreInit() {
    }

    /**
     * Returning true makes onCreate set a translucent status bar instead of light mode.
     */
    protected boolean isTransparentStatusBar() {
        return false;
    }

    /**
     * Only dismisses, keeping the reference so onDestroy can still cancel it; VideoDownloader also
     * calls this before its error dialog.
     */
    protected void dismissTip() {
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
    }

    public DeviceListDialog deviceListDialog;

    /**
     * Starts discovery first when the permissionGranted flag is false, then shows a fresh popup
     * that is destroyed on dismiss and kept in deviceListDialog.
     */
    public void showDeviceList() {
        if (!App.getInstance().permissionGranted) {
            App.getInstance().startDiscovery();
        }
        XPopup.Builder builder = new XPopup.Builder(context);
        builder.isDestroyOnDismiss(true);
        DeviceListDialog dialog = new DeviceListDialog(dialogContext);
        builder.asCustom(dialog);
        deviceListDialog = dialog;
        deviceListDialog.show();
    }


    /**
     * Hook that runs before setContentView.
     */
    protected void onPreCreateView() {
    }


    /**
     * Fail icon; the view only supplies the handler for the 1000 ms auto-dismiss.
     */
    protected void showTimedTip(View view, String str) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(str);
        dismissTimedTip();
        timedTipDialog = builder.create();
        timedTipDialog.show();

        view.postDelayed(this::dismissTimedTip, 1000);
    }

    private QMUITipDialog tipDialog;

    /**
     * Loading icon; the tip stays up until dismissTip or onDestroy.
     */
    protected void showTip(String str) {
        dismissTip();
        tipDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(str);
        tipDialog = builder.create();
        tipDialog.show();
    }

    /**
     * Same as showTip except that create(false) builds the dialog as not cancelable by the user.
     */
    protected void showPersistentTip(String str) {
        dismissTip();
        tipDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(str);
        tipDialog = builder.create(false);
        tipDialog.show();
    }


    /**
     * No icon, closed after 1000 ms like the other timed tips.
     */
    protected void showTimedDefaultTip(View view, String str) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING);
        builder.setTipWord(str);
        dismissTimedTip();
        timedTipDialog = builder.create();
        timedTipDialog.show();

        view.postDelayed(this::dismissTimedTip, 1000);
    }

    /**
     * Uses the info icon.
     */
    protected void showTimedErrorTip(View view, String str) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(str);
        dismissTimedTip();
        timedTipDialog = builder.create();
        timedTipDialog.show();

        view.postDelayed(this::dismissTimedTip, 1000);
    }

    /**
     * Private, so within this class it is only closed by onDestroy; each showLoadingDialog call
     * overwrites it.
     */
    private AlertDialog loadingDialog;

    /**
     * Shows a non-cancelable dialog and returns its hint TextView so the caller can set or update
     * the text.
     */
    public TextView showLoadingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View view = View.inflate(this, R.layout.dialog_loading, null);
        builder.setView(view);
        ProgressBar progressBar = view.findViewById(R.id.pb_loading);
        TextView textView = view.findViewById(R.id.tv_hint);
        // setIndeterminateTintList exists from Lollipop on, so older devices keep the default
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(androidx.core.content.ContextCompat.getColorStateList(this, R.color.blue));
        }
        loadingDialog = builder.create();
        loadingDialog.show();
        return textView;
    }

    /**
     * Success icon.
     */
    protected void showTimedInfoTip(View view, String str) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
        builder.setTipWord(str);
        dismissTimedTip();
        timedTipDialog = builder.create();
        timedTipDialog.show();

        view.postDelayed(this::dismissTimedTip, 1000);
    }

    public void showToast(String str) {
        Toast.makeText(toastContext, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Subclass hook for request code 1025; the default only prints a line.
     */
    protected void onSystemPermissionReturned() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the back animation replaces the default exit transition.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025) {
            onSystemPermissionReturned();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Chosen before the content view is set.
        if (isTransparentStatusBar()) {
            QMUIStatusBarHelper.translucent(this);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        }
        context = this;
        toastContext = this;
        dialogContext = this;

        // 横向进入
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        // setContentView must come after onPreCreateView, and ButterKnife.bind needs the inflated
        // layout.
        onPreCreateView();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }
}
