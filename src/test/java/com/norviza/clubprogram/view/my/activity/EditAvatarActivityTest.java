/*
 * Follows a woman's avatar change through review. With face verification passed, she picks a
 * photo, the test supplies the crop result by hand, and submitting closes the page with the
 * uploaded URL as its result. The server marks the avatar as pending and keeps it off the profile
 * until an avatar audit passes, and that result reaches the app over IM. A woman without face
 * verification is turned away when the page opens.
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
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.pickPhoto;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.request;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.daltelix.chat.AdapterClient;
import com.google.gson.JsonObject;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.my.fragment.MyFragment;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.util.PermissionList;
import goodnight.not.club.R;

/** A woman's new avatar goes to review against her face photo before it is shown. */
@RunWith(RobolectricTestRunner.class)
public class EditAvatarActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static EditAvatarActivity openAvatarPage(MyFragment my) {
        // The avatar page's check needs the verify status, so the status must be loaded before the
        // page opens.
        waitFor("the profile", () -> MyApplication.getInstance().getUserData().getVerifyStatus() != null);
        my.getView().findViewById(R.id.tv_edit_data).performClick();
        EditPersonalInfoActivity edit = start(EditPersonalInfoActivity.class, waitForStarted(my.getActivity()));
        edit.findViewById(R.id.ll_user_avatar).performClick();
        return start(EditAvatarActivity.class, waitForStarted(edit));
    }

    @Test
    public void aVerifiedWomansAvatarIsSubmittedForReviewAndShownOncePassed() throws Exception {
        long me = signIn(2, "换头像");
        // Passing the face audit first is what lets the avatar page stay open.
        server().audit(me, "face", true, null);
        MyFragment my = openMyTab(launchMain());
        // The review result arrives over IM, so the IM login must be up before the audit is sent.
        waitFor("the IM login", () -> AdapterClient.getInstance().isLoggedIn());
        EditAvatarActivity avatar = openAvatarPage(my);
        assertEquals("头像认证", ((TextView) avatar.findViewById(R.id.tv_title)).getText().toString());

        // Storage permissions are granted up front so that tapping the avatar goes straight to the
        // photo picker.
        shadowOf(avatar.getApplication()).grantPermissions(PermissionList.getStoragePermissions());
        avatar.findViewById(R.id.img_avatar).performClick();
        File photo = pickPhoto(avatar, waitForStarted(avatar));
        // The next started activity is the cropper, and its output URI is where the page reads the
        // cropped image.
        Intent crop = waitForStarted(avatar);
        Uri cropped = UCrop.getOutput(crop);
        // The cropper never runs here, so the test copies the picked photo to its output path.
        Files.copy(photo.toPath(), new File(cropped.getPath()).toPath());
        // Delivering the crop intent's own extras as the result gives the page the output URI it
        // asked for.
        shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtras(crop.getExtras()));
        avatar.findViewById(R.id.tv_change_avatar).performClick();

        waitFor("the submission", avatar::isFinishing);
        // The uploaded avatar URL comes back as the avatar extra of the finished page's result.
        String url = shadowOf(avatar).getResultIntent().getStringExtra("avatar");
        JsonObject data = request("GET", me, "users/v6", "withVerifyStatus", "1").getAsJsonObject();
        // avatarStatus 1 is what the server reports right after submission, while the review is
        // pending.
        assertEquals(1, data.getAsJsonObject("verifyStatus").get("avatarStatus").getAsInt());
        // The profile has no avatar field yet, so the new avatar stays hidden until approval.
        assertTrue("not shown before the review", !data.getAsJsonObject("userInfo").has("avatar"));

        server().audit(me, "avatar", true, null);
        // The passed audit is detected through the app's profile flag, which changes once the IM
        // message is handled.
        waitFor("the passed review over IM", () -> MyApplication.getInstance().getUserInfo().getIsCommunityCertification() == 1);
        // After approval, the server's profile avatar is exactly the URL the page submitted.
        assertEquals(url, request("GET", me, "users/v6").getAsJsonObject().getAsJsonObject("userInfo").get("avatar").getAsString());
    }

    @Test
    public void aWomanWithoutFaceVerificationIsSentBack() {
        signIn(2, "没人脸");
        EditAvatarActivity avatar = openAvatarPage(openMyTab(launchMain()));

        // Without face verification, the page shows this toast and closes at once.
        assertEquals("请先通过人脸认证", lastToast());
        assertTrue(avatar.isFinishing());
    }
}
