/*
 * Test Application that puts Glide's, ButterKnife's and ClickThrottle's static state back to start
 * values by reflection, then runs MyApplication's own startup.
 */
package com.norviza.clubprogram;

import com.bumptech.glide.request.target.ViewTarget;
import com.norviza.clubprogram.application.MyApplication;

import java.lang.reflect.Field;

import app.util.ClickThrottle;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The app's Application under test (robolectric.properties names it). Robolectric creates a new
 * Application for every test in one JVM, while a real process creates one: Glide's ViewTarget keeps
 * in statics that its tag id was set and used, and MyApplication.onCreate sets it, which Glide
 * refuses a second time; ButterKnife and ClickThrottle keep in statics whether a tap may pass.
 * Those statics are put back as a new process has them before the app starts.
 */
public class TestClubApplication extends MyApplication {

    @Override
    public void onCreate() {
        // All resets happen before super.onCreate, because MyApplication.onCreate sets the Glide
        // tag id, which must still read as unset at that point.
        try {
            // Both Glide fields return to their start values: never used, and tag id 0.
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
            Field tagId = ViewTarget.class.getDeclaredField("tagId");
            tagId.setAccessible(true);
            tagId.setInt(null, 0);
            // ButterKnife turns clicks back on with a post that a test ending right after a click
            // never runs; a new process starts with clicks on
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
            // the app's own 500 ms double-tap guard, shared by every screen
            Field lastClick = ClickThrottle.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails startup with IllegalStateException rather than
            // letting tests run with stale statics.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
