// Stand-in for EpMedia's VideoHandle.OnEditorListener, written from the app's callers.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
