// Working replacement of AndroidVideoCache's HttpProxyCacheServer (builder setters named as the app calls
// them): getProxyUrl hands back a file:// URL when the media is already cached, otherwise the original
// URL, while a background download fills the cache for the next time. The cache is kept under its size
// limit by dropping the least recently used files.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    private static final String PARTIAL = ".download";

    private final File cacheRoot;
    private final long maxCacheSize;
    private final FileNameGenerator fileNaming;
    private final ExecutorService downloader = Executors.newSingleThreadExecutor();
    private final Set<String> inFlight = Collections.synchronizedSet(new HashSet<>());

    private HttpProxyCacheServer(Builder builder) {
        this.cacheRoot = builder.cacheRoot;
        this.maxCacheSize = builder.maxCacheSize;
        this.fileNaming = builder.fileNaming;
    }

    public String getProxyUrl(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        File cached = new File(cacheRoot, fileNaming.nameFor(url));
        if (cached.isFile()) {
            cached.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cached).toString();
        }
        if (inFlight.add(url)) {
            downloader.execute(() -> {
                try {
                    fetch(url, cached);
                    trim();
                } catch (IOException e) {
                    Log.w(TAG, "caching " + url + " failed", e);
                } finally {
                    inFlight.remove(url);
                }
            });
        }
        // Gives back the source URL itself when nothing is cached, so the player reads straight
        // from the network while the single download thread fills the cache; the library instead
        // returns a proxy URL on the local host, and the player reads through that proxy while it
        // caches.
        return url;
    }

    private void fetch(String url, File target) throws IOException {
        cacheRoot.mkdirs();
        File partial = new File(target.getPath() + PARTIAL);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!partial.renameTo(target)) {
                throw new IOException("can't move " + partial + " to " + target);
            }
        } finally {
            connection.disconnect();
            partial.delete();
        }
    }

    private void trim() {
        File[] files = cacheRoot.listFiles(file -> file.isFile() && !file.getName().endsWith(PARTIAL));
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; i < files.length && total > maxCacheSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    public static final class Builder {

        private File cacheRoot;
        private long maxCacheSize = 512 * 1024 * 1024;
        private FileNameGenerator fileNaming;

        public Builder(Context context) {
            this.cacheRoot = new File(context.getCacheDir(), "video-cache");
            // Names a cached file by the hex of the URL's hashCode; the library's default names it
            // by an MD5 of the URL.
            this.fileNaming = url -> Integer.toHexString(url.hashCode());
        }

        public Builder setCacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder setMaxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public Builder setFileNaming(FileNameGenerator fileNaming) {
            this.fileNaming = fileNaming;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(this);
        }
    }
}
