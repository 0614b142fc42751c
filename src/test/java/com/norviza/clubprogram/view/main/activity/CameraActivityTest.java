/*
 * Exercises the camera screen as the refund form uses it: the form starts CameraActivity and the
 * test presses the shutter. The test then waits for the upload, and the camera must finish with
 * the media URL in its result intent. That result is handed back to the form, which must show the
 * photo. The second test breaks the upload keys and resets MediaUploader's singleton so the upload
 * is refused. The camera must then stay open with a toast.
 */
package com.norviza.clubprogram.view.main.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.my.activity.TeenRefundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.util.ClubUtils;
import app.util.MediaUploader;
import app.util.PermissionList;
import goodnight.not.club.R;

/** A photo taken with the camera screen is uploaded and its URL handed back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /** Taps a view and lets the frame pass (the click binding takes one tap a frame). */
    private static void tap(View view) {
        view.performClick();
        // Without idling the looper, a second tap in the same test would be ignored by the click
        // binding's one-tap-a-frame rule.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The media base from the test run. Uploaded URLs are checked against it and cut down to their
     * server key.
     */
    private static final String MEDIA = System.getProperty("club.media.base_url");

    /** The camera view's shutter button. */
    private static View shutter(CameraActivity camera) {
        // The shutter has no id of its own, so it is found among the camera view's direct children
        // as the TextView whose text matches. A missing one fails with a plain message rather than
        // a null pointer.
        ViewGroup view = camera.findViewById(R.id.jcameraview);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof TextView && "拍照".contentEquals(((TextView) view.getChildAt(i)).getText())) {
                return view.getChildAt(i);
            }
        }
        throw new AssertionError("no shutter");
    }

    @Test
    public void theRefundFormsHandHeldIdPhotoIsTakenUploadedToRefundAndShown() {
        signIn(1, "退款家长");
        // Granting camera permissions up front keeps the form from stopping at a permission
        // request before it starts the camera.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionList.getCameraPermissions());
        TeenRefundActivity form = Robolectric.buildActivity(TeenRefundActivity.class).setup().get();
        tap(form.findViewById(R.id.img_hand_id));
        Intent open = waitForStarted(form);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open).setup().get();

        tap(shutter(camera));
        // The camera finishes only once the upload succeeds, so finishing is the signal that the
        // result intent is set.
        waitFor("the upload", camera::isFinishing);

        Intent result = Shadows.shadowOf(camera).getResultIntent();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(camera).getResultCode());
        String url = result.getStringExtra("intent_path");
        assertTrue(url, url.startsWith(MEDIA + "refund/") && url.endsWith(".jpg"));
        assertEquals(2, result.getIntExtra("result_data_type", 0));
        // Stripping the media base leaves the object key; for example, MEDIA + "refund/x.jpg"
        // gives "refund/x.jpg". That key must exist in the server's store.
        assertNotNull("stored under its key", server().mediaObject(url.substring(MEDIA.length())));

        // The result is delivered to the form by hand because Robolectric does not route it
        // between the two activities. The close icon showing means the form accepted the photo.
        Shadows.shadowOf(form).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, form.findViewById(R.id.img_hand_id_close).getVisibility());
    }

    @Test
    public void aRefusedUploadShowsItsMessageAndKeepsTheCameraOpen() throws Exception {
        signIn(2, "传不上");
        // keys that do not match the server's: the store refuses the signed upload
        MyApplication.getInstance().getVersionData().setAccessKeySecret(ClubUtils.encryptDes("not-the-server-secret"));
        // MediaUploader keeps a static instance built from the keys, so it is cleared here to make
        // the next upload use the bad secret.
        Field instance = MediaUploader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            CameraActivity.startCamera(from, true, 7);
            CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
            tap(shutter(camera));
            waitFor("the failure", () -> "上传失败，请重新上传".equals(ShadowToast.getTextOfLatestToast()));
            // On a refused upload the camera stays open so the user can take the photo again.
            assertFalse(camera.isFinishing());
        } finally {
            // the next upload reads the keys again
            instance.set(null, null);
        }
    }
}
