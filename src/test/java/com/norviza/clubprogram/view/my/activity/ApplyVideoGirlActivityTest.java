/*
 * Applies as a video goddess from the My tab. Face and voice verification are passed on the server
 * first, the app's profile must show them, then a clip is handed back as the camera screen would
 * and the application is confirmed. The other test passes only face verification and expects the
 * tile to refuse to open. Each test reaches the tile through launchMain and openMyTab after
 * newProcess.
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
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.club.activity.BeautyCameraActivity;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.PermissionList;
import goodnight.not.club.R;

/** Applying to be a video goddess with a recorded clip, and the application's status. */
@RunWith(RobolectricTestRunner.class)
public class ApplyVideoGirlActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aVerifiedWomanAppliesWithHerClipAndSeesItUnderReview() {
        long me = signIn(2, "想当女神");
        // Both audits are made before the app launches, so the profile it first loads already
        // carries them.
        server().audit(me, "face", true, null);
        server().audit(me, "voice", true, null);
        MyFragment my = openMyTab(launchMain());
        // Status 2 is the value this test waits for after a passed voice audit, and the tile's
        // title must have been updated too before it is tapped.
        waitFor("the verified profile", () -> MyApplication.getInstance().getUserData().getVerifyStatus().getVoiceStatus() == 2
                && "申请视频女神".equals(text(my.getView(), R.id.tv_video_girl_title)));
        my.getView().findViewById(R.id.layout_video_girl).performClick();
        ApplyVideoGirlActivity apply = start(ApplyVideoGirlActivity.class, waitForStarted(my.getActivity()));
        // Camera permission is granted before the record tap, so the tap goes straight to the
        // camera screen.
        shadowOf(apply.getApplication()).grantPermissions(PermissionList.getCameraPermissions());

        apply.findViewById(R.id.layout_go_record).performClick();
        Intent camera = waitForStarted(apply);
        assertEquals(BeautyCameraActivity.class.getName(), camera.getComponent().getClassName());
        // the camera screen records, uploads and hands back the clip's address with its length
        shadowOf(apply).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("intent_path", server().baseUrl() + "media/videogirl/video/selfie.mp4?duration=20"));
        apply.findViewById(R.id.tv_confirm).performClick();

        // Confirming must start the status page; the success toast comes with it.
        VideoGirlStatusActivity status = start(VideoGirlStatusActivity.class, waitForStarted(apply));
        assertEquals("申请成功", lastToast());
        waitFor("under review", () -> "审核中".equals(text(status.getWindow().getDecorView(), R.id.tv_refund_status)));
    }

    @Test
    public void withoutVoiceVerificationTheTileRefusesToOpen() {
        long me = signIn(2, "还没认证");
        server().audit(me, "face", true, null);
        MyFragment my = openMyTab(launchMain());
        // The verify status is checked for null first, since it is not loaded until the profile
        // arrives.
        waitFor("the verified face", () -> MyApplication.getInstance().getUserData().getVerifyStatus() != null
                && MyApplication.getInstance().getUserData().getVerifyStatus().getFaceStatus() == 2);

        my.getView().findViewById(R.id.layout_video_girl).performClick();

        assertEquals("请先通过语音认证", lastToast());
        // openMyTab drained earlier starts, so any started activity here would have come from the
        // refused tap.
        assertEquals(null, shadowOf(my.getActivity()).getNextStartedActivity());
    }
}
