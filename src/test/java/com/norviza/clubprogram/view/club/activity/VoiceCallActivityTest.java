/*
 * Exercises one-to-one voice calls on both sides. Sometimes the app signed in here dials a
 * CallPeer woman, and sometimes a CallPeer man on another device rings the host signed in here.
 * The tests drive the call kit and the screen it starts, and push the other side's signals through
 * the peer. They check screen state, signals, server balances, orders and call records. Time in a
 * call passes by advancing the main looper with passTime, which lets per-minute payments, ring
 * timeouts and delayed closes be checked in seconds. The static helpers here are also used by the
 * video test, which shares this flow.
 */
package com.norviza.clubprogram.view.club.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.daltelix.easecallkit.EaseCallKit;
import com.daltelix.easecallkit.base.EaseCallType;
import com.daltelix.easecallkit.utils.EaseCallAction;
import com.daltelix.easecallkit.utils.EaseCallState;
import com.daltelix.easecallkit.utils.EaseMsgUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import goodnight.not.club.R;

@RunWith(RobolectricTestRunner.class)
public class VoiceCallActivityTest {

    @Before
    public void setUp() {
        // The test server and call kit are prepared before each test and the call screens are
        // closed after it, so no call leaks into the next test.
        server();
        CallPeer.idleCallKit();
    }

    @After
    public void tearDown() {
        CallPeer.closeScreens();
    }

