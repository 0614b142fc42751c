/*
 * Tests the interactions screen, which lists notices of comments and gifts on the signed-in user's
 * dynamics. openInteractions reaches it the way a notification does, through the main screen with
 * remote_action 2. rowOf finds the row for a given interaction type: 4 for a comment and 9 for a
 * gift in these tests. The last test logs an IM session in so the unread interaction count reaches
 * the main screen's message badge. It logs out at the end so the next test starts without a
 * session.
 */
package com.norviza.clubprogram.view.community.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.norviza.clubprogram.entiy.community.InteractData;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.community.CommunityTestData;
import com.norviza.clubprogram.view.community.dialog.CommentDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.util.SharedPrefsUtils;
import com.daltelix.AdapterCallBack;
import com.daltelix.chat.AdapterClient;

import goodnight.not.club.R;

@RunWith(RobolectricTestRunner.class)
public class InteractActivityTest {

    @Before
    public void setUp() {
        server();
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
    }

    /** The interactions screen as the notification opens it (main screen with remote_action 2). */
    private static InteractActivity openInteractions() {
        // Built with this extra, the main screen starts InteractActivity itself. The recorded
        // intent is then replayed into a real activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("remote_action", 2)).setup().get();
        Intent next = waitForStarted(main);
        assertEquals(InteractActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(InteractActivity.class, next).setup().get();
    }

    private static View rowOf(InteractActivity activity, int type) {
        RecyclerView list = activity.findViewById(R.id.recycleView);
        return CommunityTestData.row(list, InteractData.class, d -> d.getType() == type);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void authorSeesACommentRepliesToItAndOpensTheDynamic() throws Exception {
        long author = signIn(2, "被评论的");
        // The author is certified before replying from the interactions list.
        CommunityTestData.certify(author);
        String dynamicId = CommunityTestData.post(author, "我的新动态");
        long fan = CommunityTestData.otherUser(1, "粉丝");
        String commentId = CommunityTestData.comment(fan, dynamicId, "沙发");

        InteractActivity activity = openInteractions();
        // Type 4 is the comment notice. Its text is built as "回复了你的动态：" followed by the comment.
        View row = rowOf(activity, 4);
        assertEquals("粉丝", text(row, R.id.tv_user_name));
        assertEquals("回复了你的动态：沙发", text(row, R.id.tv_content));
        assertEquals("我的新动态", text(row, R.id.tv_dynamic_detail));
        assertEquals("回复", text(row, R.id.tv_reply));

        row.findViewById(R.id.tv_reply).performClick();
        CommentDialogFragment reply = CommunityTestData.shown(activity.getSupportFragmentManager(), "CommentDialogFragment");
        assertEquals("回复@粉丝", ((EditText) reply.getView().findViewById(R.id.et_content)).getHint().toString());
        ((EditText) reply.getView().findViewById(R.id.et_content)).setText("谢谢支持");
        // Waits past the send button's double-tap guard and runs the looper, in the same way as
        // send in CommentDialogFragmentTest.
        Thread.sleep(600);
        ShadowLooper.idleMainLooper();
        reply.getView().findViewById(R.id.tv_send).performClick();
        waitFor("the reply", () -> "回复成功～".equals(ShadowToast.getTextOfLatestToast()));
        JsonArray comments = CommunityTestData.request("GET", author, "comments", "dynamicId", dynamicId, "page", "1").getAsJsonArray("data");
        JsonArray replies = comments.get(0).getAsJsonObject().getAsJsonArray("secondCommentList");
        assertEquals("谢谢支持", replies.get(0).getAsJsonObject().get("content").getAsString());
        // The reply is stored under the fan's comment, linked to it by targetCommentId.
        assertEquals(commentId, replies.get(0).getAsJsonObject().get("targetCommentId").getAsString());

        rowOf(activity, 4).performClick();
        Intent detail = waitForStarted(activity);
        assertEquals(CommunityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping the notice opens the detail screen for that dynamic's id.
        assertEquals(dynamicId, detail.getStringExtra("dynamicId"));
    }

    @Test
    public void giftsShowTheirValueAndInteractionsOnDeletedDynamicsShowTheTip() {
        long author = signIn(2, "收礼物的");
        String gifted = CommunityTestData.post(author, "送我花吧");
        String deleted = CommunityTestData.post(author, "要删的");
        long fan = CommunityTestData.otherUser(1, "大方的");
        server().setBalance(fan, 100);
        long rose = server().addItem("giftTemplates", Map.of("name", "红玫瑰", "diamond", 10));
        // Two roses of 10 diamonds each go to the dynamic. The gift row therefore shows "红玫瑰x2"
        // and the total of 20, with a thank button in place of reply.
        CommunityTestData.request("POST", fan, "giftTemplates/v6", "targetId", gifted, "giftTemplateId", String.valueOf(rose),
                "count", "2", "targetType", "2", "sourceType", "5");
        CommunityTestData.comment(fan, deleted, "删了吗");
        // The comment notice stays after its dynamic is deleted. Its row shows the deleted tip and
        // hides the reply button.
        CommunityTestData.request("DELETE", author, "dynamics", "dynamicId", deleted);

        InteractActivity activity = openInteractions();
        View gift = rowOf(activity, 9);
        assertEquals("红玫瑰x2  20", text(gift, R.id.tv_gift_detail));
        assertEquals(View.VISIBLE, gift.findViewById(R.id.layout_gift).getVisibility());
        assertEquals("感谢", text(gift, R.id.tv_reply));

        View gone = rowOf(activity, 4);
        assertEquals(View.VISIBLE, gone.findViewById(R.id.tv_deleted_tip).getVisibility());
        assertEquals(View.GONE, gone.findViewById(R.id.tv_reply).getVisibility());
    }

    @Test
    public void newInteractionsCountOnTheMessageTabUntilTheListIsRead() {
        long author = signIn(2, "有新互动的");
        String dynamicId = CommunityTestData.post(author, "等评论");
        // Any session left from an earlier test is logged out first, so the login below belongs to
        // this author.
        if (AdapterClient.getInstance().isLoggedIn()) {
            imSession(false);
        }
        imSession(true, author);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.unread_msg_number);

        long fan = CommunityTestData.otherUser(1, "新粉丝");
        CommunityTestData.comment(fan, dynamicId, "来了");
        // The fan's comment reaches this device as an IM notice, which raises the stored unread
        // count to 1.
        waitFor("the interaction notice", () -> SharedPrefsUtils.getInt("InteractUnreadCount") == 1);
        waitFor("the message tab badge", () -> badge.getVisibility() == View.VISIBLE);
        // the badge counts unread chats and new interactions together
        int shown = Integer.parseInt(badge.getText().toString());

        // Opening the list and finding a comment row marks interactions as read, which resets the
        // stored count to 0.
        InteractActivity activity = Robolectric.buildActivity(InteractActivity.class).setup().get();
        rowOf(activity, 4);
        assertEquals(0, SharedPrefsUtils.getInt("InteractUnreadCount"));
        // With shown at 1 the badge hides. With shown at 3, for example, it must read 2.
        waitFor("the badge to drop the read interaction", () -> shown == 1 ? badge.getVisibility() == View.GONE
                : String.valueOf(shown - 1).equals(badge.getText().toString()));
        imSession(false);
    }

    /** Logs this device's IM session in as the user (or out, for the next test); waits for it. */
    private static void imSession(boolean in, long... user) {
        // A one-element array lets the anonymous callback set the flag that waitFor polls.
        boolean[] done = {false};
        AdapterCallBack callback = new AdapterCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String error) {
                // Any IM error fails the test from inside the callback.
                throw new AssertionError("IM: " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        };
        if (in) {
            // The IM account is "co.user." plus the user id, signed with the server's user
            // signature. user is read only when logging in.
            AdapterClient.getInstance().login("co.user." + user[0], server().userSig(user[0]), callback);
        } else {
            AdapterClient.getInstance().logout(callback);
        }
        waitFor(in ? "the IM login" : "the IM logout", () -> done[0]);
    }
}
