package com.ixsavo.control.iten.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.e_2;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends com.qmuiteam.qmui.arch.c_2 {
    protected Context context;
    protected FragmentActivity activity;
    private e_2 timedTipDialog;

    private boolean isFirstShow = true;


    @Override
    public void onDestroy() {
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

    private e_2 tipDialog;

    protected void showTip(String str) {
        tipDialog = null;
        e_2.a builder = new e_2.a(getActivity());
        builder.f(1);
        builder.g(str);
        tipDialog = builder.a();
        tipDialog.show();
    }


    @Override
    protected View N() {
        activity = getActivity();
        context = getContext();
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.b(this, view);
        onInitView();
        return view;
    }

    protected abstract int getLayoutId();

    @Override
    protected void Y(View view) {
        super.Y(view);
        if (isFirstShow) {
            onFirstShow();
            isFirstShow = false;
        }
    }

    protected void onInitView() {
    }

    protected void onFirstShow() {
    }


    protected void onSystemPermissionReturned() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1025) {
            onSystemPermissionReturned();
        }
    }
}
