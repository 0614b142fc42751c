package com.norviza.clubprogram.view.main.activity;

import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.login.activity.LoginActivity;
import com.norviza.clubprogram.view.my.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import goodnight.not.club.R;

/** Web pages open on the web base setting and close or leave through their mlt:// and mls:// links. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    /** Taps a view and lets the frame pass (the click binding takes one tap a frame). */
    private static void tap(View view) {
        view.performClick();
        // A second tap without idling would be dropped by the click binding's one-tap-a-frame
        // rule.
        ShadowLooper.idleMainLooper();
    }

    private static WebviewActivity open(String url) {
        // Builds the screen directly with the "url" extra, the same key other screens put the
        // address under.
        return Robolectric.buildActivity(WebviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("url", url)).setup().get();
    }

    /** The page's link as the WebView hands it to the screen; true when the screen took it. */
    private static boolean follow(WebviewActivity page, String link) {
        WebView view = page.findViewById(R.id.webview);
        // The shadow returns the client the activity installed, so the screen's own link routing
        // is what gets tested.
        return Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
    }

    @Test
    public void theUserAgreementFromSettingsLoadsFromTheWebBaseAndItsBackLinkClosesIt() {
        signIn(2, "读协议");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.tv_user_agreement));
        Intent started = Shadows.shadowOf(settings).getNextStartedActivity();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();

        WebView view = page.findViewById(R.id.webview);
        assertEquals(System.getProperty("club.web.base_url") + "background/user-agreement.html",
                Shadows.shadowOf(view).getLastLoadedUrl());
        // The agreement page relies on scripts, so JavaScript must be switched on before loading.
        assertTrue(view.getSettings().getJavaScriptEnabled());
        // The title callback is fired by hand since no page really loads; the screen must copy the
        // title into its header.
        Shadows.shadowOf(view).getWebChromeClient().onReceivedTitle(view, "用户协议");
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

        assertTrue(follow(page, "mlt://back"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void closeModelGoesToMainWhenSignedInAndToLoginOtherwise() {
        signIn(1, "关页面");
        WebviewActivity page = open("https://app.portal.example/background/teen-model?user_id=1&token=t");
        assertTrue(follow(page, "mls://close-model"));
        // While signed in, closing the teen-model page returns to the main screen and finishes the
        // web page.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // Clearing only the logged-in flag is enough to switch the close-model target to the login
        // screen.
        MyApplication.getInstance().setLoggedIn(false);
        page = open("https://app.portal.example/background/teen-model");
        assertTrue(follow(page, "mls://close-model"));
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeKeyboardHidesTheBackButtonAndKeepsThePageWhileOtherPagesLoadInIt() {
        signIn(1, "键盘");
        WebviewActivity page = open("https://app.host.example/background/tasks.html");
        assertTrue(follow(page, "mls://close-keyboard"));
        // Close-keyboard hides the back button but leaves the page open, unlike the back and
        // close-model links.
        assertEquals(View.GONE, page.findViewById(R.id.rl_btn_back).getVisibility());
        assertFalse(page.isFinishing());

        // a plain link is left to the WebView, a page of an outside host is loaded as given
        assertFalse(follow(page, System.getProperty("club.web.base_url") + "other.html"));
        WebView view = page.findViewById(R.id.webview);
        view.loadUrl("https://www.outside.example/a.html");
        assertEquals("https://www.outside.example/a.html", Shadows.shadowOf(view).getLastLoadedUrl());
        assertFalse(page.isFinishing());
    }
}
