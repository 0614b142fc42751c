/*
 * Robolectric tests of the singer list under the community tab's KTV section, with users and
 * singer approvals seeded on the test server before the UI is opened. openSingers goes to the
 * community tab and opens KTV, then stores the singers fragment in a field that later dialog
 * lookups depend on. Rows are matched by user id. The tests cover what a row shows, ordering a
 * song through the dialog, the refusals for self-ordering and for an empty song name, closing the
 * dialog, and the report screen's intent.
 */
package com.norviza.clubprogram.view.community.fragment;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.norviza.clubprogram.entiy.SingerInfoBean;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.club.activity.ReportActivity;
import com.norviza.clubprogram.view.community.CommunityTestData;
import com.norviza.clubprogram.view.microphone.PubSongDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import goodnight.not.club.R;

@RunWith(RobolectricTestRunner.class)
public class KTVTalentFragmentTest {

    private MainActivity main;
    private KTVTalentFragment singers;

    @Before
    public void setUp() {
        server();
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Delegates to the shared seeding helper; it returns the id of a user who is already an
     * approved singer of the given song.
     */
    static long singer(String nickname, String song) {
        return CommunityTestData.singer(nickname, song);
    }

    /** Main screen > community tab > KTV > singers; the list. */
    private RecyclerView openSingers() {
        main = CommunityTestData.openCommunityTab();
        Fragment community = CommunityTestData.communityTab(main);
        community.getView().findViewById(R.id.layout_ktv).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : community.getChildFragmentManager().getFragments()) {
            if (f instanceof KTVFragment) {
                // Unlike the dynamics test, no inner tab is clicked here: the talent fragment is
                // looked up by tag as soon as KTV has opened.
                singers = (KTVTalentFragment) f.getChildFragmentManager().findFragmentByTag("KTVTalentFragment");
            }
        }
        return singers.getView().findViewById(R.id.recycler_view);
    }

    private static View rowOf(RecyclerView list, long userId) {
        // SingerInfoBean keeps the user id as a string, so the long id is turned into a string
        // before the comparison.
        return CommunityTestData.row(list, SingerInfoBean.class, s -> String.valueOf(userId).equals(s.getUserId()));
    }

    @Test
    public void approvedSingerIsListedAndASongIsOrderedFromThem() {
        long singer = singer("歌手小晴", "晴天");
        server().setProfile(singer, "charmLevel", 3);
        long me = signIn(1, "点歌的");
        CommunityTestData.profile(me, "vip", 3);

        View row = rowOf(openSingers(), singer);
        assertEquals("歌手小晴", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The row adds the prefix "Ta的作品：" in front of the singer's song name.
        assertEquals("Ta的作品：晴天", ((TextView) row.findViewById(R.id.tv_song_name)).getText().toString());
        // Reuses the badge helper from KTVDynamicFragmentTest, so both lists are held to the same
        // charm and singer badges.
        assertEquals("her charm badge", R.mipmap.club_icon_main_name_charm_3, KTVDynamicFragmentTest.iconOf(row, R.id.img_user_level));
        assertEquals("her singer badge", R.mipmap.icon_singer_level_one, KTVDynamicFragmentTest.iconOf(row, R.id.img_singer_level));

        row.findViewById(R.id.tv_confirm).performClick();
        PubSongDialogFragment order = CommunityTestData.shown(singers.getChildFragmentManager(), "PubSongDialogFragment");
        ((EditText) order.getView().findViewById(R.id.et_song_name)).setText("稻香");
        // The order request is asynchronous, so the test polls with waitFor until the success
        // toast appears.
        order.getView().findViewById(R.id.tv_confirm).performClick();
        waitFor("the order", () -> "点唱成功".equals(ShadowToast.getTextOfLatestToast()));
        // The order is checked from the singer's side: her first received order must carry the
        // song name and the buyer's id as a string.
        JsonArray received = CommunityTestData.request("GET", singer, "songorders/receivedOrders").getAsJsonArray("data");
        assertEquals("稻香", received.get(0).getAsJsonObject().get("songName").getAsString());
        assertEquals(String.valueOf(me), received.get(0).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void nobodyOrdersFromThemselvesASongNeedsANameAndASingerCanBeReported() {
        long other = singer("被举报的歌手", "后来");
        // The device user is also an approved singer, so her own row is in the list next to the
        // other singer's.
        long me = signIn(2, "自己是歌手");
        CommunityTestData.certify(me);
        CommunityTestData.request("POST", me, "singers/apply", "songName", "演员",
                "songRecording", CommunityTestData.media("singer/" + me + ".amr"));
        server().audit(me, "singer", true, null);

        RecyclerView list = openSingers();
        rowOf(list, me).findViewById(R.id.tv_confirm).performClick();
        assertEquals("不能自己点唱", ShadowToast.getTextOfLatestToast());
        assertNull(singers.getChildFragmentManager().findFragmentByTag("PubSongDialogFragment"));

        rowOf(list, other).findViewById(R.id.tv_confirm).performClick();
        PubSongDialogFragment order = CommunityTestData.shown(singers.getChildFragmentManager(), "PubSongDialogFragment");
        // Confirming with the song name left empty gives a toast, and the server then shows zero
        // orders received by the other singer.
        order.getView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入歌名", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CommunityTestData.request("GET", other, "songorders/receivedOrders").getAsJsonArray("data").size());
        // Queued work is run before the close tap and again after it, so the dismissal has
        // finished before the tag lookup.
        ShadowLooper.idleMainLooper();
        order.getView().findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(singers.getChildFragmentManager().findFragmentByTag("PubSongDialogFragment"));

        rowOf(list, other).findViewById(R.id.tv_report).performClick();
        Intent report = waitForStarted(main);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(String.valueOf(other), report.getStringExtra("targetUserId"));
        // The report intent carries the target id as a string extra and a type of 5; with the
        // default of 0, a missing extra fails.
        assertEquals(5, report.getIntExtra("type", 0));
    }
}
