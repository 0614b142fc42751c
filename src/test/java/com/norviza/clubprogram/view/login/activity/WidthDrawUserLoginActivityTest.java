/*
 * Drives a limited account end to end against the test server: the user is created with profile
 * type 2, signs in by SMS code on the login screen, and is sent to WidthDrawUserLoginActivity. A
 * fresh LoadingActivity then checks that the stored session routes there again. The page built
 * from the login's intent is checked for the nickname, the three links it starts, and logout.
 * Logout must clear the task and the app's session state. Steps run in order because each one
 * relies on the session the one before it left behind.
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

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.my.activity.AssetRecordActivity;
import com.norviza.clubprogram.view.my.activity.CashOutActivity;
import com.norviza.clubprogram.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import goodnight.not.club.R;

/** An account whose type is not 1 lands on the limited-account page. */
@RunWith(RobolectricTestRunner.class)
public class WidthDrawUserLoginActivityTest {

    @Test
    public void limitedAccountLandsOnItsPageFromLoginAndLaunchAndLogsOut() {
        launchedAndConsented();
        // the login screen's logo animations never end (see LoginActivityTest)
        ShadowChoreographer.setPaused(true);
        // A fresh number keeps this run's user and SMS code apart from users that other tests
        // created on the shared server.
        String mobile = newMobile();
        long id = server().createUser(mobile, 2, "提现账号");
        // The type is set after creation, as a profile field, so the account starts out as an
        // ordinary one and only this value routes it.
        server().setProfile(id, "type", 2);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        // Sending the code is asynchronous, so the test polls the server until a code for this
        // number exists rather than reading it at once.
        login.findViewById(R.id.im_check_mobile).performClick();
        waitFor("the SMS code", () -> server().lastCode(mobile) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server().lastCode(mobile));
        // No submit tap follows, so filling in the code alone must be enough to finish the login
        // and start the next screen.
        Intent next = waitForStarted(login);
        assertEquals(WidthDrawUserLoginActivity.class.getName(), next.getComponent().getClassName());

        // the next launch takes the stored account there again
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(WidthDrawUserLoginActivity.class.getName(), waitForStarted(loading).getComponent().getClassName());

        // The page is built from the intent login sent, so it gets whatever extras login attached.
        WidthDrawUserLoginActivity page = Robolectric.buildActivity(WidthDrawUserLoginActivity.class, next).setup().get();
        assertEquals("提现账号", ((TextView) page.findViewById(R.id.tv_nick_name)).getText().toString());
        // each tap turns ButterKnife's clicks off until a post that waits behind the next frame
        page.findViewById(R.id.tv_invite_friend).performClick();
        assertEquals(WXEntryActivity.class.getName(), waitForStarted(page).getComponent().getClassName());
        // Advancing the main looper by 16 ms, about one frame, lets the delayed post run so the
        // next tap is not swallowed.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.tv_account_detail).performClick();
        assertEquals(AssetRecordActivity.class.getName(), waitForStarted(page).getComponent().getClassName());
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        page.findViewById(R.id.tv_with_draw).performClick();
        assertEquals(CashOutActivity.class.getName(), waitForStarted(page).getComponent().getClassName());
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);

        page.findViewById(R.id.tv_logout).performClick();
        Intent out = waitForStarted(page);
        assertEquals(LoginActivity.class.getName(), out.getComponent().getClassName());
        // NEW_TASK with CLEAR_TASK drops the page from the back stack, so Back from login cannot
        // return to the account.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, out.getFlags());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // Both the logged-in flag and the cached user data must be cleared, or the next launch
        // would route the old account again.
        assertFalse(MyApplication.getInstance().isLoggedIn());
        assertNull(MyApplication.getInstance().getUserData());
    }
}
