// Stand-in for RxLife, rxjava3 flavour (com.github.liujingxing.rxlife, not served), written from
// the app's callers (base.VideoDownloader, LauncherActivity, PrivacyActivity): toMain(owner) turns
// an Observable into an ObservableLife that delivers on the main thread and is disposed when the
// owner is destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.ObservableConverter;

public final class RxLife {
    private RxLife() {
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> toMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream, owner);
    }
}
