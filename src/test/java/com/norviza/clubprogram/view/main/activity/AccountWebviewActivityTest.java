/*
 * Checks the web pages the My tab opens and the session query each one carries. Each test signs a
 * user in, launches the main screen and opens the My tab. It then taps an entry and reads either
 * the WebView's last loaded address or the "url" extra of the started intent. The expected
 * addresses are built from the web base property plus the session string, so they follow the
 * server's current token.
 */
package com.norviza.clubprogram.view.main.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.norviza.clubprogram.view.my.activity.SettingActivity;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import goodnight.not.club.R;

/** The level, health and teen-mode pages the My tab opens with the user's session. */
@RunWith(RobolectricTestRunner.class)
public class AccountWebviewActivityTest {

    /**
     * The web base comes from a system property set for the test run, so expected addresses match
     * whatever host the app is built against.
     */
    private static final String WEB = System.getProperty("club.web.base_url");

    @Before
    public void setUp() {
        // Runs before every test so no test starts from the app state an earlier test left behind.
        newProcess();
    }

    /**
     * The query string the pages expect; for example, user 5 holding token t gives
     * "user_id=5&token=t". The token is read from the server at call time, so it matches the one
     * issued at sign-in.
     */
    private static String session(long userId) {
        return "user_id=" + userId + "&token=" + server().token(userId);
    }

    @Test
    public void aWomansHealthIconOpensTheHealthTabAndTheAccountTabShowsHerCharmLevel() {
        long me = signIn(2, "看健康");
        // A health level of 1 on a woman's profile is what makes the health icon appear. It shows
        // only after the profile loads, which is why the test waits for it.
        server().setProfile(me, "accountHealthLevel", 1);
        MyFragment my = openMyTab(launchMain());
        View health = my.getView().findViewById(R.id.img_account_health);
        waitFor("the health icon", () -> health.getVisibility() == View.VISIBLE);

        health.performClick();
        AccountWebviewActivity page = start(AccountWebviewActivity.class, waitForStarted(my.getActivity()));
        WebView web = page.findViewById(R.id.webview);
        assertEquals(WEB + "background/health-level.html?" + session(me), shadowOf(web).getLastLoadedUrl());

        // The account tab reloads the same WebView rather than starting a screen. Its charm-level
        // address has no .html suffix, unlike the health page.
        page.findViewById(R.id.ll_account).performClick();
        assertEquals(WEB + "background/charm-level?" + session(me), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aMansLevelOpensTheVipPageAndSettingsOpenTeenModeWithHisSession() {
        long me = signIn(1, "看等级");
        MyFragment my = openMyTab(launchMain());
        my.getView().findViewById(R.id.rl_level).performClick();
        Intent vip = waitForStarted(my.getActivity());
        assertEquals(WebviewActivity.class.getName(), vip.getComponent().getClassName());
        // The VIP page goes through the generic WebviewActivity with a fixed address and no
        // session appended.
        assertEquals("https://app.service.example/background/user-vip", vip.getStringExtra("url"));

        my.getView().findViewById(R.id.img_set).performClick();
        SettingActivity settings = start(SettingActivity.class, waitForStarted(my.getActivity()));
        settings.findViewById(R.id.tv_teen_model).performClick();
        Intent teen = waitForStarted(settings);
        // Teen mode, unlike the VIP page, carries the signed-in user's session on a fixed host.
        assertEquals("https://app.portal.example/background/teen-model?" + session(me), teen.getStringExtra("url"));
    }
}
