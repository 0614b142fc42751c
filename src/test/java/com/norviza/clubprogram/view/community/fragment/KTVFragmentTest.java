/*
 * Robolectric tests of the KTV page's access mask and of its singer entry button. openKtv
 * navigates from the main screen every time, so the page reads the user's current state after each
 * server change. tapSingerEntry clicks the entry and returns the intent it started. The first test
 * walks the singer states: none, then applied, then approved. The second checks the mask and its
 * reason text for VIP level and face certification.
 */
package com.norviza.clubprogram.view.community.fragment;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.community.CommunityTestData;
import com.norviza.clubprogram.view.my.activity.ApplySingerRecordActivity;
import com.norviza.clubprogram.view.my.activity.SingerStatusActivity;
import com.norviza.clubprogram.view.my.activity.SingerWorkbenchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import goodnight.not.club.R;

@RunWith(RobolectricTestRunner.class)
public class KTVFragmentTest {

    private MainActivity main;

    @Before
    public void setUp() {
        server();
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
    }

    /** Main screen > community tab > 点唱 (KTV) page. */
    private View openKtv() {
        main = CommunityTestData.openCommunityTab();
        Fragment community = CommunityTestData.communityTab(main);
        community.getView().findViewById(R.id.layout_ktv).performClick();
        ShadowLooper.idleMainLooper();
        // Returns the first KTVFragment's view; reaching the throw means the KTV tab never added
        // its page.
        for (Fragment f : community.getChildFragmentManager().getFragments()) {
            if (f instanceof KTVFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no KTV page");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Intent tapSingerEntry(View ktv) {
        // Drains queued main-thread work first, so the entry reacts to the status the page has
        // loaded.
        ShadowLooper.idleMainLooper();
        ktv.findViewById(R.id.view_apply_singer).performClick();
        return waitForStarted(main);
    }

    @Test
    public void eligibleUserEntersKtvAndTheSingerEntryFollowsTheSingerStatus() {
        long me = signIn(1, "三级会员");
        CommunityTestData.profile(me, "vip", 3);
        View ktv = openKtv();
        // A VIP 3 user sees no mask, and with no application the entry offers to apply and opens
        // the recording screen.
        assertEquals(View.GONE, ktv.findViewById(R.id.view_mask).getVisibility());
        assertEquals("申请点唱歌手", text(ktv, R.id.tv_singer_status));
        assertEquals(ApplySingerRecordActivity.class.getName(), tapSingerEntry(ktv).getComponent().getClassName());

        // applied: the status page
        CommunityTestData.request("POST", me, "singers/apply", "songName", "小幸运",
                "songRecording", CommunityTestData.media("singer/me.amr"));
        // The page is opened again after each server change so it reads the new singer status.
        ktv = openKtv();
        // Applied but not yet audited leads to the status screen; the label is not checked in this
        // state.
        assertEquals(SingerStatusActivity.class.getName(), tapSingerEntry(ktv).getComponent().getClassName());

        // approved: the workbench
        server().audit(me, "singer", true, null);
        ktv = openKtv();
        assertEquals("工作台", text(ktv, R.id.tv_singer_status));
        assertEquals(SingerWorkbenchActivity.class.getName(), tapSingerEntry(ktv).getComponent().getClassName());
    }

    @Test
    public void ktvIsMaskedBelowVipLevelThreeAndForUncertifiedWomen() {
        long man = signIn(1, "二级会员");
        CommunityTestData.profile(man, "vip", 2);
        View ktv = openKtv();
        assertEquals(View.VISIBLE, ktv.findViewById(R.id.view_mask).getVisibility());
        // Below level 3 the mask stays up and its reason names the level needed.
        assertEquals("3级即可解锁点唱功能", text(ktv, R.id.tv_failed_reason));

        // No VIP level is set for this user; the reason shown is the face-certification one.
        signIn(2, "没认证的");
        ktv = openKtv();
        assertEquals(View.VISIBLE, ktv.findViewById(R.id.view_mask).getVisibility());
        assertEquals("通过人脸认证解锁点唱功能", text(ktv, R.id.tv_failed_reason));

        long woman = signIn(2, "认证过的");
        // For this user, certification alone lifts the mask, without any VIP level being set.
        CommunityTestData.certify(woman);
        ktv = openKtv();
        assertEquals(View.GONE, ktv.findViewById(R.id.view_mask).getVisibility());
    }
}
