/*
 * Exercises one-to-one video calls end to end: the signed-in app places or answers the call, and a
 * CallPeer plays the other device. Each test drives the call kit, opens the screen it started
 * through an ActivityController, and waits on visible views. It also checks the peer's lists of
 * joined, video and offline uids and the server's balance and order records. The voice test's
 * helpers (nextStarted, callerRings, awaitConnected, passTime) are reused for the shared parts of
 * the flow. The kit is reset before each test and the call screens are closed after it, so no call
 * state carries over.
 */
package com.norviza.clubprogram.view.club.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltelix.easecallkit.EaseCallKit;
import com.daltelix.easecallkit.base.EaseCallType;
import com.daltelix.easecallkit.utils.EaseCallAction;
import com.daltelix.easecallkit.utils.EaseCallState;
import com.daltelix.easecallkit.utils.EaseMsgUtils;
import com.norviza.clubprogram.application.MyApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import goodnight.not.club.R;

@RunWith(RobolectricTestRunner.class)
public class VideoCallActivityTest {

    @Before
    public void setUp() {
        server();
        CallPeer.idleCallKit();
    }

    @After
    public void tearDown() {
        CallPeer.closeScreens();
    }

    /** A man signed in here with IM, the VIP level video calls need and this balance. */
    private static long man(long balance) {
        // Video calls reuse the voice test's signed-in man and add VIP level 5 on the server.
        long man = VoiceCallActivityTest.man(balance);
        server().setProfile(man, "vip", 5);
        return man;
    }

    /** The man signed in here video-calls the woman and she answers with her camera on. */
    private static ActivityController<VideoCallActivity> connected(CallPeer woman, long man) throws Exception {
        EaseCallKit.getInstance().startVideoCall(woman.im, null, VideoCallActivity.class, 1, 0);
        // The kit itself starts VideoCallActivity; its intent is taken from the started ones and
        // driven through a controller.
        ActivityController<VideoCallActivity> controller = CallPeer.open(VideoCallActivity.class, VoiceCallActivityTest.nextStarted(VideoCallActivity.class));
        // Before the answer, the caller's hang-up button must be shown and not covered by the
        // nickname or state views.
        VoiceCallActivityTest.callerRings(controller.get(), R.id.btn_hangup_call_out, R.id.tv_nick_voice, R.id.tv_call_state_voice);
        // The woman's device answers, and the invite it received must carry the single-video call
        // type code.
        JSONObject invite = woman.answerInvite(man, true);
        assertEquals(EaseCallType.SINGLE_VIDEO_CALL.code, invite.getInt(EaseMsgUtils.CALL_TYPE));
        // The in-call hang-up button belongs to the connected layout, so its visibility marks the
        // connection.
        VoiceCallActivityTest.awaitConnected(controller.get(), R.id.btn_hangup_call);
        return controller;
    }

    /**
     * The remote area counts as showing video only when it is visible and holds exactly one
     * TextureView.
     */
    private static boolean showsVideo(ViewGroup layout) {
        return layout.getVisibility() == View.VISIBLE && layout.getChildCount() == 1 && layout.getChildAt(0) instanceof TextureView;
    }

    @Test
    public void manSeesTheHostOnVideoPaysAndHangsUp() throws Exception {
        CallPeer woman = CallPeer.videoWoman("小影");
        long man = man(500);
        ActivityController<VideoCallActivity> controller = connected(woman, man);
        VideoCallActivity call = controller.get();

        ViewGroup remote = call.findViewById(R.id.opposite_surface_layout);
        waitFor("her video shown", () -> showsVideo(remote));
        // The cast to int matches the uids the peer records from the channel; his uid appears once
        // his camera stream reaches her.
        waitFor("his video reaching her", () -> woman.videoUids.contains((int) man));
        assertEquals(1, CallPeer.payAndAwaitAnswers());
        // One payment is expected at connect: 500 − 60 = 440, so a video minute costs 60.
        waitFor("the first minute paid", () -> server().balance(man) == 440);
        // The balance kept in the app's user info must also show 440, not just the server.
        waitFor("his balance refreshed in the app", () -> "440".equals(MyApplication.getInstance().getUserInfo().getAssetDiamond()));

        CallPeer.tap(call.findViewById(R.id.ll_report));
        // The report control starts ReportActivity with type 6; the intent is read from the call
        // screen's own started activities.
        Intent report = Shadows.shadowOf(call).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(6, report.getIntExtra("type", 0));

        CallPeer.tap(call.findViewById(R.id.ll_camera));
        // Turning his camera off must remove his uid from her video uids.
        waitFor("his camera off for her", () -> !woman.videoUids.contains((int) man));

        CallPeer.tap(call.findViewById(R.id.btn_hangup_call));
        waitFor("the call screen to close", call::isFinishing);
        // The controller is destroyed after finishing, so the screen's teardown runs before the
        // peer is checked for his leaving.
        CallPeer.destroy(controller);
        waitFor("the host to see the man leave", () -> woman.offlineUids.contains((int) man));
        // Having no order in process means the server settled the order when the call ended; the
        // kit must also be idle again.
        assertTrue("the order is settled", woman.api("GET", "videoorders/inProcess").isNull("videoOrder"));
        assertEquals(EaseCallState.CALL_IDLE, EaseCallKit.getInstance().getCallState());
    }

