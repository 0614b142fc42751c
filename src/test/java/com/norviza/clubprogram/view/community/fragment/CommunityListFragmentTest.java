/*
 * Robolectric tests for the community feed pages on the main screen's community tab ("tab2"), run
 * against the test server. feed builds a new MainActivity, switches to the tab, and returns the
 * list of the CommunityListFragment whose "type" argument matches. shownFeed finds another list on
 * the tab already open. Tests seed posts as one user, sign in as another before opening the feed,
 * and then drive rows by id through rowOf and rowItem. They cover opening a post and its author's
 * page, liking, video filtering, gifts and their refusals, moderation by a check account, and the
 * activity banner.
 */
package com.norviza.clubprogram.view.community.fragment;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.community.CommunityTestData;
import com.norviza.clubprogram.view.community.activity.CommunityDetailActivity;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.dialog2.RechargeNoticeDialog;
import goodnight.not.club.R;

@RunWith(RobolectricTestRunner.class)
public class CommunityListFragmentTest {

    /**
     * Set by feed; shownFeed, listFragment and the waitForStarted calls use it, so feed must run
     * before them.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        // runs what the last tap left queued (ButterKnife re-enables taps from the main looper)
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void setUp() {
        server();
    }

    /** Opens the main screen's community tab and returns the list of the given feed type. */
    private RecyclerView feed(String type) {
        // A fresh activity on every call. Tests that sign in someone else call feed again so the
        // screen is built for the current user, and main then points at the newest one.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_dynamic).performClick();
        // The community tab's fragment is added asynchronously after the tab click.
        waitFor("the community tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab2") != null);
        return shownFeed(type);
    }

    /** The list of the given feed type on the community tab already open. */
    private RecyclerView shownFeed(String type) {
        FragmentManager pages = main.getSupportFragmentManager().findFragmentByTag("tab2").getChildFragmentManager();
        // Waits only until some page exists; if the wanted type is not among them yet, the search
        // below fails with "no feed".
        waitFor("the feed pages", () -> !pages.getFragments().isEmpty());
        for (Fragment f : pages.getFragments()) {
            // Pages are told apart only by their "type" argument. This file uses "0", "99" and
            // "1".
            if (f instanceof CommunityListFragment && type.equals(f.getArguments().getString("type"))) {
                return f.getView().findViewById(R.id.recycleView);
            }
        }
        throw new AssertionError("no feed " + type);
    }

    private static View rowOf(RecyclerView list, String dynamicId) {
        // Matches rows by post id through CommunityTestData.row; the list's item type must be
        // DynamicData.
        return CommunityTestData.row(list, DynamicData.class, d -> dynamicId.equals(d.getDynamicId()));
    }

    @Test
    public void feedShowsAnotherUsersPostAndOpensItsDetail() {
        long author = signIn(2, "小美");
        String dynamicId = CommunityTestData.post(author, "今天天气真好");
        signIn(1, "阿强");

        RecyclerView recommended = feed("0");
        // the newest list has it as well
        rowOf(shownFeed("99"), dynamicId);
        // The row is looked up after the other list was searched, so both lists are checked to
        // carry the post.
        View row = rowOf(recommended, dynamicId);
        assertEquals("今天天气真好", ((TextView) row.findViewById(R.id.tv_dynamic)).getText().toString());
        assertEquals("小美", ((TextView) row.findViewById(R.id.tv_user_name)).getText().toString());

        row.performClick();
        // The row tap starts the detail screen, carrying the post id in the "dynamicId" extra.
        Intent detail = waitForStarted(main);
        assertEquals(CommunityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(dynamicId, detail.getStringExtra("dynamicId"));

        // The row is looked up again after the first tap rather than reusing the earlier view.
        rowOf(recommended, dynamicId).findViewById(R.id.layout_avatar).performClick();
        Intent homepage = waitForStarted(main);
        assertEquals(UserHomepageActivity.class.getName(), homepage.getComponent().getClassName());
    }

    @Test
    public void likeInTheFeedMarksTheRow() {
        long author = signIn(2, "求赞的");
        String dynamicId = CommunityTestData.post(author, "求点赞");
        signIn(1, "路过的");

        RecyclerView list = feed("99");
        rowOf(list, dynamicId).findViewById(R.id.tv_like).performClick();
        // The like reaches the row item asynchronously. The post is new, so the count must then be
        // exactly 1.
        waitFor("the like", () -> rowItem(list, dynamicId).getIsLike() == 1);
        assertEquals(1, rowItem(list, dynamicId).getLikeCount());
    }

    @Test
    public void videoFeedListsOnlyVideoPosts() {
        long author = signIn(2, "小视");
        String text = CommunityTestData.post(author, "纯文字");
        // The video post is created directly through the API with contentType "3" and a media URL
        // on the test server; the text post uses the helper.
        String video = CommunityTestData.request("POST", author, "dynamics/v2", "content", "我的视频",
                "photo", server().baseUrl() + "media/dynamic/v.mp4", "contentType", "3")
                .getAsJsonObject("data").get("dynamicId").getAsString();
        signIn(1, "看视频");

        RecyclerView list = feed("1");
        // Waiting for the video row proves the list loaded before the text post's absence is
        // checked.
        rowOf(list, video);
        for (Object d : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            assertFalse("a text post in the video feed", text.equals(((DynamicData) d).getDynamicId()));
        }
    }

    @Test
    public void vipManGiftsAFeedItemAndItShowsTheDiamondsReceived() {
        // A 10-diamond gift template is added before anyone signs in, so it is on offer when the
        // gift dialog opens.
        server().addItem("giftTemplates", Map.of("name", "玫瑰", "diamond", 10, "logo", server().baseUrl() + "media/rose.png"));
        long author = signIn(2, "收礼的");
        String dynamicId = CommunityTestData.post(author, "求礼物");
        long giver = signIn(1, "送礼的");
        CommunityTestData.profile(giver, "vip", 1);
        // A large balance, so the amount spent can be read as the difference from 100000.
        server().setBalance(giver, 100000);

        RecyclerView list = feed("99");
        rowOf(list, dynamicId).findViewById(R.id.tv_gift).performClick();
        // The gift dialog lives in the feed page's child fragment manager, which is also where the
        // refusal test looks for it by tag.
        CommunityTestData.sendOfferedGift(listFragment(list).getChildFragmentManager());
        long spent = 100000 - server().balance(giver);
        assertTrue("diamonds spent", spent > 0);
        // Whatever the giver lost must equal the receiver's balance afterwards.
        assertEquals(spent, server().balance(author));
        DynamicData shown = rowItem(list, dynamicId);
        // receiveDiamond is held as a string, so the count is compared in its decimal form.
        assertEquals(String.valueOf(spent), shown.getReceiveDiamond());
        assertEquals(1, shown.getIsSendGift());
    }

    /**
     * Looks the item up in the adapter's current data without waiting, and throws if the post is
     * not listed.
     */
    private static DynamicData rowItem(RecyclerView list, String dynamicId) {
        for (Object d : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (dynamicId.equals(((DynamicData) d).getDynamicId())) {
                return (DynamicData) d;
            }
        }
        throw new AssertionError("not listed: " + dynamicId);
    }

    /** The feed page that holds the list. */
    private Fragment listFragment(RecyclerView list) {
        // Finds the feed page by identity: the page whose recycleView is this very list.
        for (Fragment f : CommunityTestData.communityTab(main).getChildFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.recycleView) == list) {
                return f;
            }
        }
        throw new AssertionError("no page holds the list");
    }

    @Test
    public void giftIsRefusedToOneselfToNonVipMenAndForNonVipSenders() {
        long me = signIn(1, "自己");
        String mine = CommunityTestData.post(me, "我自己的");
        long man = signIn(1, "普通男");
        String his = CommunityTestData.post(man, "他的动态");
        // A third man views the feed, so neither post is his own.
        signIn(1, "自己2");
        RecyclerView list = feed("99");

        // a man without VIP is asked to recharge first
        rowOf(list, his).findViewById(R.id.tv_gift).performClick();
        // A viewer without VIP is stopped before the gift dialog: a RechargeNoticeDialog is shown
        // instead.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeNoticeDialog);

        // a woman cannot give to a man without VIP
        long woman = signIn(2, "女士");
        // The woman is certified so the refusal that follows comes from the receiver lacking VIP.
        CommunityTestData.certify(woman);
        list = feed("99");
        rowOf(list, his).findViewById(R.id.tv_gift).performClick();
        // Without VIP on the author's side the gift is refused with a toast.
        assertEquals("非VIP男用户无法接收礼物", ShadowToast.getTextOfLatestToast());

        // nobody gives to their own post
        String hers = CommunityTestData.post(woman, "她自己的");
        list = feed("99");
        rowOf(list, hers).findViewById(R.id.tv_gift).performClick();
        // Giving to one's own post is refused, and no gift dialog is added under its tag.
        assertEquals("不能对自己送礼", ShadowToast.getTextOfLatestToast());
        assertEquals(null, listFragment(list).getChildFragmentManager().findFragmentByTag("GiftDialogFragment"));
    }

    @Test
    public void likeIsRefusedOnOwnPost() {
        long me = signIn(2, "点赞的");
        String mine = CommunityTestData.post(me, "我的动态");
        RecyclerView list = feed("99");
        // The only user here is the author, so the like is refused with a toast.
        rowOf(list, mine).findViewById(R.id.tv_like).performClick();
        assertEquals("不能对自己点赞", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkAccountHidesAPostFromTheFeed() {
        long author = signIn(2, "被审的");
        String dynamicId = CommunityTestData.post(author, "待审核");
        String kept = CommunityTestData.post(author, "没问题的");
        long checker = signIn(1, "审核号");
        // isCheckAccount 1 gives this user the moderation controls on each row.
        server().setProfile(checker, "isCheckAccount", 1);

        RecyclerView list = feed("99");
        View row = rowOf(list, dynamicId);
        // Opening the moderation options re-renders the row, so it is looked up again before
        // choosing to hide.
        row.findViewById(R.id.tv_dynamic_check).performClick();
        rowOf(list, dynamicId).findViewById(R.id.layout_check_show).performClick();

        // Waits until the row item's status shows the post as not visible.
        waitFor("the post to be hidden", () -> rowItem(list, dynamicId).getDynamicStatus().getIsVisible() == 0);
        // others no longer see it
        signIn(1, "路人");
        RecyclerView other = feed("99");
        // Waiting for the kept post proves the other user's list has loaded, so the hidden post's
        // absence is meaningful.
        rowOf(other, kept);
        for (Object d : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) other.getAdapter()).getData()) {
            assertFalse("hidden post listed", dynamicId.equals(((DynamicData) d).getDynamicId()));
        }
    }

    @Test
    public void refusedModerationShowsTheServersMessage() {
        long author = signIn(2, "删得快的");
        String dynamicId = CommunityTestData.post(author, "马上就删");
        long checker = signIn(1, "审核号2");
        server().setProfile(checker, "isCheckAccount", 1);

        RecyclerView list = feed("99");
        rowOf(list, dynamicId).findViewById(R.id.tv_dynamic_check).performClick();
        // The author deletes the post on the server after the options open, so the recommend
        // request is refused.
        CommunityTestData.request("DELETE", author, "dynamics", "dynamicId", dynamicId);
        rowOf(list, dynamicId).findViewById(R.id.layout_check_recommend).performClick();

        // The toast must carry the server's refusal message.
        waitFor("the refusal", () -> "动态不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The row's recommend flag is expected to read 1 afterwards.
        assertEquals(1, rowItem(list, dynamicId).getDynamicStatus().getIsRecommend());
    }

    @Test
    public void activityBannerOpensItsPage() {
        // The banner links to a page under the configured web base URL; the started intent must
        // mention the page's name.
        String page = System.getProperty("club.web.base_url") + "summer-party";
        server().addItem("activities", Map.of("url", page, "image", CommunityTestData.media("activity/banner.jpg")));
        signIn(1, "看活动的");

        RecyclerView list = feed("99");
        View feedPage = list;
        // Climbs from the list to the nearest ancestor that holds the banner, since findViewById
        // searches a view and its descendants.
        while (feedPage.findViewById(R.id.banner) == null) {
            feedPage = (View) feedPage.getParent();
        }
        com.youth.banner.Banner banner = feedPage.findViewById(R.id.banner);
        // The banner fills asynchronously: it must be visible with at least one item before it is
        // laid out.
        waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE && banner.getAdapter() != null
                && banner.getAdapter().getItemCount() > 0);
        // A measure and layout pass at 1080x400 creates the banner's page views, so a clickable
        // image exists.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        banner.layout(0, 0, 1080, 400);
        android.widget.ImageView image = findImage(banner);
        image.performClick();
        Intent web = waitForStarted(main);
        assertEquals(com.norviza.clubprogram.view.main.activity.WebviewActivity.class.getName(), web.getComponent().getClassName());
        // toUri(0) includes the extras, so the page may sit in the data or in an extra and the
        // check still holds.
        assertTrue(web.toUri(0), web.toUri(0).contains("summer-party"));
    }

    /**
     * Depth-first search that returns the first ImageView with a click listener, or null when none
     * is found.
     */
    private static android.widget.ImageView findImage(View root) {
        if (root instanceof android.widget.ImageView && root.hasOnClickListeners()) {
            return (android.widget.ImageView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.widget.ImageView found = findImage(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
