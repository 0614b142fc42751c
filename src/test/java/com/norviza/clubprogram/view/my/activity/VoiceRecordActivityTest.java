/*
 * Robolectric tests of the voice intro recorder opened from the My tab, with the microphone
 * shadowed and a fresh process set up for each test. A recording made by advancing looper time is
 * either sent for review, which the server then reports, or refused as too short. The test checks
 * the submission's result in three places: the toast, the server's verify status, and the toast
 * shown when the tile is tapped again.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.lastToast;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.request;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.norviza.clubprogram.view.my.RecordingMicrophone;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import goodnight.not.club.R;

/** Recording the voice intro from the My tab and submitting it for review. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingMicrophone.class)
public class VoiceRecordActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static VoiceRecordActivity openRecorder(MyFragment my) {
        my.getView().findViewById(R.id.layout_voice_item).performClick();
        // The recorder activity is created from the intent that the tile click started.
        return start(VoiceRecordActivity.class, waitForStarted(my.getActivity()));
    }

    /**
     * The first tap starts recording and the second stops it; the seconds of looper time in
     * between set the take's length.
     */
    private static void record(VoiceRecordActivity recorder, int seconds) {
        recorder.findViewById(R.id.iv_center_icon).performClick();
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        recorder.findViewById(R.id.iv_center_icon).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aRecordedIntroIsUploadedAndWaitsForReview() {
        long me = signIn(2, "好声音");
        MyFragment my = openMyTab(launchMain());
        VoiceRecordActivity recorder = openRecorder(my);

        record(recorder, 12);
        // the player cannot open this take: the preview stops at once instead of counting on
        recorder.findViewById(R.id.iv_center_icon).performClick();
        assertEquals(R.mipmap.club_btn_order_taking_sound_suspend, shadowOf(
                ((ImageView) recorder.findViewById(R.id.iv_center_icon)).getDrawable()).getCreatedFromResId());
        // The looper moves forward 16 ms, so tasks due within that time run before the send tap.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        recorder.findViewById(R.id.iv_send_voice).performClick();

        waitFor("the submission", recorder::isFinishing);
        assertEquals("提交审核成功", lastToast());
        // Asking for the user with withVerifyStatus returns a verifyStatus object, whose
        // voiceStatus must be 1 after the submission.
        JsonObject verify = request("GET", me, "users/v6", "withVerifyStatus", "1").getAsJsonObject().getAsJsonObject("verifyStatus");
        assertEquals(1, verify.get("voiceStatus").getAsInt());
        // Once the intro is under review, tapping the tile again shows a toast instead of opening
        // the recorder.
        my.getView().findViewById(R.id.layout_voice_item).performClick();
        assertEquals("审核中", lastToast());
    }

    @Test
    public void aRecordingUnderFiveSecondsIsRefused() {
        signIn(2, "太短了");
        VoiceRecordActivity recorder = openRecorder(openMyTab(launchMain()));

        // Three seconds is under the 5-second minimum, so the take is refused and the send button
        // stays hidden.
        record(recorder, 3);

        assertEquals("录制时长不足5秒，请重新录制", lastToast());
        assertEquals(View.GONE, recorder.findViewById(R.id.iv_send_voice).getVisibility());
    }
}
