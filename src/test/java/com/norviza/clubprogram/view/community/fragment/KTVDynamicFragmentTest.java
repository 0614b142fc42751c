/*
 * Robolectric tests of the song-dynamics list under the community tab's KTV section, run against
 * the test server reached through ClubTestSupport. Each test first seeds users, singer approvals
 * and song orders through server requests, and signs in the device user last. It then walks the UI
 * from the main screen to the community tab, then KTV, then the dynamics tab, and checks rows
 * picked by song order id. The fields main and songs are filled only by openSongDynamics, so
 * dialog lookups and started-intent checks must come after that call.
 */
package com.norviza.clubprogram.view.community.fragment;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.entiy.SongDynamicBean;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.community.CommunityTestData;
import com.norviza.clubprogram.view.microphone.PubSongDialogFragment;
import com.norviza.clubprogram.view.my.activity.SongOrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import goodnight.not.club.R;

@RunWith(RobolectricTestRunner.class)
public class KTVDynamicFragmentTest {

    private MainActivity main;
    private KTVDynamicFragment songs;

    @Before
    public void setUp() {
        server();
    }

    @After
    public void tearDown() {
        // Runs any main-thread work still queued by the test's last step, so it does not carry
        // over into the next test.
        ShadowLooper.idleMainLooper();
    }

    /** Main screen > community tab > KTV > song dynamics; the list. */
    private RecyclerView openSongDynamics() {
        main = CommunityTestData.openCommunityTab();
        Fragment community = CommunityTestData.communityTab(main);
        // The KTV tile is clicked and the looper idled so that KTVFragment is attached before its
        // child fragments are searched.
        community.getView().findViewById(R.id.layout_ktv).performClick();
        ShadowLooper.idleMainLooper();
        // If no KTVFragment is among the children, songs stays null and the findViewById call
        // below throws, failing the test.
        for (Fragment f : community.getChildFragmentManager().getFragments()) {
            if (f instanceof KTVFragment) {
                f.getView().findViewById(R.id.tv_ktv_dynamic).performClick();
                ShadowLooper.idleMainLooper();
                // The dynamics fragment is looked up by the tag "KTVDynamicFragment" in
                // KTVFragment's own child manager; the cast fails if that tag holds another type.
                songs = (KTVDynamicFragment) f.getChildFragmentManager().findFragmentByTag("KTVDynamicFragment");
            }
        }
        return songs.getView().findViewById(R.id.recycler_view);
    }

    private static View rowOf(RecyclerView list, long songOrderId) {
        // Matches the row whose bean has this song order id, compared as longs.
        return CommunityTestData.row(list, SongDynamicBean.class, s -> s.getSongOrderId() == songOrderId);
    }

    /**
     * Package-private so KTVTalentFragmentTest can reuse it. It returns the resource id that the
     * row's ImageView drawable was created from, read through Robolectric's shadow, so badges are
     * compared as R.mipmap ids.
     */
    static int iconOf(View row, int id) {
        return Shadows.shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void sungSongIsListedOpensItsDetailAndOffersToOrderFromTheSinger() {
        // The singer gets charm level 3, which the badge asserts below expect as charm_3.
        long singer = CommunityTestData.singer("唱将", "青花瓷");
        server().setProfile(singer, "charmLevel", 3);
        long buyer = CommunityTestData.otherUser(1, "老听众");
        // The sung order is the one the list must show; the order published next is never sung and
        // must stay off the list.
        long sung = CommunityTestData.sungSongOrder(buyer, singer, "七里香");
        CommunityTestData.request("POST", buyer, "songorders/pub", "targetUserId", String.valueOf(singer), "songName", "还没唱");
        // Signed in last, so the other users' requests above are already made before the device
        // user exists on the device.
        long me = signIn(1, "逛广场的");
        CommunityTestData.profile(me, "vip", 3);

        RecyclerView list = openSongDynamics();
        View row = rowOf(list, sung);
        assertEquals("唱将", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("her charm badge", R.mipmap.club_icon_main_name_charm_3, iconOf(row, R.id.img_user_level));
        assertEquals("her singer badge", R.mipmap.icon_singer_level_one, iconOf(row, R.id.img_singer_level));
        // Walks the adapter's whole data list, not only the rows on screen, so an unsung order
        // anywhere in the list fails the test.
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            assertFalse("an unsung order on the plaza", "还没唱".equals(((SongDynamicBean) o).getSongName()));
        }

        row.findViewById(R.id.tv_pub).performClick();
        PubSongDialogFragment order = CommunityTestData.shown(songs.getChildFragmentManager(), "PubSongDialogFragment");
        // Both sides are turned into strings, so the argument must be a long equal to the singer's
        // id.
        assertEquals(String.valueOf(singer), String.valueOf(order.getArguments().getLong("targetUserId")));

        // Lets the dialog's queued work finish before the row underneath is clicked.
        ShadowLooper.idleMainLooper();
        rowOf(list, sung).performClick();
        Intent detail = waitForStarted(main);
        assertEquals(SongOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The default of 0 makes a missing extra fail, since the seeded id is compared against it.
        assertEquals(sung, detail.getLongExtra("songOrderId", 0));
    }

    @Test
    public void singerCannotOrderFromTheirOwnSongDynamic() {
        long buyer = CommunityTestData.otherUser(1, "点过歌的");
        // Here the device user is the singer: she is certified, applies with a recording, is
        // approved, and then sings the buyer's order.
        long me = signIn(2, "女歌手");
        CommunityTestData.certify(me);
        CommunityTestData.request("POST", me, "singers/apply", "songName", "小酒窝",
                "songRecording", CommunityTestData.media("singer/" + me + ".amr"));
        server().audit(me, "singer", true, null);
        long sung = CommunityTestData.sungSongOrder(buyer, me, "小酒窝");

        rowOf(openSongDynamics(), sung).findViewById(R.id.tv_pub).performClick();
        // Tapping order on her own song shows a refusal toast and adds no dialog to the fragment's
        // child manager.
        assertEquals("不能自己点唱", ShadowToast.getTextOfLatestToast());
        assertNull(songs.getChildFragmentManager().findFragmentByTag("PubSongDialogFragment"));
    }
}