    @Test
    public void hostAnswersAVideoCallAndHerHangUpEndsItForBoth() throws Exception {
        CallPeer man = CallPeer.create(1, "老周");
        // Here the man calls from another device with VIP 5 and 500 diamonds, and the woman signed
        // in on this device accepts video chats.
        server().setProfile(man.id, "vip", 5);
        server().setBalance(man.id, 500);
        long woman = signIn(2, "小视");
        server().setProfile(woman, "isAcceptVideoChat", 1);
        CallPeer.loginIm(woman);

        // ring sends the invite under call id callV1 and returns the channel name that is needed
        // to confirm the answer and to open the order.
        String channel = man.ring(woman, EaseCallType.SINGLE_VIDEO_CALL, "callV1");
        Intent ringing = VoiceCallActivityTest.nextStarted(VideoCallActivity.class);
        ActivityController<VideoCallActivity> controller = CallPeer.open(VideoCallActivity.class, ringing);
        VideoCallActivity call = controller.get();
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_video_calling_in).getVisibility());
        TextView state = call.findViewById(R.id.tv_call_state_voice);
        // Her incoming screen shows the 60 per minute she earns, the same amount the man pays.
        waitFor("her income shown", () -> state.getText().toString().equals("接通视频可获得收益60钻石/分钟"));

        CallPeer.tap(call.findViewById(R.id.btn_answer_call));
        // After her tap, his device confirms the answer for the same call id and channel, and only
        // then can her screen connect.
        man.confirmAnswer(woman, "callV1", channel, true);
        VoiceCallActivityTest.awaitConnected(call, R.id.btn_hangup_call);
        waitFor("his video shown", () -> showsVideo(call.findViewById(R.id.opposite_surface_layout)));
        // She is the side being paid, so the recharge button stays hidden.
        assertFalse("recharging is for the paying side", call.findViewById(R.id.btn_recharge).isShown());
        waitFor("her video reaching him", () -> man.videoUids.contains((int) woman));
        // His app opens the order with type 1; after 7 s her app asks the server for the running
        // order exactly once.
        man.api("PUT", "videoorders/update", "targetUserId", woman, "channelName", channel, "type", 1);
        VoiceCallActivityTest.passTime(7);
        assertEquals("her app asks for the running order", 1, CallPeer.payAndAwaitAnswers());

        CallPeer.tap(call.findViewById(R.id.btn_hangup_call));
        waitFor("her call screen to close", call::isFinishing);
        CallPeer.destroy(controller);
        waitFor("the caller to see her leave", () -> man.offlineUids.contains((int) woman));
        assertTrue("the order is settled", man.api("GET", "videoorders/inProcess").isNull("videoOrder"));
        assertEquals(EaseCallState.CALL_IDLE, EaseCallKit.getInstance().getCallState());
    }

    @Test
    public void serverMutesAndThenEndsACallThatBreaksTheRules() throws Exception {
        CallPeer woman = CallPeer.videoWoman("小违");
        long man = man(500);
        ActivityController<VideoCallActivity> controller = connected(woman, man);
        VideoCallActivity call = controller.get();
        // The first payment, seen as 440 left, confirms that the call is billed before the server
        // steps in.
        CallPeer.payAndAwaitAnswers();
        waitFor("the first minute paid", () -> server().balance(man) == 440);

        TextView violation = call.findViewById(R.id.tv_violation_content);
        assertEquals(View.GONE, violation.getVisibility());
        // serverAction delivers the named event with its text to the man's app; the mute event
        // must make the hidden violation notice visible.
        CallPeer.serverAction(man, "ETM_VideoChatViolationMute", "检测到违规内容，已静音");
        waitFor("the violation notice", () -> violation.getVisibility() == View.VISIBLE);
        assertFalse("the notice says why", violation.getText().toString().isEmpty());
        // Advancing the main looper by 16 s runs past the 15 s lock, after which the notice must
        // be hidden again.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals("the mute lock ends after 15 s", View.GONE, violation.getVisibility());

        // The violation-over event ends the call without any tap, and the order is still settled.
        CallPeer.serverAction(man, "ETM_VideoChatViolationOver", "违规通话已结束");
        waitFor("the call to end", call::isFinishing);
        CallPeer.destroy(controller);
        waitFor("the host to see the man leave", () -> woman.offlineUids.contains((int) man));
        assertTrue("the order is settled", woman.api("GET", "videoorders/inProcess").isNull("videoOrder"));
    }

    @Test
    public void lowBalanceAfterAMinuteWarnsTheMan() throws Exception {
        CallPeer woman = CallPeer.videoWoman("小警");
        long man = man(100);
        ActivityController<VideoCallActivity> controller = connected(woman, man);
        VideoCallActivity call = controller.get();
        CallPeer.payAndAwaitAnswers();
        // With 100 diamonds, paying the first 60 leaves 40. That is less than one more minute, so
        // a warning dialog and a tip appear while the call keeps running.
        waitFor("the first minute paid", () -> server().balance(man) == 40);

        waitFor("the warning", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) warning.findViewById(R.id.tv_content)).getText().toString().contains("余额不足一分钟"));
        TextView tip = call.findViewById(R.id.tv_no_diamond_tip);
        waitFor("the low-balance tip", () -> tip.getVisibility() == View.VISIBLE);
        assertFalse("the tip says why", tip.getText().toString().isEmpty());
        assertFalse(call.isFinishing());
    }
}
