/*
 * Covers the settings page opened from the My tab: the cache size it shows and clearing it, which
 * entries a woman sees, and logging out. The cache test writes a file into the app's cache
 * directory before opening the page, so the size the page reads counts it. Logout is checked three
 * ways: the login screen starts on a fresh task, the chat client is logged out, and MyApplication
 * holds no user.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.lastToast;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daltelix.chat.AdapterClient;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.login.activity.LoginActivity;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import goodnight.not.club.R;

/** The settings page: cache, the entries by sex, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static SettingActivity openSettings() {
        MyFragment my = openMyTab(launchMain());
        my.getView().findViewById(R.id.img_set).performClick();
        return start(SettingActivity.class, waitForStarted(my.getActivity()));
    }

    @Test
    public void theCacheIsMeasuredAndCleared() throws Exception {
        signIn(2, "清缓存");
        MyFragment my = openMyTab(launchMain());
        try (FileOutputStream out = new FileOutputStream(new File(my.getActivity().getCacheDir(), "images.bin"))) {
            // 3 × 1024 bytes is shown as 3.00K, so the page reports kilobytes with two decimals.
            out.write(new byte[3 * 1024]);
        }
        my.getView().findViewById(R.id.img_set).performClick();
        SettingActivity settings = start(SettingActivity.class, waitForStarted(my.getActivity()));
        TextView size = settings.findViewById(R.id.tv_cache_size);
        assertEquals("3.00K", size.getText().toString());
        // women get the guard setting, not the minor's refund
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_guide_setting).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.tv_teen_refund).getVisibility());

        // Clearing shows a success toast and resets the shown size to 0B.
        settings.findViewById(R.id.layout_clear_cache).performClick();
        waitFor("the cache cleared", () -> "清除成功".equals(lastToast()));
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void loggingOutEndsTheImSessionAndOpensTheLoginOnANewTask() {
        signIn(1, "要退出");
        SettingActivity settings = openSettings();
        // Waiting for the IM login first gives the later logged-out check meaning, since a client
        // that never logged in would pass it too.
        waitFor("the IM login", () -> AdapterClient.getInstance().isLoggedIn());

        settings.findViewById(R.id.tv_logout).performClick();

        Intent login = waitForStarted(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must be exactly NEW_TASK combined with CLEAR_TASK, so no earlier screen stays
        // beneath the login page.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(AdapterClient.getInstance().isLoggedIn());
        assertFalse(MyApplication.getInstance().isLoggedIn());
        assertNull(MyApplication.getInstance().getUserData());
    }
}
