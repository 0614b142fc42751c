package app.callui;

import android.content.Context;
import android.text.TextUtils;

import app.manager.BaseManager;

import java.util.HashMap;
import java.util.Map;

import app.strategy.CacheStrategy;
import app.strategy.DefaultCacheStrategy;

public class KeyedManager extends BaseManager {

    public KeyedManager() {
        init();
    }

    public static boolean isReady(Context context, String str) {
        return false;
    }

    public static void clearAll() {
        if (instances.size() > 0) {
            for (Map.Entry<String, KeyedManager> entry : instances.entrySet()) {
                release(entry.getKey());
            }
        }
        instances.clear();
    }

    private static Map<String, KeyedManager> instances = new HashMap<>();

    public static synchronized KeyedManager getInstance(String id) {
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


    public static void release(String id) {
        if(getInstance(id).getListener()!=null) {
            getInstance(id).getListener().onRelease();
        }
        getInstance(id).releaseResources();
    }

    @Override
    protected CacheStrategy createCacheStrategy() {
        return new DefaultCacheStrategy();
    }
}
