/*
 * Exercises the verification page that a woman sees as the main screen's list tab. open signs her
 * in, reloads her profile, loads the version data and logs her into messaging before building the
 * main screen. It also stores her id in woman for later server calls. takeFacePhoto grants the
 * camera permission, taps the face row and answers the camera request by hand with an uploaded
 * photo's address, after which the row reads as under review. The tests then have the server audit
 * the face check and wait for the row to follow, or tap the other unverified rows and check which
 * screen each one starts.
 */
package com.norviza.clubprogram.view.microphone.fragment;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.click;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.imLogin;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.lastToast;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.loadVersion;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.openListTab;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.openMain;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.reloadUser;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.norviza.clubprogram.view.main.activity.CameraActivity;
import com.norviza.clubprogram.view.my.activity.CertificationCardActivity;
import com.norviza.clubprogram.view.my.activity.EditAvatarActivity;
import com.norviza.clubprogram.view.my.activity.VoiceRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import app.util.PermissionList;
import goodnight.not.club.R;

/** A woman's verification rows, the face verification and its review result. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationFragmentTest {

    /**
     * This is set by open, so a test must call open before anything that reads it.
     */
    private long woman;

    /** The verification page: the main screen's second tab for a woman not yet certified, signed in as her login left her. */
    private AuthenticationFragment open() {
        woman = signIn(2, "认证的她");
        reloadUser(woman);
        loadVersion();
        imLogin(woman);
        return openListTab(openMain());
    }

    /** Takes a face photo: the camera screen answers with the uploaded photo's address. */
    private void takeFacePhoto(AuthenticationFragment page) {
        // The camera permission is granted first, because the tap below is expected to start the
        // camera screen straight away.
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PermissionList.getCameraPermissions());
        click(page.getView().findViewById(R.id.tv_face_result));
        ShadowActivity.IntentForResult camera = Shadows.shadowOf(page.getActivity()).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The camera result carries the photo address in the intent_path extra. The address is
        // built from the server's base URL and the woman's id.
        Shadows.shadowOf(page.getActivity()).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("intent_path", server().baseUrl() + "media/face-verification/" + woman + ".jpg"));
        // The submission completes later, so the toast is waited for, and the row's review label
        // is checked only after it.
        waitFor("the submission", () -> "提交成功,请耐心等待审核～".equals(lastToast()));
        assertEquals("审核中", text(page.getView(), R.id.tv_face_result));
    }

    @Test
    public void faceVerificationIsSubmittedAndItsApprovalArrives() {
        AuthenticationFragment page = open();
        assertEquals("去认证", text(page.getView(), R.id.tv_face_result));

        takeFacePhoto(page);
        // The audit is made on the server after submission. The page must pick it up without any
        // tap, hence the wait on the row text.
        server().audit(woman, "face", true, null);

        waitFor("the approval", () -> "已认证".equals(text(page.getView(), R.id.tv_face_result)));
    }

    @Test
    public void rejectedFaceShowsTheReasonAndCanBeRetaken() {
        AuthenticationFragment page = open();
        takeFacePhoto(page);

        // A failed audit with a reason sends the face row back to its first label and shows the
        // reason in tv_face_failed_tip. Tapping the row again must start the camera once more.
        server().audit(woman, "face", false, "照片不清晰，请重新拍摄");

        waitFor("the rejection", () -> "去认证".equals(text(page.getView(), R.id.tv_face_result)));
        assertEquals("照片不清晰，请重新拍摄", text(page.getView(), R.id.tv_face_failed_tip));
        click(page.getView().findViewById(R.id.tv_face_result));
        assertEquals(CameraActivity.class.getName(),
                Shadows.shadowOf(page.getActivity()).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void unverifiedRowsOpenTheirVerifications() {
        AuthenticationFragment page = open();
        assertEquals("去认证", text(page.getView(), R.id.tv_real_name_result));
        assertEquals("去认证", text(page.getView(), R.id.tv_voice_result));
        assertEquals("去认证", text(page.getView(), R.id.tv_avatar_result));

        // Each tap is followed by waitForStarted before the next tap, so every started intent is
        // matched to the row that caused it.
        click(page.getView().findViewById(R.id.tv_real_name_result));
        assertEquals(CertificationCardActivity.class.getName(), waitForStarted(page.getActivity()).getComponent().getClassName());
        click(page.getView().findViewById(R.id.tv_voice_result));
        assertEquals(VoiceRecordActivity.class.getName(), waitForStarted(page.getActivity()).getComponent().getClassName());
        click(page.getView().findViewById(R.id.tv_avatar_result));
        assertEquals(EditAvatarActivity.class.getName(), waitForStarted(page.getActivity()).getComponent().getClassName());
    }
}
