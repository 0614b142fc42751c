/*
 * Robolectric tests for the voice-comment dialog on a post's detail screen. Each test signs users
 * in, seeds a post, opens the detail screen and taps the voice button so the dialog shows. A
 * recording is simulated by tapping the centre icon, writing CLIP into the dialog's voicePath
 * while main-looper time advances, and tapping it again. Send is then tapped past the button's tap
 * guard. One test checks that a 6-second clip is posted and stored under the media base URL. The
 * other checks the voice-verification gate for a woman and the 5-second minimum.
 */
package com.norviza.clubprogram.view.community.dialog;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norviza.clubprogram.entiy.community.CommentData;
import com.norviza.clubprogram.view.community.CommunityTestData;
import com.norviza.clubprogram.view.community.activity.CommunityDetailActivity;
import com.norviza.clubprogram.view.community.adapter.CommentDetailAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import goodnight.not.club.R;

@RunWith(RobolectricTestRunner.class)
public class CommentVoiceDialogFragmentTest {

    /**
     * Written as the recorded file; the stored media object is later compared to these bytes
     * exactly, so the test proves the upload carries the file unchanged.
     */
    private static final byte[] CLIP = "#!AMR\n 六秒的语音".getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() {
        // Called before each test, only for its effect; the value is not kept here.
        server();
    }

    @After
    public void tearDown() {
        // Runs tasks still queued on the main looper, so a test's last tap does not leave posted
        // work pending.
        ShadowLooper.idleMainLooper();
    }

    private static CommentVoiceDialogFragment openVoice(CommunityDetailActivity activity) {
        // Pending main-looper work from opening the detail screen runs first, so the voice button
        // has its click handling before it is pressed.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.iv_voice).performClick();
        // Looks the dialog up by the tag it is shown under; the second test expects nothing under
        // this tag when voice is refused.
        return CommunityTestData.shown(activity.getSupportFragmentManager(), "CommentVoiceDialogFragment");
    }

    /** Taps record, speaks for the given seconds (the microphone writes the clip) and taps stop. */
    private static void record(CommentVoiceDialogFragment dialog, int seconds) throws Exception {
        // The first tap starts recording, and voicePath is read only after it.
        dialog.getView().findViewById(R.id.iv_center_icon).performClick();
        // Stands for the microphone's output: the file must hold data before stop is tapped, since
        // that is what gets uploaded.
        Files.write(new File(dialog.voicePath).toPath(), CLIP);
        // Advances main-looper time by the recording length plus 100 ms, e.g. 6 s gives 6100 ms,
        // so the dialog's timer has passed the last whole second before stop.
        ShadowLooper.idleMainLooper(seconds * 1000L + 100, java.util.concurrent.TimeUnit.MILLISECONDS);
        dialog.getView().findViewById(R.id.iv_center_icon).performClick();
        // Runs whatever the stop tap posted, so the send button's visibility is settled when it is
        // checked.
        ShadowLooper.idleMainLooper();
    }

    private static void tapSend(CommentVoiceDialogFragment dialog) throws InterruptedException {
        // past the send button's double-tap guard (500 ms, wall clock)
        Thread.sleep(600);
        // The tap itself; the sleep above matters because the guard measures wall-clock time,
        // which idling the looper does not move.
        dialog.getView().findViewById(R.id.iv_send_voice).performClick();
    }

    @Test
    public void recordedVoiceCommentIsUploadedAndPosted() throws Exception {
        // Gender 2 author posts first; the commenter then signs in as gender 1, so the comment is
        // made on someone else's post.
        long author = signIn(2, "听声音的");
        String dynamicId = CommunityTestData.post(author, "说句话吧");
        long me = signIn(1, "低音炮");
        CommunityTestData.versionLoaded();
        CommunityDetailActivity activity = CommunityTestData.openDetail(dynamicId);

        CommentVoiceDialogFragment dialog = openVoice(activity);
        record(dialog, 6);
        // The send button must be showing once recording stops; tapSend taps it regardless.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.iv_send_voice).getVisibility());
        tapSend(dialog);

        RecyclerView list = activity.findViewById(R.id.recycleView);
        // The list fills asynchronously after sending. The post had no comments before, so item 0
        // is the new one.
        waitFor("the voice comment to show", () -> !((CommentDetailAdapter) list.getAdapter()).getData().isEmpty());
        CommentData shown = ((CommentDetailAdapter) list.getAdapter()).getData().get(0);
        assertEquals(2, shown.getContentType());
        // Reads page 1 of the post's comments straight from the server as the commenter, to check
        // what was stored rather than what the list shows.
        JsonObject stored = CommunityTestData.request("GET", me, "comments", "dynamicId", dynamicId, "page", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        String url = stored.get("content").getAsString();
        String base = System.getProperty("club.media.base_url");
        // The URL must sit under the media base's voice-verification folder and end in .amr with
        // the recorded length, e.g. 6 seconds gives "?duration=6".
        assertTrue(url, url.startsWith(base + "voice-verification/") && url.endsWith(".amr?duration=6"));
        assertEquals(2, stored.get("contentType").getAsInt());
        // The object key is the URL between the base and '?'. For base +
        // "voice-verification/a.amr?duration=6" it is "voice-verification/a.amr".
        assertArrayEquals(CLIP, server().mediaObject(url.substring(base.length(), url.indexOf('?'))));
    }

    @Test
    public void voiceCommentNeedsVoiceVerificationForWomenAndFiveSeconds() throws Exception {
        long author = signIn(1, "男楼主");
        String dynamicId = CommunityTestData.post(author, "来点声音");

        long woman = signIn(2, "没声音认证");
        CommunityDetailActivity activity = CommunityTestData.openDetail(dynamicId);
        // This woman has no voice verification yet, so the tap only shows the toast checked next
        // and opens no dialog.
        activity.findViewById(R.id.iv_voice).performClick();
        assertEquals("请在【我的】页面完成\"声音认证\"", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CommentVoiceDialogFragment"));

        // Turning on isVoiceOpen for her profile is enough for the same button to open the dialog
        // on the next tap.
        CommunityTestData.profile(woman, "isVoiceOpen", 1);
        CommentVoiceDialogFragment dialog = openVoice(activity);
        // A 3-second clip is below the 5-second minimum, so send is refused with a toast.
        record(dialog, 3);
        tapSend(dialog);
        assertEquals("语音不能小于5秒", ShadowToast.getTextOfLatestToast());
        // Nothing reached the server: page 1 of the post's comments is empty.
        assertEquals(0, CommunityTestData.request("GET", woman, "comments", "dynamicId", dynamicId, "page", "1")
                .getAsJsonArray("data").size());
    }
}
