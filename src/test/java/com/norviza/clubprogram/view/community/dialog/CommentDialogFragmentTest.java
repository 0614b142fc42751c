/*
 * Covers the comment box opened from the dynamic detail screen: sending a comment and a reply,
 * attaching a photo that is uploaded to the server's media store, the checks that refuse a
 * comment, and a server refusal shown as a toast. Tests open the detail as a chosen user, then
 * open CommentDialogFragment by tapping a view and find it by its tag. Text is typed and sent
 * through send, which first waits out the send button's double-tap guard. Results are checked both
 * in the detail screen's CommentDetailAdapter data and in the comments the server returns for the
 * dynamic.
 */
package com.norviza.clubprogram.view.community.dialog;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.data.MediaFile;
import com.norviza.clubprogram.entiy.community.CommentData;
import com.norviza.clubprogram.view.community.CommunityTestData;
import com.norviza.clubprogram.view.community.activity.CommunityDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.dialog2.RechargeNoticeDialog;
import app.util.PermissionList;
import goodnight.not.club.R;

@RunWith(RobolectricTestRunner.class)
public class CommentDialogFragmentTest {

    @After
    public void tearDown() {
        // runs what the last tap left queued (ButterKnife re-enables taps from the main looper)
        ShadowLooper.idleMainLooper();
    }

    @Before
    public void setUp() {
        server();
    }

    /** A man with VIP signed in on this device. */
    private static long vipMan(String nickname) {
        // Signs in as a man (1) and sets vip to 1 in his profile.
        long id = signIn(1, nickname);
        CommunityTestData.profile(id, "vip", 1);
        return id;
    }

    private static CommentDialogFragment openComment(FragmentActivity activity, View button) {
        // After the tap, the fragment shown under the "CommentDialogFragment" tag is returned.
        button.performClick();
        return CommunityTestData.shown(activity.getSupportFragmentManager(), "CommentDialogFragment");
    }

