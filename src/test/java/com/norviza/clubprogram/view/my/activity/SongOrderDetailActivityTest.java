/*
 * Drives the song-order detail screen under Robolectric against the shared test server, checking
 * both what a viewer sees and what each action leaves on the server. Each test seeds users, song
 * orders and comments directly through CommunityTestData requests and signs a user in. It then
 * opens the screen with open(), which waits until the header shows the singer's name. write()
 * opens the comment dialog from whatever view the caller supplies and sends text, so one helper
 * covers both top-level comments and replies. After each action the tests compare the adapter's
 * data with the server's comment list or plaza.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.community.SongOrderCommentData;
import com.norviza.clubprogram.view.club.activity.ReportActivity;
import com.norviza.clubprogram.view.community.CommunityTestData;
import com.norviza.clubprogram.view.community.dialog.CommentDialogFragment;
import com.norviza.clubprogram.view.my.dialog.CommonDialogFragment;
import com.norviza.clubprogram.view.my.dialog.UserMoreDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import goodnight.not.club.R;

@RunWith(RobolectricTestRunner.class)
public class SongOrderDetailActivityTest {

    /**
     * Reaches the shared test server before each test, ahead of any seeding request or activity
     * launch.
     */
    @Before
    public void setUp() {
        server();
    }

    /**
     * Runs whatever is still queued on the main looper, so work posted by the last action finishes
     * inside this test and does not spill into the next one.
     */
    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
    }

    /** The song order's detail as the song dynamics list opens it, once shown. */
    private static SongOrderDetailActivity open(long songOrderId) {
        // The order is passed only through the songOrderId extra, and setup() takes the activity
        // through create, start and resume before the wait begins.
        SongOrderDetailActivity activity = Robolectric.buildActivity(SongOrderDetailActivity.class,
                new Intent().putExtra("songOrderId", songOrderId)).setup().get();
        // The header is only added once the detail has loaded, so the wait needs both a present
        // header and a non-empty name before any assertion reads it.
        waitFor("the song order", () -> CommunityTestData.detailHeader(activity) != null
                && text(CommunityTestData.detailHeader(activity), R.id.tv_name).length() > 0);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the adapter's live list, so its size and order change as the activity inserts or
     * removes comments.
     */
    private static List<SongOrderCommentData> comments(SongOrderDetailActivity activity) {
        return activity.commentAdapter.getData();
    }

    /**
     * Asks the server for the first page of comments on the order as the given user, independently
     * of what the screen shows.
     */
    private static JsonArray serverComments(long userId, long songOrderId) {
        return CommunityTestData.request("GET", userId, "songordercomments/list", "songOrderId", String.valueOf(songOrderId),
                "page", "1").getAsJsonArray("data");
    }

    /**
     * entry is a Supplier rather than a View, so a list row is looked up again on every poll; the
     * view holding a comment can be rebound between taps.
     */
    private static CommentDialogFragment write(SongOrderDetailActivity activity, java.util.function.Supplier<View> entry, String text) throws Exception {
        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
        // The fragment is looked up before tapping, so a poll that taps returns false and only a
        // later poll ends the wait, once the dialog is attached and has a view.
        waitFor("the comment dialog", () -> {
            androidx.fragment.app.Fragment shown = fm.findFragmentByTag("CommentDialogFragment");
            if (shown == null) {
                // a list row that is still rebinding ignores a tap: tap again until the dialog opens
                entry.get().performClick();
            }
            return shown != null && shown.getView() != null;
        });
        CommentDialogFragment dialog = (CommentDialogFragment) fm.findFragmentByTag("CommentDialogFragment");
        ((EditText) dialog.getView().findViewById(R.id.et_content)).setText(text);
        // past the send button's double-tap guard (500 ms, wall clock)
        Thread.sleep(600);
        // Flushes main-looper work queued during the sleep before the send tap is delivered.
        ShadowLooper.idleMainLooper();
        dialog.getView().findViewById(R.id.tv_send).performClick();
        return dialog;
    }

    /**
     * A listener comments on someone else's sung song and then replies to an earlier comment; the
     * header, the comment count and the server copy must all agree.
     */
    @Test
    public void readsASungSongAndCommentsAndRepliesOnIt() throws Exception {
        long singer = CommunityTestData.singer("夜莺", "夜曲");
        long buyer = CommunityTestData.otherUser(1, "点歌人");
        long songOrderId = CommunityTestData.sungSongOrder(buyer, singer, "夜曲");
        // targetCommentId 0 makes this a top-level comment, and it exists before the screen opens,
        // so the first load must already show it.
        CommunityTestData.request("POST", buyer, "songordercomments/pubComment", "songOrderId", String.valueOf(songOrderId),
                "targetCommentId", "0", "contentType", "1", "content", "唱得真好");
        // A third user signs in, so every comment written through the screen belongs to neither
        // the singer nor the buyer.
        long me = signIn(1, "路过的");
        CommunityTestData.profile(me, "vip", 1);

        SongOrderDetailActivity activity = open(songOrderId);
        View head = CommunityTestData.detailHeader(activity);
        assertEquals("夜莺", text(head, R.id.tv_name));
        // The dynamic line combines the buyer's nickname and the song name, both set when the
        // order was created above.
        assertEquals("感谢点歌人点唱《夜曲》一首~", text(head, R.id.tv_dynamic));
        waitFor("the comments", () -> comments(activity).size() == 1);
        assertEquals("唱得真好", comments(activity).get(0).getContent());

        write(activity, () -> activity.findViewById(R.id.layout_input), "我也来听");
        waitFor("my comment", () -> comments(activity).size() == 2);
        // A new top-level comment goes to the head of the list, so after sending, index 0 is mine
        // and the buyer's earlier comment moves to index 1.
        SongOrderCommentData mine = comments(activity).get(0);
        assertEquals("我也来听", mine.getContent());
        assertEquals("路过的", mine.getUserBox().getNickname());
        assertEquals("路过的", MyApplication.getInstance().getUserInfo().getNickname());
        // One seeded comment plus mine gives the count of 2 in the header.
        assertEquals("评论(2)", text(head, R.id.tv_dynamic_comment_count));

        RecyclerView list = activity.findViewById(R.id.recycleView);
        // Tapping the buyer's row, found by its content, opens the same dialog for a reply, which
        // becomes a second-level comment under that row.
        write(activity, () -> CommunityTestData.row(list, SongOrderCommentData.class, c -> "唱得真好".equals(c.getContent())), "同感");
        waitFor("my reply", () -> comments(activity).get(1).getSecondLevelComments() != null
                && comments(activity).get(1).getSecondLevelComments().size() == 1);
        assertEquals("路过的", MyApplication.getInstance().getUserInfo().getNickname());
        // Finds the buyer's comment in the server copy by its content; if no entry matches, stored
        // stays null and the final assertion throws.
        JsonObject stored = null;
        for (com.google.gson.JsonElement e : serverComments(me, songOrderId)) {
            if ("唱得真好".equals(e.getAsJsonObject().get("content").getAsString())) {
                stored = e.getAsJsonObject();
            }
        }
        assertEquals("同感", stored.getAsJsonArray("secondLevelComments").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void singerHidesTheSongCommentWriterDeletesTheCommentOthersReportIt() {
        // The singer is the user on the device first, so the hide step below is done by the song's
        // owner.
        long singer = signIn(2, "会删的歌手");
        CommunityTestData.certify(singer);
        // The application carries a recording stored on the test server, and audit() then approves
        // it so the singer's orders can be sung.
        CommunityTestData.request("POST", singer, "singers/apply", "songName", "告白气球",
                "songRecording", CommunityTestData.media("singer/" + singer + ".amr"));
        server().audit(singer, "singer", true, null);
        long buyer = CommunityTestData.otherUser(1, "听歌的");
        // Two sung orders: one is hidden, and the other is kept for the comment and report steps.
        long hidden = CommunityTestData.sungSongOrder(buyer, singer, "告白气球");
        long kept = CommunityTestData.sungSongOrder(buyer, singer, "晴天");

        // the singer hides a song from the plaza
        SongOrderDetailActivity own = open(hidden);
        // For the song's owner, the menu's first button deletes the dynamic, as the next assertion
        // checks.
        own.findViewById(R.id.layout_right_menu).performClick();
        UserMoreDialogFragment more = CommunityTestData.shown(own.getSupportFragmentManager(), "UserMoreDialogFragment");
        assertEquals("删除动态", text(more.getView(), R.id.tv_button_first));
        more.getView().findViewById(R.id.tv_button_first).performClick();
        CommunityTestData.<CommonDialogFragment>shown(own.getSupportFragmentManager(), "ClubCommonDialogFragment")
                .getView().findViewById(R.id.tv_confirm).performClick();
        // A confirmed hide closes the detail screen, and the loop below checks that the order also
        // left the server's plaza list.
        waitFor("the detail to close", own::isFinishing);
        for (com.google.gson.JsonElement e : CommunityTestData.request("GET", buyer, "songorders/plaza").getAsJsonArray("data")) {
            assertTrue("hidden song on the plaza", e.getAsJsonObject().get("songOrderId").getAsLong() != hidden);
        }

        // a listener deletes a comment of theirs and reports the song
        long me = signIn(1, "说错话的");
        CommunityTestData.request("POST", me, "songordercomments/pubComment", "songOrderId", String.valueOf(kept),
                "targetCommentId", "0", "contentType", "1", "content", "跑调了");
        SongOrderDetailActivity activity = open(kept);
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // A long press on one's own comment row asks for confirmation to delete it.
        CommunityTestData.row(list, SongOrderCommentData.class, c -> "跑调了".equals(c.getContent())).performLongClick();
        CommonDialogFragment confirm = CommunityTestData.shown(activity.getSupportFragmentManager(), "ClubCommonDialogFragment");
        confirm.getView().findViewById(R.id.tv_confirm).performClick();
        // The comment must be gone both from the adapter and from the server's list for this
        // order.
        waitFor("the comment to go", () -> comments(activity).isEmpty());
        assertEquals(0, serverComments(me, kept).size());

        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.layout_right_menu).performClick();
        more = CommunityTestData.shown(activity.getSupportFragmentManager(), "UserMoreDialogFragment");
        assertEquals("举报", text(more.getView(), R.id.tv_button_first));
        more.getView().findViewById(R.id.tv_button_first).performClick();
        // The report button starts ReportActivity, and the target id travels as the order id in
        // string form.
        Intent report = waitForStarted(activity);
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(String.valueOf(kept), report.getStringExtra("targetId"));
    }
}
