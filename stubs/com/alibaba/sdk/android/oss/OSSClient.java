package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Working replacement of the Aliyun OSS Android SDK's OSSClient. asyncPutObject uploads the local
 * file with an HTTP PUT to {@code <club.media.base_url><objectKey>} (Java system property, default
 * "http://127.0.0.1:8900/media/") instead of the OSS endpoint, where the media server stores it
 * and serves it back with GET at the same URL. Progress and the outcome go to the request's
 * callbacks on the upload thread; failed connections are retried maxErrorRetry times.
 */
public class OSSClient implements OSS {

    private static final String MEDIA_BASE_URL_KEY = "club.media.base_url";

    private static final String MEDIA_BASE_URL_DEFAULT = "http://127.0.0.1:8900/media/";

    private final OSSCredentialProvider credentialProvider;

    private final ClientConfiguration conf;

    private final ExecutorService executor;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
                     ClientConfiguration conf) {
        this.credentialProvider = credentialProvider;
        this.conf = conf != null ? conf : new ClientConfiguration();
        this.executor = Executors.newFixedThreadPool(Math.max(1, this.conf.getMaxConcurrentRequest()));
    }

    /**
     * Returns nothing, whereas the SDK's asyncPutObject returns an OSSAsyncTask that can be waited
     * on or cancelled; an upload queued here cannot be cancelled.
     */
    @Override
    public void asyncPutObject(final PutObjectRequest request,
                               final OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                IOException lastError = null;
                for (int attempt = 0; attempt <= conf.getMaxErrorRetry(); attempt++) {
                    try {
                        PutObjectResult result = putObject(request);
                        if (completedCallback != null) {
                            completedCallback.onSuccess(request, result);
                        }
                        return;
                    } catch (ServiceException e) {
                        if (completedCallback != null) {
                            completedCallback.onFailure(request, null, e);
                        }
                        return;
                    } catch (IOException e) {
                        lastError = e;
                    }
                }
                if (completedCallback != null) {
                    completedCallback.onFailure(request, new ClientException(lastError), null);
                }
            }
        });
    }

    private PutObjectResult putObject(PutObjectRequest request) throws IOException, ServiceException {
        File file = new File(request.getUploadFilePath());
        long total = file.length();
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date());

        URL url = new URL(System.getProperty(MEDIA_BASE_URL_KEY, MEDIA_BASE_URL_DEFAULT) + request.getObjectKey());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(conf.getConnectionTimeout());
            connection.setReadTimeout(conf.getSocketTimeout());
            connection.setFixedLengthStreamingMode(total);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setRequestProperty("Date", date);
            // Only a custom signer adds an Authorization header, and any other provider sends the
            // PUT unsigned, whereas the SDK also signs with its plain-text and STS providers.
            if (credentialProvider instanceof OSSCustomSignerCredentialProvider) {
                String stringToSign = "PUT\n\n" + contentType + "\n" + date + "\n/"
                        + request.getBucketName() + "/" + request.getObjectKey();
                connection.setRequestProperty("Authorization",
                        ((OSSCustomSignerCredentialProvider) credentialProvider).signContent(stringToSign));
            }
            OSSProgressCallback<PutObjectRequest> progress = request.getProgressCallback();
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                long sent = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    sent += read;
                    if (progress != null) {
                        progress.onProgress(request, sent, total);
                    }
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new ServiceException(status, connection.getResponseMessage());
            }
            return new PutObjectResult(status, connection.getHeaderField("ETag"));
        } finally {
            connection.disconnect();
        }
    }
}
