/*
 * Robolectric tests of signing in by SMS code. requestCode types the number, ticks the agreement
 * and taps the check button, then waits until the test server has recorded a code for that number.
 * enterCode only sets the code text, and the tests then wait for the next screen or a toast with
 * no submit click. A known number lands on the main screen logged in, and a wrong code gets the
 * server's refusal. An unknown number goes to PerfectInformationActivity, which takes the number
 * and code and registers the user.
 */
package com.norviza.clubprogram.view.login.activity;

import static com.norviza.clubprogram.ClubTestSupport.launchedAndConsented;
import static com.norviza.clubprogram.ClubTestSupport.newMobile;
import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import goodnight.not.club.R;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        launchedAndConsented();
        // the login screen's two logo animations hand over to each other for ever: frames run only
        // as the clock moves (waitFor), or idling the looper never ends
        ShadowChoreographer.setPaused(true);
    }

    /** Enters the number, ticks the agreement and asks for a code; returns the code the server sent. */
    private String requestCode(LoginActivity activity, String mobile) {
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        activity.findViewById(R.id.im_check_mobile).performClick();
        // The code request is asynchronous; lastCode stays null until the server has sent one for
        // this number.
        waitFor("the SMS code", () -> server().lastCode(mobile) != null);
        return server().lastCode(mobile);
    }

    private void enterCode(LoginActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
    }

    @Test
    public void registeredUserLogsInWithTheSmsCodeAndLandsOnTheMainScreen() {
        // Each test uses its own number from newMobile, so codes and users from other tests cannot
        // match it.
        String mobile = newMobile();
        long id = server().createUser(mobile, 1, "阿强");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        enterCode(activity, requestCode(activity, mobile));

        Intent next = waitForStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The main screen is told it was opened from login.
        assertTrue(next.getBooleanExtra("isFromLogin", false));
        assertTrue(MyApplication.getInstance().isLoggedIn());
        // The app's session belongs to the user created on the server for this number.
        assertEquals(String.valueOf(id), MyApplication.getInstance().getUserInfo().getUserId());
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() {
        String mobile = newMobile();
        server().createUser(mobile, 2, "小美");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = requestCode(activity, mobile);

        // Picks a code sure to differ from the real one: "1111" when the server sent "0000",
        // otherwise "0000".
        enterCode(activity, "0000".equals(code) ? "1111" : "0000");

        // Waits for any toast, then checks that it carries the server's message.
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        // A refused code starts no screen and leaves the app logged out.
        assertFalse(MyApplication.getInstance().isLoggedIn());
    }

    @Test
    public void newNumberCompletesTheProfileAndRegisters() {
        String mobile = newMobile();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String code = requestCode(login, mobile);
        enterCode(login, code);

        Intent profile = waitForStarted(login);
        assertEquals(PerfectInformationActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(mobile, profile.getStringExtra("mobile"));
        // The profile screen receives the number and the verified code, which it needs to
        // register.
        assertEquals(code, profile.getStringExtra("code"));

        PerfectInformationActivity activity = Robolectric.buildActivity(PerfectInformationActivity.class, profile).setup().get();
        activity.findViewById(R.id.tv_submit).performClick();
        // Submitting without a nickname is refused before any request.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_nickname)).setText("新朋友");
        activity.findViewById(R.id.rb_man).performClick();
        activity.findViewById(R.id.tv_submit).performClick();

        Intent next = waitForStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("新朋友", MyApplication.getInstance().getUserInfo().getNickname());
        // The session's user id is the one the server gave this number on registering.
        assertEquals(String.valueOf(server().userIdOf(mobile)), MyApplication.getInstance().getUserInfo().getUserId());
    }
}
