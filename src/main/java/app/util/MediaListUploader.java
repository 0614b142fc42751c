/*
 * Uploads a list of media files in parallel through MediaUploader and reports once, after the last
 * upload finishes. onSuccess gets every URL, each with its size appended as query parameters, plus
 * the duration in seconds for video. URLs come in completion order, not list order.
 */
package app.util;

import com.norviza.clubprogram.entiy.dynamic.DynamicMediaData;

import java.util.ArrayList;
import java.util.List;

public class MediaListUploader {


    private static MediaListUploader instance;

    public static MediaListUploader getInstance() {
        if (instance == null) {
            synchronized (MediaUploader.class) {
                if (instance == null) {
                    instance = new MediaListUploader();
                }
            }
        }
        return instance;
    }


    public interface MediaListCallback {
        void onSuccess(List<String> urls);

        void onError(String error);
    }

    public void uploadMediaList(String saveDir, List<DynamicMediaData> list, boolean isVideo, final MediaListCallback callback) {
        final List<String> results = new ArrayList<>();

        for (final DynamicMediaData data : list) {
            // Type 3 is used for video and 2 for images, with processing on, so images are
            // compressed and videos probed before upload.
            MediaUploader.getInstance().uploadMediaWithFlag(saveDir, data.getPath(), isVideo ? 3 : 2,true, new MediaUploader.UploadListener() {

                @Override
                public void onProgress(int fileType, long currentSize, long totalSize) {

                }

                @Override
                public void onSuccess(String url, int fileType, int width, int height, int duration) {
                    if (callback == null) {
                        return;
                    }
                    // Uploads finish on their own threads, so adding and counting happen together.
                    boolean all;
                    synchronized (results) {
                        if (isVideo) {
                            // Duration arrives in ms and is truncated to seconds, so 12345 becomes
                            // duration=12.
                            results.add(url + "?width=" + width + "&height=" + height + "&duration=" + duration / 1000);
                        } else {
                            results.add(url + "?width=" + width + "&height=" + height);
                        }
                        // Success fires only when every item has added a URL. A failure leaves the
                        // count short, so onSuccess never comes while the other uploads keep
                        // running. An empty list starts nothing and calls neither method.
                        all = results.size() == list.size();
                    }

                    if (all) {
                        callback.onSuccess(results);
                    }
                }

                @Override
                public void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path) {
                    callback.onError(msg);
                }

                @Override
                public void setUploading(boolean uploading) {

                }

                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
        }


    }
}
