/*
 * Robolectric tests of the launch screen's routing. firstLaunch clears the stored first-launch
 * flag, which makes the personal-data consent dialog appear. Accepting sets the flag and leads to
 * login. Declining leaves it unset and opens FakeMainActivity, a guest home that lists approved
 * singers without a session. A signed-in user gets no dialog and goes straight to the main screen,
 * and the loading screen then finishes.
 */
package com.norviza.clubprogram.view.login.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norviza.clubprogram.entiy.SingerInfoBean;

import com.norviza.clubprogram.view.FakeMainActivity;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.community.CommunityTestData;
import com.norviza.clubprogram.view.community.adapter.KTVTalentAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.util.ClubUtils;
import goodnight.not.club.R;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    @Before
    public void setUp() {
        server();
    }

    private LoadingActivity firstLaunch() {
        // a fresh install: consent not given yet
        ClubUtils.setNotFirstIn(false);
        // setup() runs the activity through create, start and resume.
        return Robolectric.buildActivity(LoadingActivity.class).setup().get();
    }

    private DialogFragment consentDialog(LoadingActivity activity) {
        // The dialog is added through a transaction, so the looper is idled first; the lookup
        // returns null when no dialog was shown.
        ShadowLooper.idleMainLooper();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PersonalDialogFragment");
    }

    @Test
    public void firstLaunchAsksConsentThenChecksVersionAndOpensLogin() {
        LoadingActivity activity = firstLaunch();
        DialogFragment dialog = consentDialog(activity);
        assertNotNull("consent dialog on first launch", dialog);
        assertFalse(ClubUtils.isNotFirstIn());

        dialog.getView().findViewById(R.id.tv_confirm).performClick();

        // Accepting stores the flag before the next screen is started.
        assertTrue("consent is remembered", ClubUtils.isNotFirstIn());
        Intent next = waitForStarted(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Declining opens the guest home, which lists the approved singers without a session. */
    @Test
    public void decliningConsentOpensTheGuestHome() {
        // The singers are seeded before launch so the guest list has them to load.
        CommunityTestData.singer("游客可见歌手甲", "晴天");
        CommunityTestData.singer("游客可见歌手乙", "后来");
        LoadingActivity activity = firstLaunch();
        consentDialog(activity).getView().findViewById(R.id.tv_cancel).performClick();

        Intent next = waitForStarted(activity);
        assertEquals(FakeMainActivity.class.getName(), next.getComponent().getClassName());
        // Declining does not store the flag, so consent is asked again on the next launch.
        assertFalse(ClubUtils.isNotFirstIn());

        // The guest home is built from the very intent the loading screen started.
        FakeMainActivity guest = Robolectric.buildActivity(FakeMainActivity.class, next).setup().get();
        RecyclerView singers = guest.findViewById(R.id.recycler_view);
        List<String> names = new ArrayList<>();
        waitFor("the singers", () -> {
            // Each poll rebuilds the list from scratch so repeated polls do not pile up names.
            names.clear();
            for (SingerInfoBean s : ((KTVTalentAdapter) singers.getAdapter()).getData()) {
                names.add(s.getNickname());
            }
            return !names.isEmpty();
        });
        // containsAll is used because other approved singers may also be listed.
        assertTrue(names.toString(), names.containsAll(List.of("游客可见歌手甲", "游客可见歌手乙")));
        assertNull("no login screen", Shadows.shadowOf(guest).getNextStartedActivity());
    }

    @Test
    public void signedInUserGoesStraightToTheMainScreen() {
        signIn(1, "老王");
        // Unlike firstLaunch, this does not clear the first-launch flag; the next line checks that
        // no consent dialog is shown.
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertEquals(null, consentDialog(activity));

        Intent next = waitForStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The loading screen finishes itself after starting the main screen.
        waitFor("the loading screen to finish", activity::isFinishing);
    }
}
