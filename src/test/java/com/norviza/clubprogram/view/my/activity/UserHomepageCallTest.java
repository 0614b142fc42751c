/*
 * Checks the voice call started from a host's homepage, with CallPeer playing the called woman.
 * confirmOnHomepage sets both users' flags on the server, lets the app load its version, the
 * diamond packages and a profile showing isAvi 1, grants the microphone permission, opens the
 * homepage with from=1 and taps the phone button. confirm() then waits for the price dialog. With
 * a balance of 500, the voice option starts VoiceCallActivity and the woman's side receives a call
 * invite; with 20, a balance-not-enough prompt appears instead, and its confirm leads to the
 * recharge dialog. setUp idles the call kit before each test, and tearDown closes the screens
 * CallPeer opened.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.daltelix.easecallkit.utils.EaseCallAction;
import com.norviza.clubprogram.view.club.activity.CallPeer;
import com.norviza.clubprogram.view.club.activity.VoiceCallActivity;
import com.norviza.clubprogram.view.club.activity.VoiceCallActivityTest;
import com.norviza.clubprogram.view.club.dialog.CallConfirmDialog;
import com.norviza.clubprogram.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import goodnight.not.club.R;

/** A voice call started from a host's homepage: the per-minute price confirm first. */
@RunWith(RobolectricTestRunner.class)
public class UserHomepageCallTest {

    @Before
    public void setUp() {
        server();
        CallPeer.idleCallKit();
    }

    @After
    public void tearDown() {
        CallPeer.closeScreens();
    }

    /** The man signed in here, with this balance, on the host's homepage; the price confirm open. */
    private static UserHomepageActivity confirmOnHomepage(CallPeer woman, long balance) {
        // Both sides are marked isAvi, and the man is also marked vip, before the homepage opens.
        // profileFromServer is given the condition that the app's own user info reports isAvi 1,
        // so the homepage's phone button acts on the updated profile.
        server().setProfile(woman.id, "isAvi", 1);
        long man = VoiceCallActivityTest.man(balance);
        server().setProfile(man, "vip", 1);
        server().setProfile(man, "isAvi", 1);
        CallPeer.versionLoaded();
        CallPeer.diamondsOnSale();
        CallPeer.profileFromServer(() -> com.norviza.clubprogram.application.MyApplication.getInstance().getUserInfo().getIsAvi() == 1);
        // RECORD_AUDIO is granted on the application shadow before the homepage opens, so the call
        // path runs without a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        UserHomepageActivity home = CallPeer.open(UserHomepageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserHomepageActivity.class).putExtra("targetId", String.valueOf(woman.id)).putExtra("from", 1)).get();
        waitFor("her page", () -> ((TextView) home.findViewById(R.id.tv_nick_name)).getText().length() > 0);
        home.findViewById(R.id.btn_phone).performClick();
        return home;
    }

    private static CallConfirmDialog confirm(UserHomepageActivity home) {
        CallConfirmDialog[] shown = new CallConfirmDialog[1];
        // The dialog is looked up by its tag, and the assignment inside the condition keeps the
        // latest lookup. The wait also requires the dialog's view, so the caller can read its
        // fields at once.
        waitFor("the price confirm", () -> (shown[0] = (CallConfirmDialog) home.getSupportFragmentManager()
                .findFragmentByTag("VoiceCallConfirmDialog")) != null && shown[0].getView() != null);
        return shown[0];
    }

    @Test
    public void manConfirmsThePricePerMinuteAndCallsTheHost() {
        CallPeer woman = CallPeer.voiceWoman("小页");
        UserHomepageActivity home = confirmOnHomepage(woman, 500);
        CallConfirmDialog dialog = confirm(home);
        // The voice option is priced at 30 diamonds. A balance of 500 covers it, while the balance
        // of 20 in the other test does not.
        assertEquals("30", ((TextView) dialog.getView().findViewById(R.id.tv_diamond)).getText().toString());

        dialog.getView().findViewById(R.id.layout_voice).performClick();
        // The call screen's intent is only captured from the started activities and then opened
        // through CallPeer. The woman's side then waits for the CALL_INVITE signal, which proves
        // the call reached her.
        Intent call = VoiceCallActivityTest.nextStarted(VoiceCallActivity.class);
        assertEquals(woman.im, call.getStringExtra("username"));
        CallPeer.open(VoiceCallActivity.class, call);
        woman.awaitSignal(EaseCallAction.CALL_INVITE);
    }

    @Test
    public void shortBalanceAfterTheConfirmLeadsToRecharge() {
        CallPeer woman = CallPeer.voiceWoman("小短");
        UserHomepageActivity home = confirmOnHomepage(woman, 20);
        confirm(home).getView().findViewById(R.id.layout_voice).performClick();

        HoldPartyBalanceNotEnoughDialogFragment[] reserve = new HoldPartyBalanceNotEnoughDialogFragment[1];
        waitFor("the reserve prompt", () -> (reserve[0] = (HoldPartyBalanceNotEnoughDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("HoldPartyBalanceNotEnoughDialogFragment")) != null && reserve[0].getView() != null);
        // With 20 diamonds against a price of 30, no activity starts when the prompt appears. Only
        // the prompt's confirm moves on, to the recharge dialog in the homepage's fragment
        // manager.
        assertNull("no call starts", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        reserve[0].getView().findViewById(R.id.tv_confirm).performClick();
        waitFor("the recharge dialog", () -> home.getSupportFragmentManager().findFragmentByTag("RechargeDialogFragment") instanceof DialogFragment);
    }
}
