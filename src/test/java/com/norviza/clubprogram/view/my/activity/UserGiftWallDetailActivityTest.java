/*
 * Checks a user's gift wall, the collection leaderboard and claiming a collection reward.
 * litOneOfTwo() adds a two-gift collection on the server and has a new fan give the first gift
 * twice, so one of the two gifts is lit. openWall() reaches the wall from the user's homepage. The
 * tests read the counts and rows the wall shows. The reward test also fills the custom-gift form,
 * passes its result back to the rewards screen and waits for the reward to show as claimed.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.newMobile;
import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.lastToast;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.pickPhoto;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.position;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.request;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.row;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.entiy.GiftCollectionData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.util.PermissionList;
import goodnight.not.club.R;

/** A user's gift wall, the collection leaderboard and the collection rewards. */
@RunWith(RobolectricTestRunner.class)
public class UserGiftWallDetailActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Two gifts of a new collection, of which a fan gives the woman the first (twice). */
    private static String litOneOfTwo(long woman, String collection) {
        // Both gifts use the collection name as their scene, which groups them into one
        // collection, and each costs 10 diamonds.
        long first = server().addItem("giftTemplates", Map.of("name", collection + "一", "diamond", 10, "logo", "a.png", "scene", collection, "isLuck", 0));
        server().addItem("giftTemplates", Map.of("name", collection + "二", "diamond", 10, "logo", "b.png", "scene", collection, "isLuck", 0));
        long fan = server().createUser(newMobile(), 1, "粉丝");
        server().login(fan);
        // A balance of 20 pays for exactly two gifts at 10 each.
        server().setBalance(fan, 20);
        // Sending two of the first gift to the woman lights that gift with a count of 2 and leaves
        // the second gift unlit.
        request("POST", fan, "giftTemplates/v6", "giftTemplateId", String.valueOf(first), "count", "2",
                "targetType", "1", "targetId", String.valueOf(woman));
        return collection;
    }

    /** Her own homepage > gift wall. */
    private static UserGiftWallDetailActivity openWall(long userId) {
        // The homepage takes the user id as a string extra, and the nickname appearing marks the
        // page as loaded before the gift entry is tapped.
        UserHomepageActivity home = Robolectric.buildActivity(UserHomepageActivity.class,
                new Intent().putExtra("targetId", String.valueOf(userId))).setup().get();
        waitFor("the homepage", () -> ((TextView) home.findViewById(R.id.tv_nick_name)).getText().length() > 0);
        home.findViewById(R.id.tv_gift_detail).performClick();
        return start(UserGiftWallDetailActivity.class, waitForStarted(home));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theWallCountsTheGiftsAndShowsLitAndLockedGiftsOfACollection() {
        long me = signIn(2, "礼物墙");
        String collection = litOneOfTwo(me, "星座");
        UserGiftWallDetailActivity wall = openWall(me);
        View page = wall.getWindow().getDecorView();
        // Received counts the two gifts the fan gave, and the user has sent none.
        waitFor("the counts", () -> "2".equals(text(page, R.id.tv_gift_wall_received)));
        assertEquals("0", text(page, R.id.tv_gift_wall_send));

        RecyclerView tabs = wall.findViewById(R.id.recycle_tab);
        // The tab is found by collection name, because other collections may be listed before it.
        View tab = row(tabs, position((BaseQuickAdapter<GiftCollectionData, ?>) tabs.getAdapter(), c -> collection.equals(c.getCollectionName())));
        // 1/2 means one of the collection's two gifts is lit.
        assertEquals("1/2", text(tab, R.id.tv_num));
        tab.performClick();
        wall.findViewById(R.id.tv_show_unlock).performClick();
        RecyclerView gifts = wall.findViewById(R.id.recycle_content);
        // With lit gifts shown, row 0 is the first gift with its count of 2.
        assertEquals("x2", text(row(gifts, 0), R.id.tv_num));
        wall.findViewById(R.id.tv_show_lock).performClick();
        // With locked gifts shown, only one row remains: the gift nobody sent.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) gifts.getAdapter()).getData().size());
    }

    @Test
    public void theLeaderboardShowsTheUsersOwnPlace() {
        long me = signIn(2, "上榜的");
        litOneOfTwo(me, "花园");
        UserGiftWallDetailActivity wall = openWall(me);
        wall.findViewById(R.id.view_gift_collection_rank).performClick();
        GiftCollectionRankActivity rank = start(GiftCollectionRankActivity.class, waitForStarted(wall));
        View page = rank.getWindow().getDecorView();
        // The user's own place counts one lit gift, the single gift kind sent in setup.
        waitFor("the own place", () -> "已点亮礼物：1".equals(text(page, R.id.tv_gift_num)));
    }

    @Test
    public void aCompletedCollectionsRewardIsClaimedWithACustomGiftForm() {
        long me = signIn(2, "集齐的");
        String collection = litOneOfTwo(me, "海洋");
        // needCount 1 is met by the one lit gift, so the reward can be claimed at once.
        server().addItem("collectionRewards", Map.of("collectionName", collection, "rewardDesc", "海洋定制礼物", "needCount", 1));
        UserGiftWallDetailActivity wall = openWall(me);
        wall.findViewById(R.id.img_gift_bonus).performClick();
        UserGiftCollectionRewardsActivity rewards = start(UserGiftCollectionRewardsActivity.class, waitForStarted(wall));
        RecyclerView list = rewards.findViewById(R.id.recycle_content);
        waitFor("the rewards", () -> list.getAdapter().getItemCount() > 0);
        View reward = null;
        // Rows are matched by reward name because the list may hold other rewards; a later match
        // replaces an earlier one.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if ("海洋定制礼物".equals(text(row(list, i), R.id.tv_reward_name))) {
                reward = row(list, i);
            }
        }
        assertEquals(View.VISIBLE, reward.findViewById(R.id.tv_to_get).getVisibility());
        reward.findViewById(R.id.tv_to_get).performClick();
        Intent formIntent = waitForStarted(rewards);
        SubmitGiftCustomActivity form = start(SubmitGiftCustomActivity.class, formIntent);

        ((EditText) form.findViewById(R.id.ed_custom_gift_name)).setText("海豚");
        ((EditText) form.findViewById(R.id.ed_custom_gift_des)).setText("一只会唱歌的海豚");
        // Image permission is granted before the add tap, so the picker opens directly.
        shadowOf(form.getApplication()).grantPermissions(PermissionList.getImagePermissions());
        ViewGroup pics = form.findViewById(R.id.layout_gift_custom_pic_container);
        int before = pics.getChildCount();
        form.findViewById(R.id.img_add_gift_custom_pic).performClick();
        pickPhoto(form, waitForStarted(form));
        // Each uploaded picture adds one child to the container, so the count rising by one marks
        // the upload as done.
        waitFor("the uploaded picture", () -> pics.getChildCount() == before + 1);
        form.findViewById(R.id.tv_submit).performClick();

        waitFor("the claim", form::isFinishing);
        assertEquals("提交成功", lastToast());
        // The form's RESULT_OK is handed to the rewards screen by hand, after which the matching
        // row is expected to turn claimed.
        shadowOf(rewards).receiveResult(formIntent, android.app.Activity.RESULT_OK, null);
        waitFor("the reward claimed", () -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View r = row(list, i);
                if ("海洋定制礼物".equals(text(r, R.id.tv_reward_name))) {
                    // A claimed row shows the got mark and hides the claim button.
                    return r.findViewById(R.id.tv_got).getVisibility() == View.VISIBLE && r.findViewById(R.id.tv_to_get).getVisibility() == View.GONE;
                }
            }
            return false;
        });
    }
}
