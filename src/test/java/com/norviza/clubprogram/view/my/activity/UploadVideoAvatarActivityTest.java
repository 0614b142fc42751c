/*
 * Follows a video-goddess applicant from the my tab through uploading a video avatar to its review
 * status, then refuses it on the server and checks the refusal text. Face, voice and video-check
 * approvals are set on the server first. The test then waits until the my tab shows the video
 * goddess tile and voice status 2 before tapping it. The status pages are read through the
 * window's decor view, and the refusal is read from a newly built status screen.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.lastToast;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.pickVideo;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.request;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.PermissionList;
import goodnight.not.club.R;

/** A video goddess uploads her video avatar and follows its review. */
@RunWith(RobolectricTestRunner.class)
public class UploadVideoAvatarActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void anUploadedVideoAvatarGoesToReviewAndARefusalShowsItsReason() {
        long me = signIn(2, "视频女神");
        // Three approvals and an approved video check are in place before any screen opens.
        server().audit(me, "face", true, null);
        server().audit(me, "voice", true, null);
        request("POST", me, "videochecks/submit", "video", server().baseUrl() + "media/videogirl/video/check.mp4");
        server().audit(me, "videoCheck", true, null);
        MyFragment my = openMyTab(launchMain());
        waitFor("the video goddess tile", () -> "视频女神".equals(text(my.getView(), R.id.tv_video_girl_title))
                && MyApplication.getInstance().getUserData().getVerifyStatus().getVoiceStatus() == 2);

        my.getView().findViewById(R.id.layout_video_girl).performClick();
        UploadVideoAvatarActivity upload = start(UploadVideoAvatarActivity.class, waitForStarted(my.getActivity()));
        // Media permission is granted before the add tap, so the picker opens at once.
        shadowOf(upload.getApplication()).grantPermissions(PermissionList.getMediaPermissions());
        upload.findViewById(R.id.layout_add_video).performClick();
        // pickVideo answers the picker that the add tap started, with the value 15.
        pickVideo(upload, waitForStarted(upload), 15);
        // The delete button becoming visible is taken as the sign that the upload finished.
        waitFor("the uploaded video", () -> upload.findViewById(R.id.delete_video).getVisibility() == View.VISIBLE);

        upload.findViewById(R.id.tv_confirm).performClick();
        UploadVideoAvatarStatusActivity status = start(UploadVideoAvatarStatusActivity.class, waitForStarted(upload));
        assertEquals("提交成功", lastToast());
        View page = status.getWindow().getDecorView();
        waitFor("under review", () -> "审核中".equals(text(page, R.id.tv_refund_status)));
        String video = request("GET", me, "videochecks/status").getAsJsonObject().toString();
        // The server copy must hold videoAvatarStatus 1, matching the under-review text on screen.
        assertTrue(video, video.contains("\"videoAvatarStatus\":1"));

        server().audit(me, "videoAvatar", false, "画面不清晰");
        // A fresh status screen loads the refusal, whose reason follows the prefix after a line
        // break.
        UploadVideoAvatarStatusActivity again = org.robolectric.Robolectric.buildActivity(UploadVideoAvatarStatusActivity.class).setup().get();
        View refused = again.getWindow().getDecorView();
        waitFor("the refusal", () -> "很抱歉，视频形象申请未通过".equals(text(refused, R.id.tv_refund_status)));
        assertEquals("审核未通过原因:\n画面不清晰", text(refused, R.id.tv_refund_reason));
    }
}
