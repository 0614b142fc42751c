/*
 * One shared instance starts a new thread for each download call. That thread opens the
 * connection, streams the body into the target path, and hands every result to the main thread
 * through mainHandler.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP into a local path on a background thread. Every callback runs on
 * the main thread: onProgress in percent while bytes arrive, then onSuccess with the local path,
 * or onFailure when the request or the write fails (a partial file is deleted).
 */
public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread posts
     * them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public interface DownloadCallback {
        void onFailure();

        void onProgress(int progress);

        void onSuccess(String path);
    }

    public void download(String url, String path, DownloadCallback callback) {
        new Thread(() -> {
            File file = new File(path);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Allows 15 s to connect and 30 s between reads; a stalled download ends in
                // onFailure.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                // Any status other than 200 becomes an IOException, so it takes the same cleanup
                // path as a write error.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode());
                }
                long total = connection.getContentLengthLong();
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    // Creates missing parent folders so that FileOutputStream can open the file.
                    dir.mkdirs();
                }
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastProgress = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Without a content length (total is -1), no progress is reported.
                        if (total > 0) {
                            // Computed in long. With total 1,000,000, the first 8192 bytes give 0
                            // and 10,000 bytes give 1; only a change in the whole percent is
                            // posted.
                            int progress = (int) (done * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                mainHandler.post(() -> callback.onProgress(progress));
                            }
                        }
                    }
                }
                // Posted after the try-with-resources block has closed both streams, so the file
                // is complete when onSuccess runs.
                mainHandler.post(() -> callback.onSuccess(path));
            } catch (Exception e) {
                e.printStackTrace();
                // Deletes the partial file, so a later call starts from zero.
                file.delete();
                mainHandler.post(callback::onFailure);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }
}
