/*
 * Runs on the UI thread to show the upload error message as a toast and close the upload progress.
 */
package app.club.mvp;

class UploadErrorTask implements Runnable {
    final UploadCallback callback;
    final String message;

    UploadErrorTask(UploadCallback uploadCallback, String str) {
        this.callback = uploadCallback;
        this.message = str;
    }

    public void run() {
        callback.presenter.view.showToast(this.message);
        callback.presenter.view.dismissProgress();
    }
}
