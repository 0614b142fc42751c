/*
 * Lazily builds one HttpProxyCacheServer on the first getCache call and returns it afterward. It
 * caches up to 1 GiB (1024*1024*1024 bytes) in the StorageConfig.voiceDir storage directory, with
 * files named by UrlFileNameResolver.
 */
package app.util;

import app.glide.StorageConfig;
import com.danikula.videocache.HttpProxyCacheServer;

import com.norviza.clubprogram.application.MyApplication;

import java.io.File;

public class VideoCacheHolder {
    private static HttpProxyCacheServer cache;

    public static HttpProxyCacheServer getCache() {
        if (cache == null) {
            cache = new HttpProxyCacheServer.Builder(MyApplication.getInstance().getApplicationContext())
                    .setCacheDirectory(new File(StorageUtils.getStorageDir(MyApplication.getInstance().getApplicationContext(), StorageConfig.voiceDir)))
                    .setMaxCacheSize(1024 * 1024 * 1024)
                    .setFileNaming(new UrlFileNameResolver())
                    .build();
        }
        return cache;
    }
}
