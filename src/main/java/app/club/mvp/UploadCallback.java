/*
 * Receives MediaListUploader's result for the publish flow. While the presenter's view is
 * attached, it posts an UploadSuccessTask or UploadErrorTask to the activity's UI thread. These
 * tasks read this callback's presenter, mode flag and media list.
 */
package app.club.mvp;

import android.app.Activity;

import app.util.MediaListUploader;

import java.util.List;

class UploadCallback implements MediaListUploader.MediaListCallback {
    final PublishDynamicPresenter presenter;
    final Activity activity;
    final boolean isVideo;
    final List mediaList;

    UploadCallback(PublishDynamicPresenter presenter, Activity activity, boolean isVideo, List mediaList) {
        this.presenter = presenter;
        this.activity = activity;
        this.isVideo = isVideo;
        this.mediaList = mediaList;
    }

    @Override
    public void onError(String errorMessage) {
        if (presenter.view == null) {
            return;
        }
        this.activity.runOnUiThread(new UploadErrorTask(this, errorMessage));
    }

    @Override
    public void onSuccess(List<String> urls) {
        if (presenter.view == null) {
            return;
        }
        this.activity.runOnUiThread(new UploadSuccessTask(this, urls));
    }
}