    private static void send(CommentDialogFragment dialog, String text) {
        ((EditText) dialog.getView().findViewById(R.id.et_content)).setText(text);
        // a person types for longer than the send button's double-tap guard (500 ms, wall clock)
        // while the main looper runs on
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it. The tap still follows.
            Thread.currentThread().interrupt();
        }
        ShadowLooper.idleMainLooper();
        dialog.getView().findViewById(R.id.tv_send).performClick();
    }

    private static java.util.List<CommentData> comments(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // Reads the rows straight from the detail screen's adapter. The cast assumes the list uses
        // CommentDetailAdapter.
        return ((com.norviza.clubprogram.view.community.adapter.CommentDetailAdapter) list.getAdapter()).getData();
    }

    private static JsonArray serverComments(long userId, String dynamicId) {
        return CommunityTestData.request("GET", userId, "comments", "dynamicId", dynamicId, "page", "1").getAsJsonArray("data");
    }

    @Test
    public void vipManCommentsOnADynamicAndRepliesToAComment() {
        long author = signIn(2, "楼主");
        String dynamicId = CommunityTestData.post(author, "周末去哪玩");
        long me = vipMan("评论员");
        CommunityDetailActivity activity = CommunityTestData.openDetail(dynamicId);

        CommentDialogFragment dialog = openComment(activity, CommunityTestData.detailHeader(activity).findViewById(R.id.tv_comment));
        send(dialog, "去爬山吧");
        // A successful send closes the dialog, so it is either being removed or no longer added.
        waitFor("the comment to show", () -> dialog.isRemoving() || !dialog.isAdded());
        RecyclerView list = activity.findViewById(R.id.recycleView);
        CommunityTestData.row(list, CommentData.class, c -> "去爬山吧".equals(c.getContent()));
        assertEquals("评论(1)", ((TextView) CommunityTestData.detailHeader(activity).findViewById(R.id.tv_dynamic_comment_count)).getText().toString());
        JsonObject stored = serverComments(me, dynamicId).get(0).getAsJsonObject();
        assertEquals("去爬山吧", stored.get("content").getAsString());
        assertEquals(String.valueOf(me), stored.get("userId").getAsString());
        // the author is told over IM
        boolean told = false;
        // Each sent message is read with index 1 as the receiver and index 2 as the body. The
        // author must get one that is an interaction notice containing the comment text.
        for (String[] m : server().sentMessages()) {
            told |= ("co.user." + author).equals(m[1]) && m[2].contains("interactive_notification") && m[2].contains("去爬山吧");
        }
        assertTrue("the author got an interaction notice", told);

        // a tap on the comment replies to it
        View row = CommunityTestData.row(list, CommentData.class, c -> "去爬山吧".equals(c.getContent()));
        // Tapping a comment row opens the box as a reply to its writer, hinted with the writer's
        // nickname.
        CommentDialogFragment reply = openComment(activity, row);
        assertEquals("回复@评论员", ((EditText) reply.getView().findViewById(R.id.et_content)).getHint().toString());
        send(reply, "我也去");
        // The only top-level comment is at index 0, so the reply must appear under it.
        waitFor("the reply to show", () -> comments(activity).get(0).getSecondCommentList().size() == 1);
        assertEquals("我也去", comments(activity).get(0).getSecondCommentList().get(0).getContent());
        JsonArray replies = serverComments(me, dynamicId).get(0).getAsJsonObject().getAsJsonArray("secondCommentList");
        assertEquals("我也去", replies.get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void commentWithAPhotoUploadsItToTheMediaStore() throws Exception {
        long author = signIn(2, "晒图的");
        String dynamicId = CommunityTestData.post(author, "看看我的猫");
        long me = vipMan("回图的");
        CommunityTestData.versionLoaded();
        CommunityDetailActivity activity = CommunityTestData.openDetail(dynamicId);
        CommentDialogFragment dialog = openComment(activity, CommunityTestData.detailHeader(activity).findViewById(R.id.tv_comment));

        // Permissions are granted first, so tapping choose-photo goes straight to the image
        // picker.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionList.getPermissions());
        dialog.getView().findViewById(R.id.iv_choose_photo).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The picker does not run under Robolectric. Its intent is read back, and a result with
        // one picked JPEG is fed back in.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        File photo = File.createTempFile("cat", ".jpg");
        Files.write(photo.toPath(), CommunityTestData.jpeg());
        ArrayList<MediaFile> picked = new ArrayList<>();
        picked.add(new MediaFile(photo.getPath(), "image/jpeg", "Camera", 0, 0, 64, 48));
        // The photo area stays hidden until a photo has been picked and uploaded.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.layout_photo).getVisibility());
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectMedias", picked));
        waitFor("the photo to upload", () -> dialog.getView().findViewById(R.id.layout_photo).getVisibility() == View.VISIBLE);

        send(dialog, "我的狗");
        waitFor("the comment to be sent", () -> serverComments(me, dynamicId).size() == 1);
        String url = serverComments(me, dynamicId).get(0).getAsJsonObject().get("photo").getAsString();
        String mediaBase = System.getProperty("club.media.base_url");
        // The stored URL sits under the media base URL in dynamic/. The object at that key must
        // hold the same bytes that were picked.
        assertTrue(url, url.startsWith(mediaBase + "dynamic/"));
        assertArrayEquals(CommunityTestData.jpeg(), server().mediaObject(url.substring(mediaBase.length())));
    }

    @Test
    public void commentingIsRefusedWithoutVipOrCertificationOrText() {
        long author = signIn(2, "发帖人");
        String dynamicId = CommunityTestData.post(author, "随便说说");

        // a man without VIP is asked to recharge instead of getting the comment box
        signIn(1, "没会员");
        // Without VIP, the tap shows the recharge notice and no comment dialog is added.
        CommunityDetailActivity activity = CommunityTestData.openDetail(dynamicId);
        CommunityTestData.detailHeader(activity).findViewById(R.id.tv_comment).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeNoticeDialog);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment"));

        // a woman who has not passed certification cannot send
        long woman = signIn(2, "未认证");
        // The woman signs in uncertified, so send is refused with the certification toast.
        activity = CommunityTestData.openDetail(dynamicId);
        CommentDialogFragment dialog = openComment(activity, CommunityTestData.detailHeader(activity).findViewById(R.id.tv_comment));
        send(dialog, "你好");
        assertEquals("人脸认证和实名认证审核通过后，解锁全部功能", ShadowToast.getTextOfLatestToast());

        // once certified, blank text is refused
        CommunityTestData.certify(woman);
        send(dialog, "   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the server.
        assertEquals(0, serverComments(woman, dynamicId).size());
    }

    @Test
    public void refusedCommentShowsTheServersMessage() {
        long author = signIn(2, "删帖的");
        String dynamicId = CommunityTestData.post(author, "马上删");
        vipMan("慢一步");
        CommunityDetailActivity activity = CommunityTestData.openDetail(dynamicId);
        CommentDialogFragment dialog = openComment(activity, CommunityTestData.detailHeader(activity).findViewById(R.id.tv_comment));
        // The dynamic is deleted after the box opens. The send then reaches the server and is
        // refused, and the toast shows the server's message. The dialog stays open and no comment
        // is added.
        CommunityTestData.request("DELETE", author, "dynamics", "dynamicId", dynamicId);

        send(dialog, "还在吗");
        waitFor("the refusal", () -> "动态不存在或已删除".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isAdded());
        assertEquals(0, comments(activity).size());
    }
}
