/*
 * Runs one voice call end to end and checks the summary screen that follows. A man rings a host
 * through CallPeer, she answers on the app, 10 seconds pass on the call, the pay services run, and
 * she hangs up. Her summary must show the peer, the duration and the short-call notice, and its
 * report button must start ReportActivity aimed at him. setUp and tearDown reset the call-kit
 * singleton and destroy leftover screens, so one test's call does not leak into the next.
 */
package com.norviza.clubprogram.view.club.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.daltelix.easecallkit.base.EaseCallType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import goodnight.not.club.R;

/** The summary after a call: peer, duration, the host's short-call notice, reporting the peer. */
@RunWith(RobolectricTestRunner.class)
public class CallEndActivityTest {

    @Before
    public void setUp() {
        server();
        // Clears any call an earlier test left in the kit, so the incoming invite is not treated
        // as a second call.
        CallPeer.idleCallKit();
    }

    @After
    public void tearDown() {
        CallPeer.closeScreens();
    }

    @Test
    public void hostWhoHangsUpWithin30SecondsIsToldItEarnsNothingAndCanReport() throws Exception {
        CallPeer man = VoiceCallActivityTest.caller("老钱");
        long woman = VoiceCallActivityTest.host("小短");
        String channel = man.ring(woman, EaseCallType.SINGLE_VOICE_CALL, "callE1");
        // The app starts the call screen itself when the ring arrives; the test opens it from that
        // started intent.
        ActivityController<VoiceCallActivity> controller = CallPeer.open(VoiceCallActivity.class, VoiceCallActivityTest.nextStarted(VoiceCallActivity.class));
        VoiceCallActivity call = controller.get();
        CallPeer.tap(call.findViewById(R.id.btn_answer_call));
        man.confirmAnswer(woman, "callE1", channel, false);
        VoiceCallActivityTest.awaitConnected(call, R.id.btn_hangup_call);
        // The man's app reports the call to the backend (PUT voices, type 1) before time passes,
        // so the call is billed.
        man.api("PUT", "voices", "targetUserId", woman, "channelName", channel, "type", 1);
        VoiceCallActivityTest.passTime(10);
        // Runs the CallPayService work the app queued and waits until the call screen has the
        // answers before she hangs up.
        CallPeer.payAndAwaitAnswers();

        CallPeer.tap(call.findViewById(R.id.btn_hangup_call));
        waitFor("her call screen to close", call::isFinishing);
        CallPeer.destroy(controller);
        // The man's engine seeing her uid go offline confirms she left the RTC channel, not just
        // closed her screen.
        waitFor("the caller to see her leave", () -> man.offlineUids.contains((int) woman));
        Intent summary = VoiceCallActivityTest.nextStarted(CallEndActivity.class);
        // The summary's duration is the 10 seconds passed by passTime(10).
        assertEquals(10, summary.getLongExtra("duration", 0));

        CallEndActivity end = CallPeer.open(CallEndActivity.class, summary).get();
        assertEquals("老钱", ((TextView) end.findViewById(R.id.tv_nick)).getText().toString());
        assertEquals("通话时长 " + summary.getStringExtra("showTime"), ((TextView) end.findViewById(R.id.tv_calling_duration)).getText().toString());
        TextView notice = end.findViewById(R.id.tv_no_money);
        assertEquals(View.VISIBLE, notice.getVisibility());
        // She hung up herself before 30 seconds, so the screen shows the no-earnings notice.
        assertEquals("通话不满30秒且主动挂断，不能获得收益", notice.getText().toString());

        end.findViewById(R.id.btn_report).performClick();
        Intent report = VoiceCallActivityTest.nextStarted(ReportActivity.class);
        // The report targets the man by his user id, with type 2 and reportTargetSex 1.
        assertEquals(String.valueOf(man.id), report.getStringExtra("targetUserId"));
        assertEquals(2, report.getIntExtra("type", 0));
        assertEquals(1, report.getIntExtra("reportTargetSex", 0));
    }
}
