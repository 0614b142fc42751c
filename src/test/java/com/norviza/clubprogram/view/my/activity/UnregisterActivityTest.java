/*
 * Deletes the signed-in account with an SMS code and checks that the app returns to login with
 * every session cleared. openUnregister() reaches the deletion page by taps from the my tab,
 * through settings and a notice page. requestCode() asks for a code, waits for the server to
 * record it and for the resend countdown to start, then returns the code so the test can type it.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.daltelix.chat.AdapterClient;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.login.activity.LoginActivity;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import goodnight.not.club.R;

/** Deleting the account with an SMS code from the settings. */
@RunWith(RobolectricTestRunner.class)
public class UnregisterActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    /** Loading > Main(tab_my) > Setting > delete account > notice > confirm: the deletion page. */
    private static UnregisterActivity openUnregister() {
        MyFragment my = openMyTab(launchMain());
        my.getView().findViewById(R.id.img_set).performClick();
        SettingActivity settings = start(SettingActivity.class, waitForStarted(my.getActivity()));
        settings.findViewById(R.id.tv_unregister).performClick();
        UnregisterWarningActivity notice = start(UnregisterWarningActivity.class, waitForStarted(settings));
        notice.findViewById(R.id.tv_confirm).performClick();
        UnregisterActivity page = start(UnregisterActivity.class, waitForStarted(notice));
        // The notice page finishes itself once it has opened the deletion page.
        assertTrue(notice.isFinishing());
        return page;
    }

    /** Asks for the SMS code (type 2) for the user's own number and returns the code the server sent. */
    private static String requestCode(UnregisterActivity page, String mobile) {
        page.findViewById(R.id.tv_get_code).performClick();
        // lastCode reads the code the test server generated for that number, so no real SMS is
        // involved.
        waitFor("the SMS code", () -> server().lastCode(mobile) != null);
        waitFor("the resend countdown", () -> ((TextView) page.findViewById(R.id.tv_get_code)).getText().toString().contains("后重新获取"));
        // During the countdown the get-code button is disabled, so a second code cannot be
        // requested.
        assertFalse(page.findViewById(R.id.tv_get_code).isEnabled());
        return server().lastCode(mobile);
    }

    @Test
    public void theAccountIsDeletedWithTheSmsCodeAndTheAppReturnsToLogin() {
        signIn(1, "要注销");
        UnregisterActivity page = openUnregister();
        // Waiting for the IM login first gives the final logged-out check its meaning: the session
        // did exist, and the deletion ended it.
        waitFor("the IM login", () -> AdapterClient.getInstance().isLoggedIn());
        String mobile = MyApplication.getInstance().getUserInfo().getMobile();
        // The shown number keeps the first three digits and everything from index 7; for an
        // 11-digit number such as 13912345678 that gives 139****5678.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7),
                ((TextView) page.findViewById(R.id.tv_mobile_num)).getText().toString());

        ((EditText) page.findViewById(R.id.et_code)).setText(requestCode(page, mobile));
        page.findViewById(R.id.tv_confirm).performClick();

        Intent login = waitForStarted(page);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must be exactly these two, so login starts in a new task with the old screens
        // cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // -1 means the server no longer holds a user under that number.
        assertEquals(-1, server().userIdOf(mobile));
        assertFalse(AdapterClient.getInstance().isLoggedIn());
        assertFalse(MyApplication.getInstance().isLoggedIn());
        assertNull(MyApplication.getInstance().getUserData());
    }
}
