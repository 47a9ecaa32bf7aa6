// Stand-in for the screening SDK's InitCallback, written from the app's callers.
package com.toupin.lib.screening.listener;

public interface InitCallback {
    void onSuccess();

    void onFailure();
}