    /** The next screen of that class the app started; others started before it are passed over. */
    public static Intent nextStarted(Class<?> type) {
        Intent intent;
        // Each call removes one intent from the application's queue, so intents for other classes
        // are discarded, not kept for later; an empty queue ends the search with an
        // AssertionError.
        while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Forgets the screens the app started so far. */
    public static void drainStarted() {
        // getNextStartedActivity removes what it returns, so looping until it gives null empties
        // the queue.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The man signed in here calls the woman through the kit; the screen once the invite went out. */
    public static ActivityController<VoiceCallActivity> dial(CallPeer woman) {
        // The kit is given the call type, the woman's IM id and the screen class, and it starts
        // the screen itself. The controller is built from that intent, and the method returns only
        // once her device has seen the invite.
        EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VOICE_CALL, woman.im, null, VoiceCallActivity.class, 1, 0);
        ActivityController<VoiceCallActivity> controller = CallPeer.open(VoiceCallActivity.class, nextStarted(VoiceCallActivity.class));
        woman.awaitSignal(EaseCallAction.CALL_INVITE);
        return controller;
    }

    public static JSONObject ringAndAnswer(CallPeer woman, long man) throws Exception {
        // This runs the same answer flow that the video test runs, with false where the video test
        // passes true.
        return woman.answerInvite(man, false);
    }

    /** Waits until the call screen shows that view, which only the connected layout shows. */
    public static void awaitConnected(android.app.Activity call, int connectedOnlyId) {
        View shown = call.findViewById(connectedOnlyId);
        waitFor("the call to connect", () -> shown.getVisibility() == View.VISIBLE);
    }

    /** While his call rings, the caller sees a hang-up control beside his others, and no answer or refuse. */
    public static void callerRings(android.app.Activity call, int hangupId, int... others) {
        // Pending main-thread work runs first so that visibility and positions are final before
        // they are checked.
        ShadowLooper.idleMainLooper();
        View hangup = call.findViewById(hangupId);
        assertTrue("the caller can cancel", hangup.isShown());
        assertFalse(call.findViewById(R.id.btn_answer_call).isShown());
        assertFalse(call.findViewById(R.id.btn_refuse_call).isShown());
        // The hang-up button's on-screen rectangle is compared with each listed view's, and any
        // overlap fails the test.
        Rect at = new Rect();
        hangup.getGlobalVisibleRect(at);
        for (int id : others) {
            View other = call.findViewById(id);
            Rect its = new Rect();
            assertTrue(other.isShown());
            other.getGlobalVisibleRect(its);
            assertFalse("the hang-up control is not covered", Rect.intersects(at, its));
        }
    }

    /** A man signed in on this device and in IM, with this balance. */
    public static long man(long balance) {
        // The man signs in with 1 and host signs in with 2, the two sides these tests treat as man
        // and woman.
        long man = signIn(1, "老李");
        server().setBalance(man, balance);
        CallPeer.loginIm(man);
        return man;
    }

    /** A woman signed in on this device and in IM, taking voice calls. */
    public static long host(String nickname) {
        long woman = signIn(2, nickname);
        server().setProfile(woman, "isVoiceOpen", 1);
        CallPeer.loginIm(woman);
        return woman;
    }

    /** A man calling from another device, with 500 diamonds. */
    public static CallPeer caller(String nickname) {
        // Unlike man(), this caller is a CallPeer on another device and is not signed in here.
        CallPeer man = CallPeer.create(1, nickname);
        server().setBalance(man.id, 500);
        return man;
    }

    @Test
    public void manTalksWithAHostPaysEachMinuteAndSeesTheSummary() throws Exception {
        CallPeer woman = CallPeer.voiceWoman("小雨");
        long man = man(500);
        ActivityController<VoiceCallActivity> controller = dial(woman);
        VoiceCallActivity call = controller.get();
        TextView state = call.findViewById(R.id.tv_call_state_voice);
        // Before the answer, the caller sees his price of 30 per minute.
        waitFor("the price shown", () -> state.getText().toString().equals("接通语音将支出30钻石/分钟"));
        callerRings(call, R.id.btn_hangup_call, R.id.iv_mute, R.id.iv_handsfree, R.id.tv_nick_voice, R.id.tv_call_state_voice);

        ringAndAnswer(woman, man);
        awaitConnected(call, R.id.chronometer);
        waitFor("the man's side in the channel", () -> woman.joinedUids.contains((int) man));
        assertEquals(1, CallPeer.payAndAwaitAnswers());
        // One payment is made at connect: 500 − 30 = 470.
        waitFor("the first minute paid", () -> server().balance(man) == 470);
        call.findViewById(R.id.iv_mute).performClick();
        assertEquals("麦克风已关", ((TextView) call.findViewById(R.id.tv_mute)).getText().toString());
        AudioManager audio = call.getSystemService(AudioManager.class);
        // The speaker state is read first because the tap flips whatever it was, and the label
        // must then name the new state.
        boolean speaker = audio.isSpeakerphoneOn();
        call.findViewById(R.id.iv_handsfree).performClick();
        assertEquals(!speaker, audio.isSpeakerphoneOn());
        assertEquals(speaker ? "扬声器已关" : "扬声器已开", ((TextView) call.findViewById(R.id.tv_handsfree)).getText().toString());

        // 75 s later exactly one more payment is asked for: 470 − 30 = 440.
        passTime(75);
        assertEquals("a minute later the next one is paid", 1, CallPeer.payAndAwaitAnswers());
        waitFor("the second minute paid", () -> server().balance(man) == 440);

        CallPeer.tap(call.findViewById(R.id.btn_hangup_call));
        waitFor("the call screen to close", call::isFinishing);
        CallPeer.destroy(controller);
        waitFor("the host to see the man leave", () -> woman.offlineUids.contains((int) man));
        assertTrue("the order is settled", woman.api("GET", "voices/inProcess").isNull("voiceOrder"));
        // The summary screen receives 75 as its duration, the seconds passed since the call
        // connected.
        Intent summary = nextStarted(CallEndActivity.class);
        assertEquals(75, summary.getLongExtra("duration", 0));
        assertEquals(EaseCallState.CALL_IDLE, EaseCallKit.getInstance().getCallState());
    }

    @Test
    public void hostIsRungAnswersAndTheCallEndsWhenTheCallerHangsUp() throws Exception {
        CallPeer man = caller("老王");
        long woman = host("小雪");

        String channel = man.ring(woman, EaseCallType.SINGLE_VOICE_CALL, "callA1");
        // For the host, the kit starts the screen with isComingCall true, so the incoming layout
        // is visible.
        Intent ringing = nextStarted(VoiceCallActivity.class);
        assertTrue(ringing.getBooleanExtra("isComingCall", false));
        ActivityController<VoiceCallActivity> controller = CallPeer.open(VoiceCallActivity.class, ringing);
        VoiceCallActivity call = controller.get();
        assertEquals(View.VISIBLE, call.findViewById(R.id.ll_coming_call).getVisibility());
        TextView state = call.findViewById(R.id.tv_call_state_voice);
        // Her screen shows the 30 per minute she earns.
        waitFor("her income shown", () -> state.getText().toString().equals("接通语音可获得收益30钻石/分钟"));

        CallPeer.tap(call.findViewById(R.id.btn_answer_call));
        man.confirmAnswer(woman, "callA1", channel, false);
        awaitConnected(call, R.id.chronometer);
        waitFor("the host's side in the channel", () -> man.joinedUids.contains((int) woman));
        // His app opens the order, and the returned order number is what ends it later.
        String order = man.api("PUT", "voices", "targetUserId", woman, "channelName", channel, "type", 1).getString("orderNum");

        // After 7 s the host's app checks the running order exactly once.
        passTime(7);
        assertEquals("the host's app asks for the running order", 1, CallPeer.payAndAwaitAnswers());

        // his app ends the order and leaves the channel
        man.api("PUT", "voices/over", "orderNum", order);
        // Ending the order and leaving the channel on his side must close her screen without any
        // tap from her.
        man.leaveChannel();
        waitFor("the host's call screen to close", call::isFinishing);
        CallPeer.destroy(controller);
        assertEquals(EaseCallState.CALL_IDLE, EaseCallKit.getInstance().getCallState());
    }

    @Test
    public void callEndsWhenTheBalanceRunsOut() throws Exception {
        CallPeer woman = CallPeer.voiceWoman("小云");
        long man = man(30);
        ActivityController<VoiceCallActivity> controller = dial(woman);
        VoiceCallActivity call = controller.get();
        ringAndAnswer(woman, man);
        awaitConnected(call, R.id.chronometer);
        CallPeer.payAndAwaitAnswers();
        // 30 diamonds buy exactly one minute, so the first payment takes the balance to 0.
        waitFor("the only minute paid", () -> server().balance(man) == 0);

        passTime(61);
        // After 61 s the next minute falls due and cannot be paid.
        CallPeer.payAndAwaitAnswers();
        TextView state = call.findViewById(R.id.tv_call_state_voice);
        waitFor("the man told why the call ends", () -> state.getVisibility() == View.VISIBLE
                && state.getText().toString().equals("余额不足，语音已挂断"));
        // The notice stays up for a moment before the screen closes, and 3 s is enough for it to
        // close.
        passTime(3);
        waitFor("the call to end", call::isFinishing);
        CallPeer.destroy(controller);
        waitFor("the host to see the man leave", () -> woman.offlineUids.contains((int) man));
        assertTrue("no order runs on", woman.api("GET", "voices/inProcess").isNull("voiceOrder"));
        // The balance stays at 0 and is never driven below it.
        assertEquals(0, server().balance(man));
    }

    @Test
    public void unansweredInviteIsCancelledAfterAMinute() throws Exception {
        CallPeer woman = CallPeer.voiceWoman("小月");
        man(500);
        ActivityController<VoiceCallActivity> controller = dial(woman);
        VoiceCallActivity call = controller.get();
        // This reads again the invite already seen in dial, to get the channel name that the
        // caller joins before any answer.
        String channel = woman.awaitSignal(EaseCallAction.CALL_INVITE).getString(EaseMsgUtils.CALL_CHANNELNAME);
        waitFor("the man's side in the channel", () -> CallPeer.channelHas(channel));

        // At 58 s the screen is still open and no cancel has been sent, but by 61 s the kit
        // cancels, so the ring timeout lies between the two.
        passTime(58);
        assertFalse(call.isFinishing());
        assertNull(woman.signal(EaseCallAction.CALL_CANCEL));
        passTime(3);
        woman.awaitSignal(EaseCallAction.CALL_CANCEL);
        waitFor("the call screen to close", call::isFinishing);
        CallPeer.destroy(controller);
        // The last call record for the conversation with her IM id must say that nobody answered.
        assertEquals("对方未接听", CallPeer.lastCallRecord(woman.im));
    }

    @Test
    public void callerCancelsTheRingingCall() {
        CallPeer woman = CallPeer.voiceWoman("小晴");
        long man = man(500);
        ActivityController<VoiceCallActivity> controller = dial(woman);
        VoiceCallActivity call = controller.get();

        CallPeer.tap(call.findViewById(R.id.btn_hangup_call));
        woman.awaitSignal(EaseCallAction.CALL_CANCEL);
        waitFor("the call screen to close", call::isFinishing);
        CallPeer.destroy(controller);
        assertEquals(EaseCallState.CALL_IDLE, EaseCallKit.getInstance().getCallState());
        // Cancelling before any answer charges nothing, so the balance stays at 500.
        assertEquals(500, server().balance(man));
    }

    @Test
    public void refusedCallEndsOnTheCallersSide() throws Exception {
        CallPeer woman = CallPeer.voiceWoman("小芳");
        long man = man(500);
        ActivityController<VoiceCallActivity> controller = dial(woman);
        VoiceCallActivity call = controller.get();
        JSONObject invite = woman.awaitSignal(EaseCallAction.CALL_INVITE);
        String callId = invite.getString(EaseMsgUtils.CLL_ID);
        // Her device walks the handshake by hand: it sends an alert with its device id, waits for
        // the ring confirmation, then sends a refusing answer.
        woman.send(man, EaseCallAction.CALL_ALERT, callId, EaseMsgUtils.CALLED_DEVICE_ID, woman.deviceId);
        woman.awaitSignal(EaseCallAction.CALL_CONFIRM_RING);
        woman.send(man, EaseCallAction.CALL_ANSWER, callId, EaseMsgUtils.CALL_RESULT, EaseMsgUtils.CALL_ANSWER_REFUSE,
                EaseMsgUtils.CALLED_DEVICE_ID, woman.deviceId);

        // His app must confirm the callee with the same refuse result and then close the screen.
        JSONObject confirm = woman.awaitSignal(EaseCallAction.CALL_CONFIRM_CALLEE);
        assertEquals(EaseMsgUtils.CALL_ANSWER_REFUSE, confirm.getString(EaseMsgUtils.CALL_RESULT));
        waitFor("the call screen to close", call::isFinishing);
        CallPeer.destroy(controller);
        assertEquals("对方已拒绝", CallPeer.lastCallRecord(woman.im));
        assertEquals(500, server().balance(man));
    }

    @Test
    public void hostRefusesAnIncomingCall() throws Exception {
        CallPeer man = caller("老赵");
        long woman = host("小兰");
        man.ring(woman, EaseCallType.SINGLE_VOICE_CALL, "callR1");
        ActivityController<VoiceCallActivity> controller = CallPeer.open(VoiceCallActivity.class, nextStarted(VoiceCallActivity.class));
        VoiceCallActivity call = controller.get();

        CallPeer.tap(call.findViewById(R.id.btn_refuse_call));
        // Her refusal must reach him as an answer with the refuse result and the call id that ring
        // used.
        JSONObject answer = man.awaitSignal(EaseCallAction.CALL_ANSWER);
        assertEquals(EaseMsgUtils.CALL_ANSWER_REFUSE, answer.getString(EaseMsgUtils.CALL_RESULT));
        assertEquals("callR1", answer.getString(EaseMsgUtils.CLL_ID));
        // The screen is finishing right after the tap, with no waiting.
        assertTrue(call.isFinishing());
    }

    @Test
    public void refusedTokenShowsTheServersMessageAndEndsTheCall() {
        CallPeer woman = CallPeer.create(2, "小静");
        // With voice calls off on her profile, the server turns the call down. The screen shows
        // the server's message as a toast and closes before any invite reaches her.
        server().setProfile(woman.id, "isVoiceOpen", 0);
        man(500);
        EaseCallKit.getInstance().startSingleCall(EaseCallType.SINGLE_VOICE_CALL, woman.im, null, VoiceCallActivity.class, 1, 0);
        ActivityController<VoiceCallActivity> controller = CallPeer.open(VoiceCallActivity.class, nextStarted(VoiceCallActivity.class));

        waitFor("the call screen to close", controller.get()::isFinishing);
        assertEquals("对方未开启语音通话", ShadowToast.getTextOfLatestToast());
        assertNull("no invite reaches her", woman.signal(EaseCallAction.CALL_INVITE));
    }

    @Test
    public void hostsCallEndsWhenTheCallerPaysNothing() throws Exception {
        CallPeer man = caller("老孙");
        long woman = host("小慧");
        String channel = man.ring(woman, EaseCallType.SINGLE_VOICE_CALL, "callN1");
        ActivityController<VoiceCallActivity> controller = CallPeer.open(VoiceCallActivity.class, nextStarted(VoiceCallActivity.class));
        VoiceCallActivity call = controller.get();
        CallPeer.tap(call.findViewById(R.id.btn_answer_call));
        man.confirmAnswer(woman, "callN1", channel, false);
        awaitConnected(call, R.id.chronometer);

        // his app never opens an order
        passTime(7);
        // After 7 s her app asks exactly once for the running order, and since there is none, her
        // call ends.
        assertEquals(1, CallPeer.payAndAwaitAnswers());
        waitFor("her call to end", call::isFinishing);
        CallPeer.destroy(controller);
        waitFor("the caller to see her leave", () -> man.offlineUids.contains((int) woman));
    }

    public static void passTime(int seconds) {
        // Advances the main looper's clock by that many seconds and runs every task that falls
        // due, which is how minutes of a call pass at once.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
