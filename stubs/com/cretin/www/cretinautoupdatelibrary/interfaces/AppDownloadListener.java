// Working replacement of the cretin AutoUpdate v2 AppDownloadListener (methods named as the app's update
// screen implements them): progress of the APK download, on the main thread.
package com.cretin.www.cretinautoupdatelibrary.interfaces;

public interface AppDownloadListener {
    void onStart();

    void onProgress(int progress);

    void onComplete(String path);

    void onFailed(String errorInfo);

    void onCancel();

    void pause();
}
