/*
 * Robolectric tests of how EaseCallKit on this device treats incoming invites for a signed-in
 * host. CallPeer callers send the invites and read back the signals the kit answers with. An
 * invite during an open call gets a busy answer and leaves the current call ID alone. A ring the
 * caller never confirms falls back to idle once time passes. An invite stamped two minutes old is
 * ignored. setUp idles the kit and tearDown closes screens, because the kit is reached through
 * getInstance and would otherwise carry state between tests.
 */
package com.daltelix.easecallkit;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.daltelix.easecallkit.base.EaseCallType;
import com.daltelix.easecallkit.utils.EaseCallAction;
import com.daltelix.easecallkit.utils.EaseCallState;
import com.daltelix.easecallkit.utils.EaseMsgUtils;
import com.norviza.clubprogram.view.club.activity.CallPeer;
import com.norviza.clubprogram.view.club.activity.VoiceCallActivity;
import com.norviza.clubprogram.view.club.activity.VoiceCallActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** How the call kit answers invites that arrive for the user signed in on this device. */
@RunWith(RobolectricTestRunner.class)
public class EaseCallKitTest {

    @Before
    public void setUp() {
        server();
        CallPeer.idleCallKit();
    }

    @After
    public void tearDown() {
        CallPeer.closeScreens();
    }

    @Test
    public void anInviteDuringACallIsAnsweredBusy() throws Exception {
        long woman = VoiceCallActivityTest.host("小琳");
        CallPeer first = VoiceCallActivityTest.caller("老甲");
        first.ring(woman, EaseCallType.SINGLE_VOICE_CALL, "callK1");
        // ring leaves a started intent for the call screen. The screen is opened from it, so a
        // call is on screen when the second invite arrives.
        ActivityController<VoiceCallActivity> call = CallPeer.open(VoiceCallActivity.class, VoiceCallActivityTest.nextStarted(VoiceCallActivity.class));

        CallPeer second = VoiceCallActivityTest.caller("老乙");
        second.invite(woman, EaseCallType.SINGLE_VOICE_CALL, "callK2");
        // The busy answer carries the second invite's call ID, callK2, and no alert is sent to
        // that caller. The kit keeps callK1.
        JSONObject answer = second.awaitSignal(EaseCallAction.CALL_ANSWER);
        assertEquals(EaseMsgUtils.CALL_ANSWER_BUSY, answer.getString(EaseMsgUtils.CALL_RESULT));
        assertEquals("callK2", answer.getString(EaseMsgUtils.CLL_ID));
        assertNull("her app does not ring for him", second.signal(EaseCallAction.CALL_ALERT));
        assertEquals("callK1", EaseCallKit.getInstance().getCallID());
        assertFalse(call.get().isFinishing());
    }

    @Test
    public void aRingTheCallerNeverConfirmsIsDroppedAfterTheTimeout() {
        long woman = VoiceCallActivityTest.host("小琳");
        CallPeer first = VoiceCallActivityTest.caller("老丙");
        first.invite(woman, EaseCallType.SINGLE_VOICE_CALL, "callK3");
        first.awaitSignal(EaseCallAction.CALL_ALERT);
        // Alerting means the kit rang for the invite and is waiting for the caller to confirm,
        // which this caller never does.
        assertEquals(EaseCallState.CALL_ALERTING, EaseCallKit.getInstance().getCallState());

        // passTime(61) moves past the ring timeout. After it the kit is idle again and has started
        // no call screen.
        VoiceCallActivityTest.passTime(61);
        assertEquals(EaseCallState.CALL_IDLE, EaseCallKit.getInstance().getCallState());
        assertNull("no call screen", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        CallPeer second = VoiceCallActivityTest.caller("老丁");
        second.invite(woman, EaseCallType.SINGLE_VOICE_CALL, "callK4");
        second.awaitSignal(EaseCallAction.CALL_ALERT);
        // A later invite now gets an alert and no busy answer, so the dropped ring no longer
        // counts as a call.
        assertNull("not busy", second.signal(EaseCallAction.CALL_ANSWER));
    }

    @Test
    public void anInviteOlderThanTheTimeoutDoesNotRing() {
        long woman = VoiceCallActivityTest.host("小琳");
        CallPeer man = VoiceCallActivityTest.caller("老戊");
        // The timestamp is 2 * 60 * 1000 = 120000 ms before now, older than the timeout, so this
        // invite must not ring.
        man.invite(woman, EaseCallType.SINGLE_VOICE_CALL, "callK5", System.currentTimeMillis() - 2 * 60 * 1000);
        // a fresh invite after it rings: the old one was handled before
        CallPeer later = VoiceCallActivityTest.caller("老己");
        later.invite(woman, EaseCallType.SINGLE_VOICE_CALL, "callK6");
        later.awaitSignal(EaseCallAction.CALL_ALERT);

        // The stale invite got neither an alert nor an answer, and the kit's call ID is the fresh
        // invite's.
        assertNull(man.signal(EaseCallAction.CALL_ALERT));
        assertNull(man.signal(EaseCallAction.CALL_ANSWER));
        assertEquals("callK6", EaseCallKit.getInstance().getCallID());
    }
}
