/*
 * Uploads images, videos and voice files to an OSS bucket and reports back through an
 * UploadListener. With processing on, images are first compressed to JPEG and videos are probed
 * for size and duration; otherwise the file goes up as is, with zero size and duration. uploadFile
 * names the object from ClubUtils.buildUploadPath plus a suffix chosen by fileType. It signs
 * requests locally with the configured key pair, puts the file asynchronously and returns baseUrl
 * plus the object key on success. Bucket, keys and base URL are read once, when the instance is
 * built.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import id.zelory.compressor.Compressor;
import io.reactivex.functions.Consumer;
import app.glide.StorageConfig;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.VersionData;

import java.io.File;

/**
 * 图片、视频、语音上传工具
 *
 */


public class MediaUploader {
    private static MediaUploader instance;
    private final String jpgSuffix = ".jpg";
    private final String mp4Suffix = ".mp4";
    private final String amrSuffix = ".amr";
    /**
     * Set by probeVideo for the span of one probe and cleared on each of its returns.
     */
    private volatile boolean uploading = false;

    private VersionData config;
    private String bucketName;
    private String accessKeyId;
    private String accessKeySecret;
    private String baseUrl;


    /**
     * Takes the bucket and key pair from the app's VersionData when present, else from
     * StorageConfig; the base URL comes from a system property with a built-in default. The
     * singleton keeps these values for the life of the process.
     */
    public MediaUploader() {
        config = MyApplication.getInstance().getVersionData();
        bucketName = config != null ? config.getBucketName() : StorageConfig.ossBucket;
        accessKeyId = config != null ? config.getAccessKeyId() : StorageConfig.ossAccessKeyId;
        accessKeySecret = config != null ? config.getAccessKeySecret() : StorageConfig.ossAccessKeySecret;
        baseUrl = System.getProperty("club.media.base_url", "http://127.0.0.1:8900/media/");
    }


    public interface ProcessCallback {
        void onProcessed(String path, int width, int height, int duration);

        void onProcessFailed(String msg, boolean showErrorMsg, int duration);

    }

    public interface UploadListener {
        void onProgress(int fileType, long currentSize, long totalSize);

        void onSuccess(String url, int fileType, int width, int height, int duration);

        void onFailure(int fileType, String msg, boolean showErrorMsg, int duration, String path);

        void setUploading(boolean uploading);

        boolean isCancelled();
    }


