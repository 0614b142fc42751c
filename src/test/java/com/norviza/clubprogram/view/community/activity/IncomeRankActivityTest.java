/*
 * Checks the income rank screen, reached the same way a user reaches it: from the community tab's
 * rank icon on the main screen, with the rank feature turned on in server config. Users, balances
 * and gifts are set up on the server first. The boards are then opened, and their adapters' data
 * is read through page and listed to compare order, values, and the viewer's own gap line.
 */
package com.norviza.clubprogram.view.community.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.entiy.RankItemBean;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.community.CommunityTestData;
import com.norviza.clubprogram.view.community.fragment.IncomeRankFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import goodnight.not.club.R;

@RunWith(RobolectricTestRunner.class)
public class IncomeRankActivityTest {

    @Before
    public void setUp() {
        server();
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
    }

    /** Main screen > community tab > rank icon; the rank screen. */
    private static IncomeRankActivity openRanks() {
        // The icon must be visible before it is tapped, so the config flag and the loaded version
        // are set before the main screen opens.
        server().setConfig("isRankOpen", 1);
        CommunityTestData.versionLoaded();
        MainActivity main = CommunityTestData.openCommunityTab();
        View icon = CommunityTestData.communityTab(main).getView().findViewById(R.id.iv_rank_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        Intent next = waitForStarted(main);
        assertEquals(IncomeRankActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the intent is replayed into a new, fully
        // set-up activity.
        return Robolectric.buildActivity(IncomeRankActivity.class, next).setup().get();
    }

    /** The page of the given rank type. */
    private static IncomeRankFragment page(IncomeRankActivity activity, int type) {
        // Board pages are told apart by their "type" argument. If no page matches, an
        // AssertionError fails the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof IncomeRankFragment && f.getArguments().getInt("type") == type) {
                return (IncomeRankFragment) f;
            }
        }
        throw new AssertionError("no rank page " + type);
    }

    @SuppressWarnings("unchecked")
    private static List<RankItemBean> listed(IncomeRankFragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recycleView);
        // Unchecked cast: the page's list adapter is taken to be a BaseQuickAdapter of
        // RankItemBean, so its data list can be read.
        return ((BaseQuickAdapter<RankItemBean, ?>) list.getAdapter()).getData();
    }

    private static int positionOf(List<RankItemBean> items, long userId) {
        for (int i = 0; i < items.size(); i++) {
            // Compared as strings because the bean holds the user id as a String. -1 means the
            // user is not listed.
            if (String.valueOf(userId).equals(items.get(i).getUser().getUserId())) {
                return i;
            }
        }
        return -1;
    }

    private static void gift(long from, long to, long templateId, int count) {
        // Posts the gift straight to the server without the UI. The targetType and sourceType
        // values are passed exactly as shown.
        CommunityTestData.request("POST", from, "giftTemplates/v6", "targetId", String.valueOf(to),
                "giftTemplateId", String.valueOf(templateId), "count", String.valueOf(count), "targetType", "1", "sourceType", "6");
    }

    @Test
    public void giftBoardListsUsersByWhatTheyReceivedToday() {
        // Each gift is worth 1000 diamonds, so 3 and 5 gifts add up to the 3000 and 5000 the board
        // shows.
        long rose = server().addItem("giftTemplates", Map.of("name", "榜单跑车", "diamond", 1000));
        long fan = CommunityTestData.otherUser(1, "榜单金主");
        server().setBalance(fan, 10000);
        long less = CommunityTestData.otherUser(2, "收了三千");
        long more = CommunityTestData.otherUser(2, "收了五千");
        gift(fan, less, rose, 3);
        gift(fan, more, rose, 5);
        // The viewer signs in after the gifts are made, so the board loads with them already
        // counted.
        long me = signIn(2, "看榜的");

        IncomeRankActivity activity = openRanks();
        activity.findViewById(R.id.layout_gift_rank).performClick();
        IncomeRankFragment gifts = page(activity, IncomeRankActivity.RANK_TYPE_GIFT);
        waitFor("the gift board", () -> positionOf(listed(gifts), less) >= 0);
        List<RankItemBean> items = listed(gifts);
        assertTrue("more received ranks higher", positionOf(items, more) < positionOf(items, less));
        assertEquals("5000", items.get(positionOf(items, more)).getValue());
        assertEquals("3000", items.get(positionOf(items, less)).getValue());
        // The whole list, not only the two test users, must be non-increasing by parsed value.
        for (int i = 1; i < items.size(); i++) {
            assertTrue("ordered by value", Double.parseDouble(items.get(i - 1).getValue()) >= Double.parseDouble(items.get(i).getValue()));
        }
        // a woman off the board sees how far she is from it
        View mine = gifts.getView().findViewById(R.id.layout_my_info);
        // The viewer received nothing, so her own-info row shows a gap message of the form
        // "还差…钻石上榜".
        assertEquals(View.VISIBLE, mine.getVisibility());
        String gap = ((TextView) gifts.getView().findViewById(R.id.tv_value)).getText().toString();
        assertTrue(gap, gap.startsWith("还差") && gap.endsWith("钻石上榜"));

        // the week-star board counts this week's gifts the same way
        activity.findViewById(R.id.layout_week_star).performClick();
        IncomeRankFragment week = page(activity, IncomeRankActivity.RANK_TYPE_WEEK_STAR);
        waitFor("the week-star board", () -> positionOf(listed(week), less) >= 0);
        // The same two users must keep the same order on the week-star board.
        assertTrue(positionOf(listed(week), more) < positionOf(listed(week), less));

        // yesterday's board is settled and does not hold today's gifts
        gifts.getView().findViewById(R.id.tv_yesterday).performClick();
        // Today's gifts are not on yesterday's board, so the user with 5000 is absent.
        assertEquals("昨日排行榜，已定榜", ((TextView) gifts.getView().findViewById(R.id.tv_rank_desc)).getText().toString());
        assertEquals(-1, positionOf(listed(gifts), more));
    }
}
