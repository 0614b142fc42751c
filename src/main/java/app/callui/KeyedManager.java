/*
 * Keeps one video-player manager per non-empty string key, creating it on first request, each with
 * a proxy-backed cache. release(key) tells that key's listener the playback is complete and frees
 * its player; releaseAll does this for every key and then empties the registry.
 */
package app.callui;

import android.content.Context;
import android.text.TextUtils;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

import java.util.HashMap;
import java.util.Map;

import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;

public class KeyedManager extends GSYVideoBaseManager {

    public KeyedManager() {
        init();
    }

    public static boolean isReady(Context context, String str) {
        return false;
    }

    public static void releaseAll() {
        if (instances.size() > 0) {
            for (Map.Entry<String, KeyedManager> entry : instances.entrySet()) {
                release(entry.getKey());
            }
        }
        instances.clear();
    }

    private static Map<String, KeyedManager> instances = new HashMap<>();

    public static synchronized KeyedManager getInstance(String id) {
        // A null or empty key throws IllegalStateException instead of sharing a manager.
        if (TextUtils.isEmpty(id)) {
            throw new IllegalStateException("key not be empty");
        }
        KeyedManager manager = instances.get(id);
        if (manager == null) {
            manager = new KeyedManager();
            instances.put(id, manager);
        }
        return manager;
    }


    /**
     * getInstance creates a manager when the key is missing, so releasing an unknown key first
     * registers a new one.
     */
    public static void release(String id) {
        if(getInstance(id).listener()!=null) {
            getInstance(id).listener().onCompletion();
        }
        getInstance(id).releaseMediaPlayer();
    }

    @Override
    protected ICacheManager getCacheManager() {
        return new ProxyCacheManager();
    }
}