    /**
     * Compresses on the io scheduler to at most 720x720 at JPEG quality 75 and reports on the main
     * thread. On success the callback gets the compressed file's path and dimensions with duration
     * 0; on any error it gets the generic failure message.
     */
    private void compressImage(String path, final ProcessCallback callback) {
        new Compressor(MyApplication.getInstance().getApplicationContext())
                .setMaxWidth(720)
                .setMaxHeight(720)
                .setQuality(75)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .compressToFileAsFlowable(new File(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Reads only the header, so width and height are filled without decoding
                        // pixels.
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(file.getPath(), options);
                        callback.onProcessed(file.getPath(), options.outWidth, options.outHeight, 0);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onProcessFailed("\u53d1\u9001\u5931\u8d25", true, 0);
                    }
                });
    }

    public static MediaUploader getInstance() {
        if (instance == null) {
            synchronized (MediaUploader.class) {
                if (instance == null) {
                    instance = new MediaUploader();
                }
            }
        }
        return instance;
    }


    /**
     * Width, height and duration are only passed through to the listener; compressPath is the file
     * sent, and path is only echoed back on failure.
     */
    private void uploadFile(String saveDir, String path, String compressPath, int fileType, final int width, final int height, int duration, boolean toCache, final UploadListener listener) {
        // Cancellation is checked only here, before the request is built; nothing later asks the
        // listener again.
        if (listener.isCancelled()) {
            return;
        }
        // fileType 1 takes the amr suffix, 2 takes jpg and any other value takes mp4, so type 3
        // from MediaListUploader is stored as mp4.
        String upload = "";
        if (fileType == 1) { //音频
            upload = ClubUtils.buildUploadPath(saveDir) + amrSuffix;
        } else if (fileType == 2) { //图片
            upload = ClubUtils.buildUploadPath(saveDir) + jpgSuffix;
        } else { //视频
            upload = ClubUtils.buildUploadPath(saveDir) + mp4Suffix;
        }

        final String uploadPath = upload;
        // Signs each request string locally with the key pair held by this instance.
        OSSCustomSignerCredentialProvider stsTokenFetcher = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String s) {
                return OSSUtils.sign(accessKeyId, accessKeySecret, s);
            }
        };
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000); // 连接超时时间
        conf.setSocketTimeout(15000); // Socket超时时间
        conf.setMaxConcurrentRequest(5); // 最大并发数
        conf.setMaxErrorRetry(2); // 失败重试次数
        // A new client is built for every upload, using the configuration above.
        OSS oss = new OSSClient(MyApplication.getInstance().getApplicationContext(), StorageConfig.ossEndpoint, stsTokenFetcher, conf);

        PutObjectRequest request = new PutObjectRequest(bucketName, uploadPath, compressPath);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                listener.onProgress(fileType, currentSize, totalSize);
            }
        });

        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The returned URL is the configured base URL plus the same object key that was
                // uploaded.
                String url = baseUrl + uploadPath;
                listener.onSuccess(url, fileType, width, height, duration);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Client and service errors both report the generic failure message with
                // showErrorMsg true and echo the original path.
                if (clientException != null) {
                    clientException.printStackTrace();
                    listener.onFailure(fileType, "\u53d1\u9001\u5931\u8d25", true, duration, path);
                }
                if (serviceException != null) {
                    listener.onFailure(fileType, "\u53d1\u9001\u5931\u8d25", true, duration, path);
                }
            }
        });
    }

    /**
     * Reads duration, width and height from the file's metadata and hands the original path back
     * unchanged. With filterDuration 3000, a 2500 ms clip fails with the too-short message,
     * showErrorMsg false and its duration. A filterDuration of 0 or less, which every caller here
     * passes, skips that check.
     */
    public void probeVideo(String path, int filterDuration, int filterSize, final ProcessCallback callback) {
        uploading = true;

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        // A file without video metadata (nothing was recorded) cannot be sent.
        if (retriever.extractMetadata(9) == null) {
            uploading = false;
            callback.onProcessFailed("\u53d1\u9001\u5931\u8d25", true, 0);
            return;
        }
        String heightStr = retriever.extractMetadata(19).trim();
        String widthStr = retriever.extractMetadata(18).trim();
        String durationStr = retriever.extractMetadata(9);
        int duration = Integer.parseInt(durationStr);
        int width = Integer.parseInt(widthStr);
        int height = Integer.parseInt(heightStr);
        if (filterDuration > 0) {
            if (duration < filterDuration) {
                callback.onProcessFailed("\u65f6\u957f\u592a\u77ed", false, duration);
                uploading = false;
                return;
            }
        }

        uploading = false;
        callback.onProcessed(path, width, height, duration);
    }

    /**
     * Uploads without processing and with no duration filter, so the listener gets width, height
     * and duration of 0.
     */
    public void uploadMedia(String saveDir, String path, int fileType, UploadListener listener) {
        uploadMediaInternal(saveDir, path, fileType, false, -1, -1, listener);
    }

    public void uploadMediaInternal(final String saveDir, final String path, final int fileType, final boolean toCache, final int filterDuration, final int filterSize, final UploadListener listener) {
        // The listener is told it is not uploading before any work starts, whichever branch
        // follows.
        listener.setUploading(false);
        if (toCache) {
            if (fileType == 2) { //图片
                compressImage(path, new ProcessCallback() {
                    @Override
                    public void onProcessed(String compressPath, int width, int height, int duration) {
                        uploadFile(saveDir, path, compressPath, fileType, width, height, duration, toCache, listener);
                    }

                    @Override
                    public void onProcessFailed(String msg, boolean showErrorMsg, int duration) {
                        listener.onFailure(fileType, msg, showErrorMsg, duration, path);
                    }

                });
            } else { //视频
                // probeVideo returns the original path, so this existence check and the upload
                // both use the file the caller gave.
                probeVideo(path,filterDuration,filterSize,new ProcessCallback() {
                            @Override
                            public void onProcessed(String compressPath, final int width, final int height, int duration) {
                                File file = new File(compressPath);
                                if (!file.exists()) {
                                    listener.onFailure(fileType, "\u53d1\u9001\u5931\u8d25", true, duration, path);
                                    return;
                                }
                                uploadFile(saveDir, path, compressPath, fileType, width, height, duration, toCache, listener);
                            }

                            @Override
                            public void onProcessFailed(String msg, boolean showErrorMsg, int duration) {
                                listener.onFailure(fileType, msg, showErrorMsg, duration, path);
                            }
                        });
            }
        } else {
            uploadFile(saveDir, path, path, fileType, 0, 0, 0, toCache, listener);
        }
    }

    /**
     * Same as uploadMediaInternal, with the duration and size filters off.
     */
    public void uploadMediaWithFlag(final String saveDir, final String path, final int fileType, final boolean toCache, final UploadListener listener) {
        uploadMediaInternal(saveDir, path, fileType, toCache, -1, -1, listener);
    }

}
