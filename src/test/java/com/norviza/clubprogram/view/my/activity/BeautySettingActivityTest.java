/*
 * Saves a beauty-filter setting through the real route from the My tab: settings, then call
 * settings, then the beauty page. It then checks that the value reached the beauty cache used for
 * calls. The beauty engine must be started and ready before the pages open, and the profile must
 * be loaded before settings is tapped.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.lastToast;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.faceunity.nama.data.FaceBeautyDataFactory;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.facebeauty.FaceBeautyCache;
import app.util.PermissionList;
import goodnight.not.club.R;

/** Adjusting the beauty filter from the call settings and keeping it for calls. */
@RunWith(RobolectricTestRunner.class)
public class BeautySettingActivityTest {

    @Before
    public void setUp() {
        // Runs before signIn so no earlier test's screens or session remain.
        newProcess();
    }

    @Test
    public void aSavedBeautySettingIsKeptForCalls() {
        signIn(2, "爱美颜");
        // what MyApplication.onCreate also starts for a user who consented earlier: the beauty engine
        MyApplication.getInstance().initBackgroundTask();
        // The engine's context holder is set once the engine is set up, so the beauty pages find
        // it ready.
        waitFor("the beauty engine", () -> com.faceunity.core.context.ContextHolder.getContext() != null);
        MyFragment my = openMyTab(launchMain());
        // The profile's video price being present marks that the profile has loaded before
        // settings is opened.
        waitFor("the profile", () -> MyApplication.getInstance().getUserInfo().getVideoPrice() != null);
        my.getView().findViewById(R.id.img_set).performClick();
        SettingActivity settings = start(SettingActivity.class, waitForStarted(my.getActivity()));
        settings.findViewById(R.id.tv_call_setting).performClick();
        CallSettingActivity calls = start(CallSettingActivity.class, waitForStarted(settings));
        // Camera permission is granted before opening the beauty page, whose preview needs the
        // camera.
        shadowOf(calls.getApplication()).grantPermissions(PermissionList.getCameraPermissions());
        calls.findViewById(R.id.tv_beauty_setting).performClick();
        BeautySettingActivity beauty = start(BeautySettingActivity.class, waitForStarted(calls));

        beauty.findViewById(R.id.btn_beauty).performClick();
        View panel = beauty.findViewById(R.id.fu_view);
        // The panel must be showing before its save control is used.
        assertEquals(View.VISIBLE, panel.getVisibility());
        // the panel's skin-smoothing slider moved to 4.2
        FaceBeautyDataFactory.faceBeauty.setBlurIntensity(4.2);
        ((ViewGroup) panel).getChildAt(((ViewGroup) panel).getChildCount() - 1).performClick();

        // The save completes when its toast appears; the panel must be closed by then.
        waitFor("the save", () -> "保存成功".equals(lastToast()));
        assertEquals(View.GONE, panel.getVisibility());
        // The cache must hold the 4.2 set above, within 0.001.
        assertEquals(4.2, FaceBeautyCache.loadFromCache().blurIntensity, 0.001);
    }
}
