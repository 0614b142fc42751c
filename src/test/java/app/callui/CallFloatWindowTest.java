/*
 * Robolectric tests of a voice call that outlives its screen. Each test first builds a connected,
 * paid call through the shared call helpers. It then checks the floating window that back press
 * shows, the overlay-permission request when drawing over apps is refused, the call screen
 * reopening when another screen comes back, and the ongoing-call notification. The float window is
 * reached through getInstance and the overlay permission is a static shadow setting, so setUp and
 * tearDown reset both around every test.
 */
package app.callui;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.norviza.clubprogram.service.ForegroundService;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.club.activity.CallPeer;
import com.norviza.clubprogram.view.club.activity.VoiceCallActivity;
import com.norviza.clubprogram.view.club.activity.VoiceCallActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import goodnight.not.club.R;

/** Keeping a call while using the app: the floating window and the way back to the call. */
@RunWith(RobolectricTestRunner.class)
public class CallFloatWindowTest {

    @Before
    public void setUp() {
        // Starts the shared backend first, then puts the call kit through CallPeer.idleCallKit, so
        // every test begins from the same call-kit state.
        server();
        CallPeer.idleCallKit();
    }

    @After
    public void tearDown() {
        // A window left showing would carry into the next test through getInstance, so it is
        // hidden here, and only when it is still showing.
        if (CallFloatWindow.getInstance().isShowing()) {
            CallFloatWindow.getInstance().hide();
        }
        CallPeer.closeScreens();
        // Puts the static overlay setting back to false, so tests that never set it get the
        // default.
        ShadowSettings.setCanDrawOverlays(false);
    }

    /** A running voice call of the man signed in here. */
    private static ActivityController<VoiceCallActivity> runningCall() throws Exception {
        // The steps run in call order: dial, ring and answer, wait for the chronometer of a
        // connected call, then pay. The returned controller still holds the live call screen.
        CallPeer woman = CallPeer.voiceWoman("小浮");
        long man = VoiceCallActivityTest.man(500);
        ActivityController<VoiceCallActivity> call = VoiceCallActivityTest.dial(woman);
        VoiceCallActivityTest.ringAndAnswer(woman, man);
        VoiceCallActivityTest.awaitConnected(call.get(), R.id.chronometer);
        CallPeer.payAndAwaitAnswers();
        return call;
    }

    /**
     * Scans every view the shadow window manager holds and returns the first whose tree contains
     * the voice chronometer, or null when none is attached. This is how the float window is found
     * without a reference to it.
     */
    private static View floatView() {
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(android.view.WindowManager.class));
        List<View> views = wm.getViews();
        for (View v : views) {
            if (v.findViewById(R.id.voice_chronometer) != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void backShrinksTheCallIntoTheFloatWindowAndATapBringsItBack() throws Exception {
        // Drawing over other apps is allowed first, so back press takes the float-window path
        // rather than the permission request.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<VoiceCallActivity> call = runningCall();

        call.get().onBackPressed();
        assertTrue(CallFloatWindow.getInstance().isShowing());
        View window = floatView();
        assertNotNull("the float window is on screen", window);
        assertEquals("the call's timer runs in it", View.VISIBLE, window.findViewById(R.id.voice_chronometer).getVisibility());
        assertFalse("the call goes on", call.get().isFinishing());

        // Tapping the window starts the call screen again. nextStarted pops that intent, and
        // newIntent hands it to the same screen instance, after which the window must be gone and
        // the hang-up button visible.
        window.performClick();
        Intent back = VoiceCallActivityTest.nextStarted(VoiceCallActivity.class);
        assertTrue(back.getBooleanExtra("isClickByFloat", false));
        call.newIntent(back);
        assertFalse(CallFloatWindow.getInstance().isShowing());
        assertEquals(View.VISIBLE, call.get().findViewById(R.id.btn_hangup_call).getVisibility());
    }

    @Test
    public void withoutTheOverlayPermissionBackAsksForIt() throws Exception {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<VoiceCallActivity> call = runningCall();

        call.get().onBackPressed();
        // With no permission, back press starts the system overlay settings screen instead, and
        // the call screen is neither finished nor shrunk.
        Intent asked = Shadows.shadowOf(call.get()).getNextStartedActivity();
        assertNotNull(asked);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertFalse(CallFloatWindow.getInstance().isShowing());
        assertFalse(call.get().isFinishing());
    }

    @Test
    public void returningToAnotherScreenDuringACallReopensTheCallScreen() throws Exception {
        // The main screen is opened and stopped before the call starts, so restart later stands
        // for coming back to it while the call runs.
        ActivityController<MainActivity> main = CallPeer.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.pause().stop();
        runningCall();
        // Started intents are shared across the application, so the ones the call setup queued are
        // drained here; the intent read after restart is then the one restart caused.
        VoiceCallActivityTest.drainStarted();

        main.restart();
        Intent reopened = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertNotNull("the call screen is brought back", reopened);
        assertEquals(VoiceCallActivity.class.getName(), reopened.getComponent().getClassName());
    }

    @Test
    public void theOngoingCallNotificationLeadsBackToTheCall() throws Exception {
        runningCall();
        List<Intent> started = CallPeer.startedServices(ForegroundService.class);
        assertEquals("the call keeps a foreground service", 1, started.size());
        // The single recorded start intent is replayed into a Robolectric-built service with
        // create and startCommand (flags 0, start id 1), so the service posts its foreground
        // notification.
        ForegroundService service = Robolectric.buildService(ForegroundService.class, started.get(0)).create().startCommand(0, 1).get();

        Notification notification = Shadows.shadowOf(service).getLastForegroundNotification();
        assertNotNull("an ongoing-call notification", notification);
        // The ongoing flag keeps the user from swiping the notification away while the call lasts,
        // and its content intent must lead to VoiceCallActivity.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("语音通话中", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(VoiceCallActivity.class.getName(), open.getComponent().getClassName());
    }
}
