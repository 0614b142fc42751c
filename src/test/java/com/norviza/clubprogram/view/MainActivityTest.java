/*
 * Checks the main screen's tab host and how it reacts to the server. Each tab click must make the
 * matching fragment the shown page. A woman's list tab must move from verification to the order
 * page once the server approves her. IM notices must reload the profile and the config, and a
 * replaced session must send the user back to login. @Before resets the process state for every
 * test. start pauses the Choreographer before building MainActivity. visible finds the shown page
 * by its "tab" fragment tag, which assertTabShows and the waits poll.
 */
package com.norviza.clubprogram.view;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.club.activity.CallPeer.serverAction;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.reloadUser;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.text;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.withText;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.view.club.fragment.ClubFragment;
import com.norviza.clubprogram.view.community.activity.VoiceMeetFragment;
import com.norviza.clubprogram.view.community.fragment.CommunityFragment;
import com.norviza.clubprogram.view.login.activity.LoginActivity;
import com.norviza.clubprogram.view.microphone.fragment.AuthenticationFragment;
import com.norviza.clubprogram.view.microphone.fragment.ChatSummonFragment;
import com.norviza.clubprogram.view.microphone.fragment.OrderFragment;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

import goodnight.not.club.R;
import imserver.ImServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Clears state left by an earlier test so its sign-in or cached data cannot decide what
        // this test sees.
        newProcess();
    }

    private MainActivity start() {
        // With the Choreographer paused, frame callbacks do not run by themselves but only as the
        // test drives the looper, so each wait controls when layout happens.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void assertTabShows(MainActivity activity, int tab, Class<? extends Fragment> page) {
        // The click goes straight to the view; the switch to the page can land later, so waitFor
        // polls for it.
        activity.findViewById(tab).performClick();
        waitFor(page.getSimpleName(), () -> page.isInstance(visible(activity)));
    }

    private static Fragment visible(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Only fragments whose tag starts with "tab" count, so dialogs and untagged fragments
            // are skipped; the first added, unhidden one in manager order is taken as the page.
            if (f.getTag() != null && f.getTag().startsWith("tab") && f.isAdded() && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void eachTabShowsItsPageForAMan() {
        signIn(1, "大刘");
        MainActivity activity = start();
        // Before any click the first page shown must be VoiceMeetFragment.
        waitFor("the first tab", () -> visible(activity) instanceof VoiceMeetFragment);

        // The sequence ends on tab_call, so the starting page is also reached once by a click.
        assertTabShows(activity, R.id.tab_list, ChatSummonFragment.class);
        assertTabShows(activity, R.id.tab_dynamic, CommunityFragment.class);
        assertTabShows(activity, R.id.tab_message, ClubFragment.class);
        assertTabShows(activity, R.id.tab_my, MyFragment.class);
        assertTabShows(activity, R.id.tab_call, VoiceMeetFragment.class);
    }

    @Test
    public void aWomanVerifiesFirstAndOnceCertifiedGetsTheOrderPageWithItsGuide() {
        long woman = signIn(2, "小雨");
        // Certified on the server and reloaded into the app before the main screen reads the user.
        server().certify(woman, "王小雨", "110101199001011234");
        reloadUser(woman);
        ShadowChoreographer.setPaused(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isFromLogin", true)).setup().get();
        // Certified but not yet approved, the list tab shows AuthenticationFragment.
        assertTabShows(activity, R.id.tab_list, AuthenticationFragment.class);

        // The approval alone, with no further click, must turn the same activity's page into
        // OrderFragment and show the guide text under its content view.
        server().audit(woman, "community", true, null);

        waitFor("the order page", () -> visible(activity) instanceof OrderFragment);
        waitFor("its guide", () -> withText(activity.findViewById(android.R.id.content), "点击这里开始接单") != null);
    }

    @Test
    public void serverUpdatesOverImReloadTheProfileAndTheConfig() {
        long id = signIn(1, "小审");
        MainActivity activity = start();
        // the screens' own first loads land before the server changes below
        waitFor("the main screen's load", () -> MyApplication.getInstance().getUserInfo().getUniqueCode() != 0);
        // This reference is kept so the next wait detects the My tab's reload by object identity,
        // not by its contents.
        UserData loaded = MyApplication.getInstance().getUserData();
        activity.findViewById(R.id.tab_my).performClick();
        waitFor("the My tab's load", () -> visible(activity) instanceof MyFragment && MyApplication.getInstance().getUserData() != loaded);
        assertEquals("小审", text(visible(activity).getView(), R.id.tv_name));

        server().setProfile(id, "nickname", "小审改");
        // The IM action userinfo_update must make the My page load the profile again and show the
        // changed nickname.
        serverAction(id, "userinfo_update", "");
        waitFor("the new nickname", () -> "小审改".equals(text(visible(activity).getView(), R.id.tv_name)));

        // The config is restored in finally, so a failing wait does not leave it set for other
        // tests.
        server().setConfig("videoChatMinVip", 7);
        try {
            // A custom IM message from admin to this user's IM id that carries update_sys_config;
            // the app must fetch the config again and read 7.
            ImServer.getInstance().sendCustomMessage("admin", "co.user." + id,
                    "{\"update_sys_config\":\"1\",\"message_type\":\"text\",\"message_content\":{\"text\":\"\"}}");
            waitFor("the new config", () -> MyApplication.getInstance().getVersionData().getVideoChatMinVip() == 7);
        } finally {
            server().setConfig("videoChatMinVip", 0);
        }
    }

    @Test
    public void anInvalidSessionSendsTheUserBackToLogin() {
        long id = signIn(1, "老赵");
        // a login elsewhere replaces the session this device holds
        server().login(id);
        MainActivity activity = start();

        // Started intents are consumed one at a time until one targets LoginActivity.
        waitFor("the login screen", () -> {
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // the main screen's other requests answer 101 too and sign out again: let them land here,
        // not in the next test
        long settled = System.currentTimeMillis() + 2000;
        // A fixed two seconds: waitFor simply polls until the deadline passes.
        waitFor("the other answers", () -> System.currentTimeMillis() > settled);
    }
}
