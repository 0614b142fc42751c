/*
 * Drives the dynamic detail screen end to end under Robolectric against the test server started in
 * setUp. Each test signs users in, creates posts, comments, replies or gifts through
 * CommunityTestData, opens the detail activity as the viewer, and taps views. It then checks both
 * the rendered views and what the server now returns. Because signIn changes who the app acts as,
 * the last signIn before open decides whose view is tested. Results that arrive later are awaited
 * with waitFor on a condition, and screens that a tap starts are read back with waitForStarted.
 */
package com.norviza.clubprogram.view.community.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norviza.clubprogram.entiy.community.CommentData;
import com.norviza.clubprogram.entiy.dynamic.DynamicMediaData;
import com.norviza.clubprogram.view.club.activity.PreviewDynamicPicActivity;
import com.norviza.clubprogram.view.club.activity.ReportActivity;
import com.norviza.clubprogram.view.community.CommunityTestData;
import com.norviza.clubprogram.view.my.dialog.CommonDialogFragment;
import com.norviza.clubprogram.view.my.dialog.UserMoreDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import goodnight.not.club.R;

@RunWith(RobolectricTestRunner.class)
public class CommunityDetailActivityTest {

    @After
    public void tearDown() {
        // runs what the last tap left queued (ButterKnife re-enables taps from the main looper)
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void setUp() {
        // Called before each test so the test server is there before any signIn or request. Its
        // return value is not needed here.
        server();
    }

    /**
     * Thin package-visible wrappers, so the tests read as a list of user steps.
     */
    static CommunityDetailActivity open(String dynamicId) {
        return CommunityTestData.openDetail(dynamicId);
    }

    static View header(CommunityDetailActivity activity) {
        return CommunityTestData.detailHeader(activity);
    }

    /**
     * Fails the test with a ClassCastException if the id is not a TextView, or with a
     * NullPointerException if no view with that id is in the tree.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void readsADynamicWithItsPhotosAndCommentsWithReplies() {
        // The author signs in first so the post is theirs. Each later signIn switches the acting
        // user.
        long author = signIn(2, "发图的");
        // The photo list is one semicolon-joined string, so splitting it on ';' later gives back
        // each photo's URL in order.
        String photos = CommunityTestData.media("dynamic/a1.jpg") + ";" + CommunityTestData.media("dynamic/a2.jpg");
        String dynamicId = CommunityTestData.postPhotos(author, "两张照片", photos);
        long commenter = signIn(1, "评论的");
        String commentId = CommunityTestData.comment(commenter, dynamicId, "好看");
        CommunityTestData.reply(author, commentId, "谢谢");
        // A third user views the post, so the viewer is neither the author nor the commenter.
        signIn(1, "看客");

        CommunityDetailActivity activity = open(dynamicId);
        View head = header(activity);
        assertEquals("两张照片", text(head, R.id.tv_dynamic));
        assertEquals("发图的", text(head, R.id.tv_user_name));
        // The count reads 2 because the author's reply is counted along with the one top-level
        // comment.
        assertEquals("评论(2)", text(head, R.id.tv_dynamic_comment_count));
        GridView grid = head.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getCount());

        // Replies are not rows of their own. They are nested under their comment in
        // getSecondCommentList, so the list holds one comment with one reply.
        CommentData comment = activity.commentAdapter.getData().get(0);
        assertEquals("好看", comment.getContent());
        assertEquals("评论的", comment.getUserBox().getNickname());
        assertEquals(1, comment.getSecondCommentList().size());
        assertEquals("谢谢", comment.getSecondCommentList().get(0).getContent());

        // a photo opens the preview at that photo
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // Tapping position 1 picks the second photo. The preview must therefore start at
        // selectPosition 1 and carry the whole media list, whose element 1 is the second URL.
        Intent preview = waitForStarted(activity);
        assertEquals(PreviewDynamicPicActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("selectPosition", -1));
        ArrayList<DynamicMediaData> media = preview.getParcelableArrayListExtra("preMediaList");
        assertEquals(photos.split(";")[1], media.get(1).getUrl());
    }

    @Test
    public void likeIsRefusedOnOwnPost() {
        // The viewer is the author, and the toast is checked right after the tap without waitFor.
        long me = signIn(2, "自恋的");
        String dynamicId = CommunityTestData.post(me, "我自己的动态");
        CommunityDetailActivity activity = open(dynamicId);
        header(activity).findViewById(R.id.tv_like).performClick();
        assertEquals("不能对自己点赞", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherUserLikesTheDynamicOnceAndTheAuthorIsTold() {
        long author = signIn(2, "被点赞的");
        String dynamicId = CommunityTestData.post(author, "点个赞吧");
        signIn(1, "点赞的");
        CommunityDetailActivity activity = open(dynamicId);
        header(activity).findViewById(R.id.tv_like).performClick();
        // header() is looked up again inside the condition, so each poll reads the header as it is
        // now.
        waitFor("the like", () -> "1".equals(text(header(activity), R.id.tv_like)));

        // Reads come back as the author: the server must show exactly one like, and the author's
        // first notice page must hold one notice of type 1.
        JsonObject seen = CommunityTestData.request("GET", author, "dynamics/v6", "dynamicId", dynamicId).getAsJsonObject("data");
        assertEquals(1, seen.get("likeCount").getAsInt());
        JsonArray told = CommunityTestData.request("GET", author, "dynamicDetails", "page", "1").getAsJsonArray("data");
        assertEquals(1, told.size());
        assertEquals(1, told.get(0).getAsJsonObject().get("type").getAsInt());
    }

    /**
     * Opens the top-right menu and returns the dialog shown under that tag. It is called again
     * before each action, so the button labels reflect the pin state at that moment.
     */
    private static UserMoreDialogFragment menu(CommunityDetailActivity activity) {
        activity.findViewById(R.id.layout_right_menu).performClick();
        return CommunityTestData.shown(activity.getSupportFragmentManager(), "UserMoreDialogFragment");
    }

    private static JsonArray top(long userId) {
        return CommunityTestData.request("GET", userId, "dynamics/top").getAsJsonArray("data");
    }

    /**
     * Linear scan of the user's pinned list. It returns false when the list is empty or the id is
     * not in it.
     */
    private static boolean pinned(long userId, String dynamicId) {
        for (com.google.gson.JsonElement e : top(userId)) {
            if (dynamicId.equals(e.getAsJsonObject().get("dynamicId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void ownerPinsUnpinsAndDeletesTheDynamic() {
        long me = signIn(2, "置顶的");
        String dynamicId = CommunityTestData.post(me, "要置顶的");
        CommunityDetailActivity activity = open(dynamicId);

        UserMoreDialogFragment more = menu(activity);
        assertEquals("置顶", text(more.getView(), R.id.tv_button_first));
        more.getView().findViewById(R.id.tv_button_first).performClick();
        // Waits for the success toast before checking the server, so the next menu's first label
        // must have changed to unpin.
        waitFor("the pin", () -> "置顶成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pinned(me, dynamicId));

        more = menu(activity);
        assertEquals("取消置顶", text(more.getView(), R.id.tv_button_first));
        more.getView().findViewById(R.id.tv_button_first).performClick();
        waitFor("the unpin", () -> "取消置顶成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pinned(me, dynamicId));

        menu(activity).getView().findViewById(R.id.tv_button_second).performClick();
        CommonDialogFragment confirm = CommunityTestData.shown(activity.getSupportFragmentManager(), "ClubCommonDialogFragment");
        confirm.getView().findViewById(R.id.tv_confirm).performClick();
        // Deleting closes the detail screen. Afterwards the server answers the same request with
        // its not-found message in msg.
        waitFor("the detail to close", activity::isFinishing);
        JsonObject gone = CommunityTestData.request("GET", me, "dynamics/v6", "dynamicId", dynamicId);
        assertEquals("动态不存在或已删除", gone.get("msg").getAsString());
    }

    @Test
    public void commentWriterDeletesOwnCommentAndOthersReportTheDynamic() {
        long author = signIn(2, "被举报的");
        String dynamicId = CommunityTestData.post(author, "一条动态");
        long me = signIn(1, "写评论的");
        CommunityTestData.comment(me, dynamicId, "我说错了");
        CommunityDetailActivity activity = open(dynamicId);

        RecyclerView list = activity.findViewById(R.id.recycleView);
        View row = CommunityTestData.row(list, CommentData.class, c -> "我说错了".equals(c.getContent()));
        row.performLongClick();
        CommonDialogFragment confirm = CommunityTestData.shown(activity.getSupportFragmentManager(), "ClubCommonDialogFragment");
        confirm.getView().findViewById(R.id.tv_confirm).performClick();
        // The local list must empty before the server's comment page is checked for zero.
        waitFor("the comment to go", () -> activity.commentAdapter.getData().isEmpty());
        assertEquals(0, CommunityTestData.request("GET", me, "comments", "dynamicId", dynamicId, "page", "1")
                .getAsJsonArray("data").size());

        UserMoreDialogFragment more = menu(activity);
        assertEquals("举报", text(more.getView(), R.id.tv_button_first));
        assertEquals(View.GONE, more.getView().findViewById(R.id.tv_button_second).getVisibility());
        more.getView().findViewById(R.id.tv_button_first).performClick();
        // The report screen receives the dynamic id and the author's id as a string.
        Intent report = waitForStarted(activity);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(dynamicId, report.getStringExtra("targetId"));
        assertEquals(String.valueOf(author), report.getStringExtra("targetUserId"));
    }

    @Test
    public void vipManGiftsTheDynamicAndAComment() {
        // The gift template is worth 20 diamonds, and the viewer is made VIP with a balance of
        // 100000 before the detail opens.
        long giftId = server().addItem("giftTemplates", java.util.Map.of("name", "详情花束", "diamond", 20));
        long author = signIn(2, "收花的");
        String dynamicId = CommunityTestData.post(author, "今天生日");
        long friend = CommunityTestData.otherUser(2, "闺蜜");
        // The friend's comment exists before the gift. The count later reads 2: this comment plus
        // the gift comment.
        CommunityTestData.comment(friend, dynamicId, "生日快乐");
        long me = signIn(1, "送花的");
        CommunityTestData.profile(me, "vip", 1);
        server().setBalance(me, 100000);
        CommunityDetailActivity activity = open(dynamicId);

        header(activity).findViewById(R.id.tv_gift).performClick();
        sendGift(activity);
        long toPost = server().balance(author);
        assertTrue("the author received diamonds", toPost > 0);
        // A gift on the dynamic adds a comment with content type 3 at the top of the list.
        waitFor("the gift comment", () -> activity.commentAdapter.getData().get(0).getContentType() == 3);
        // The header's gift figure is compared with the author's whole balance, which matches here
        // because this gift is the author's only income.
        assertEquals(String.valueOf(toPost), text(header(activity), R.id.tv_gift));
        assertEquals("评论(2)", text(header(activity), R.id.tv_dynamic_comment_count));

        RecyclerView list = activity.findViewById(R.id.recycleView);
        // Runs the looper so the recycler has bound its rows before a row is looked up.
        ShadowLooper.idleMainLooper();
        CommunityTestData.row(list, CommentData.class, c -> "生日快乐".equals(c.getContent()))
                .findViewById(R.id.tv_comment_gift).performClick();
        sendGift(activity);
        // A gift on a comment shows up as a reply under that comment, not as a new row. The loop
        // returns false until that comment has a non-empty reply list.
        waitFor("the gift under the comment", () -> {
            for (CommentData c : activity.commentAdapter.getData()) {
                if ("生日快乐".equals(c.getContent())) {
                    return c.getSecondCommentList() != null && !c.getSecondCommentList().isEmpty();
                }
            }
            return false;
        });
        assertTrue("the commenter received diamonds", server().balance(friend) > 0);
    }

    /**
     * Confirms the gift dialog that the last tap opened.
     */
    private static void sendGift(CommunityDetailActivity activity) {
        CommunityTestData.sendOfferedGift(activity.getSupportFragmentManager());
    }
}
