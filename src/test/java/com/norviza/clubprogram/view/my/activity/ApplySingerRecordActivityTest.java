/*
 * Robolectric tests of the singer application page, with the microphone replaced by the
 * RecordingMicrophone shadow and a fresh process set up before each test. The page is built
 * directly and granted storage permissions. sing then records for a given number of looper seconds
 * and returns the length the page counted. After that, the song is sent and a cover is picked, and
 * confirming starts the status page. The tests follow an application through review and refusal,
 * and check the validation toasts and their order.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.lastToast;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.pickPhoto;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norviza.clubprogram.view.my.RecordingMicrophone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import app.util.PermissionList;
import goodnight.not.club.R;

/** Applying to be a singer and following the application's status. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingMicrophone.class)
public class ApplySingerRecordActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    /**
     * Idles after the click so that work posted by the click handler has run before the next read.
     */
    private static void tap(View screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int icon(View screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Opens the recorder, sings for about this many seconds and stops; the length the page counted, e.g. "30''". */
    private static String sing(ApplySingerRecordActivity apply, int seconds) {
        // view_start_record opens the recorder, and the first iv_center_icon tap starts recording.
        // The idle then moves the page's timer forward by the given seconds. The duration text is
        // read before the stopping tap, and its "s" is replaced with two quotes: a counter that
        // reads "31s" is returned as "31''", the format tv_duration uses.
        View screen = apply.getWindow().getDecorView();
        tap(screen, R.id.view_start_record);
        tap(screen, R.id.iv_center_icon);
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        String counted = text(screen, R.id.tv_voice_duration).replace("s", "''");
        tap(screen, R.id.iv_center_icon);
        return counted;
    }

    private static ApplySingerRecordActivity applyPage() {
        ApplySingerRecordActivity apply = Robolectric.buildActivity(ApplySingerRecordActivity.class).setup().get();
        // Storage permissions are granted after setup, so the later cover pick does not stop at a
        // permission request.
        shadowOf(apply.getApplication()).grantPermissions(PermissionList.getStoragePermissions());
        return apply;
    }

    @Test
    public void aSubmittedApplicationOpensTheStatusPageUnderReview() {
        long me = signIn(1, "歌手小王");
        ApplySingerRecordActivity apply = applyPage();
        View screen = apply.getWindow().getDecorView();
        ((EditText) apply.findViewById(R.id.et_content)).setText("小幸运");

        String length = sing(apply, 31);
        // the player cannot open this take: the preview stops at once instead of counting on
        tap(screen, R.id.iv_center_icon);
        assertEquals(R.mipmap.club_btn_order_taking_sound_suspend, icon(screen, R.id.iv_center_icon));
        // From here on, the shadow media player reports a 31000 ms length for every data source,
        // whatever it is.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(31000, 0));
        tap(screen, R.id.iv_send_voice);
        // The send is asynchronous; it is done when the song card shows the same length that the
        // recorder counted.
        waitFor("the uploaded song", () -> length.equals(text(screen, R.id.tv_duration)));

        tap(screen, R.id.img_cover);
        Intent picker = waitForStarted(apply);
        // Pausing and resuming around pickPhoto copy the page leaving for the picker and coming
        // back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(apply);
        pickPhoto(apply, picker);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(apply);
        waitFor("the uploaded song list", () -> apply.findViewById(R.id.img_cover).getVisibility() == View.GONE);
        // the sent song still plays from its card after the picker paused the page
        tap(screen, R.id.layout_voice);
        assertEquals(R.mipmap.club_icon_main_voice_suspend, icon(screen, R.id.iv_voice_control));

        tap(screen, R.id.tv_confirm);
        // The status page is started from the intent that the apply page fired when confirmed.
        SingerStatusActivity status = start(SingerStatusActivity.class, waitForStarted(apply));
        assertEquals("申请成功", lastToast());
        waitFor("the status", () -> "审核中".equals(text(status.getWindow().getDecorView(), R.id.tv_refund_status)));
    }

    @Test
    public void aRefusedApplicationShowsTheReasonAndLeadsToApplyingAgain() {
        long me = signIn(2, "歌手小丽");
        ApplySingerRecordActivity apply = applyPage();
        View screen = apply.getWindow().getDecorView();
        ((EditText) apply.findViewById(R.id.et_content)).setText("后来");
        // Unlike the first test, both uploads are awaited in a single poll with no pause or resume
        // around the picker.
        String length = sing(apply, 40);
        tap(screen, R.id.iv_send_voice);
        tap(screen, R.id.img_cover);
        pickPhoto(apply, waitForStarted(apply));
        waitFor("both uploads", () -> apply.findViewById(R.id.img_cover).getVisibility() == View.GONE
                && length.equals(text(screen, R.id.tv_duration)));
        tap(screen, R.id.tv_confirm);
        // The status intent is only awaited here; the status page is built fresh after the server
        // refuses the application.
        waitForStarted(apply);

        server().audit(me, "singer", false, "音质不清晰");
        SingerStatusActivity status = Robolectric.buildActivity(SingerStatusActivity.class).setup().get();
        View page = status.getWindow().getDecorView();
        waitFor("the refusal", () -> "很抱歉，申请未通过".equals(text(page, R.id.tv_refund_status)));
        // The refusal reason comes after a fixed label and a line break.
        assertEquals("审核未通过原因:\n音质不清晰", text(page, R.id.tv_refund_reason));
        tap(page, R.id.tv_re_refund);
        assertEquals(ApplySingerRecordActivity.class.getName(), waitForStarted(status).getComponent().getClassName());
    }

    @Test
    public void aShortRecordingOrAMissingSongNameIsRefusedBeforeSending() {
        signIn(1, "歌手小李");
        ApplySingerRecordActivity apply = applyPage();
        View screen = apply.getWindow().getDecorView();

        // Ten seconds is under the 30-second minimum, so the page refuses the take and keeps the
        // send button hidden.
        sing(apply, 10);
        assertEquals("录制时长不足30秒，请重新录制", lastToast());
        assertEquals(View.GONE, apply.findViewById(R.id.iv_send_voice).getVisibility());

        // The song name is checked before the recording: with no name, only the name toast
        // appears, and the recording toast comes once a name is set.
        tap(screen, R.id.tv_confirm);
        assertEquals("请输入歌曲名", lastToast());
        ((EditText) apply.findViewById(R.id.et_content)).setText("晴天");
        tap(screen, R.id.tv_confirm);
        assertEquals("请提交录制歌曲", lastToast());
    }
}
