/*
 * Finishes a publish-flow upload on the UI thread. A video takes the first URL, is marked as
 * passed without any audit and added directly. Images go to auditMedia one URL at a time, matched
 * by position, and auditMedia closes the progress once the last one returns.
 */
package app.club.mvp;

import com.norviza.clubprogram.entiy.dynamic.DynamicMediaData;

import java.util.List;

class UploadSuccessTask implements Runnable {
    final UploadCallback callback;
    final List urls;

    UploadSuccessTask(UploadCallback uploadCallback, List list) {
        this.callback = uploadCallback;
        this.urls = list;
    }

    public void run() {
        int i = 0;
        if (this.callback.isVideo) {
            DynamicMediaData mediaData = (DynamicMediaData) this.callback.mediaList.get(0);
            mediaData.setUrl((String) urls.get(0));
            mediaData.setIsHide(0);
            callback.presenter.addMedia(mediaData);
            callback.presenter.view.dismissProgress();
            return;
        }

        for (i = 0; i < this.callback.mediaList.size(); i++) {
            callback.presenter.auditMedia(this.callback.mediaList, (String) urls.get(i), i);
        }
    }
}
