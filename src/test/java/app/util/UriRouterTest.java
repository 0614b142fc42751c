package app.util;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.community.activity.IncomeRankActivity;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;
import com.norviza.clubprogram.view.my.activity.SingerWorkbenchActivity;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.widget.RechargeDialogFragment;
import com.norviza.clubprogram.widget.dialog.LevelUpExDialogFragment;
import com.norviza.clubprogram.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import goodnight.not.club.R;

/** juyue://action links a web page sends open the screen or dialog they name. */
@RunWith(RobolectricTestRunner.class)
public class UriRouterTest {

    private static WebviewActivity page() {
        // Builds and sets up the page with a url extra. The tests never navigate it; they hand
        // links to its client directly.
        return Robolectric.buildActivity(WebviewActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "https://app.host.example/background/tasks.html")).setup().get();
    }

    /** Follows a link of the page as the WebView hands it over; true when it was taken. */
    private static boolean follow(WebviewActivity page, String link) {
        WebView view = page.findViewById(R.id.webview);
        // The returned flag tells the WebView whether the page handled the link itself; true means
        // it did.
        boolean taken = Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
        // The condition is true at once, so waitFor only runs its final main-looper idle, which
        // runs whatever handling the link posted.
        waitFor("the link's work", () -> true);
        return taken;
    }

    private static String next(WebviewActivity page) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next
        // activity started since the last read; null means none was started.
        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    private static boolean shows(WebviewActivity page, Class<? extends Fragment> dialog) {
        // Looks through the page's fragment manager for an instance of the given dialog class.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (dialog.isInstance(f)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void actionLinksOpenTheirScreensAndDialogs() {
        signIn(1, "点链接");
        long other = server().createUser(com.norviza.clubprogram.ClubTestSupport.newMobile(), 2, "被访问");
        WebviewActivity page = page();

        // The other user's id goes in as the userid query parameter and comes back as the targetId
        // string extra, so userid=12 gives "12".
        assertTrue(follow(page, "juyue://action/homepage?userid=" + other));
        Intent home = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(UserHomepageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(String.valueOf(other), home.getStringExtra("targetId"));

        assertTrue(follow(page, "juyue://action/weekrank"));
        Intent rank = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(IncomeRankActivity.class.getName(), rank.getComponent().getClassName());
        assertTrue(rank.getBooleanExtra("showWeekRank", false));

        // Share is checked only by which class was started.
        assertTrue(follow(page, "juyue://action/share"));
        assertEquals(WXEntryActivity.class.getName(), next(page));

        assertTrue(follow(page, "juyue://action/vipexperience"));
        assertTrue(shows(page, LevelUpExDialogFragment.class));
        assertTrue(follow(page, "juyue://action/recharge"));
        assertTrue(shows(page, RechargeDialogFragment.class));
        // None of the links above may finish the page.
        assertFalse(page.isFinishing());
    }

    @Test
    public void anUnknownActionIsTakenAndOpensNothing() {
        signIn(2, "怪链接");
        WebviewActivity page = page();
        // An unknown action and a juyue link whose host is not action both return true, so the
        // WebView loads neither. Yet nothing starts and no fragment is added.
        assertTrue(follow(page, "juyue://action/nothing-here"));
        assertTrue(follow(page, "juyue://elsewhere/recharge"));
        assertNull(next(page));
        assertTrue(page.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(page.isFinishing());
    }

    @Test
    public void singerWorkbenchOpensForAnApprovedSingerAndHintsTheLevelToAManWhoIsNot() {
        long singer = signIn(1, "唱歌的");
        // The backend approves the user as a singer. The user's ext info is then fetched again and
        // stored in MyApplication before the page is built.
        server().audit(singer, "singer", true, null);
        MyApplication.getInstance().setUserExtInfo(ApiClient.getService().getUserExtInfo().blockingFirst().getData());
        WebviewActivity page = page();
        assertTrue(follow(page, "juyue://action/singerWorkbench"));
        assertEquals(SingerWorkbenchActivity.class.getName(), next(page));

        // A second, unapproved man signs in on the same device and gets a fresh page. His link
        // starts nothing and shows the level hint as a toast.
        signIn(1, "不唱的");
        MyApplication.getInstance().setUserExtInfo(ApiClient.getService().getUserExtInfo().blockingFirst().getData());
        page = page();
        assertTrue(follow(page, "juyue://action/singerWorkbench"));
        assertNull(next(page));
        assertEquals("3级即可解锁点唱功能", ShadowToast.getTextOfLatestToast());
    }
}
