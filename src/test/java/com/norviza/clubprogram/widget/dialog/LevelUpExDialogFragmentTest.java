/*
 * Opens the level-up trial dialog by routing its vipexperience action URI on the main activity,
 * then checks activation and refusal. In the first test, the server gives the certified user a
 * level-two card and the app's ext info shows card status 1. Activating the card dismisses the
 * dialog, reopening it shows the card running with a countdown from 72 hours, and the microphone
 * order tab shows the card in use. In the second test, the card is used through the API after the
 * app has loaded, so the tap gets the server's refusal toast and the dialog stays. open() needs
 * the main activity, so it follows launchMain.
 */
package com.norviza.clubprogram.widget.dialog;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.lastToast;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.shown;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.certified;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.openListTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.microphone.fragment.OrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.UriRouter;
import goodnight.not.club.R;

/** Activating the level-two trial card and watching its countdown. */
@RunWith(RobolectricTestRunner.class)
public class LevelUpExDialogFragmentTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static LevelUpExDialogFragment open(MainActivity main) {
        // The dialog is reached by routing the action URI rather than through a button. Each call
        // shows it again and reads the card's state at that moment.
        UriRouter.handleUri(main, main.getSupportFragmentManager(), "juyue://action/vipexperience");
        return shown(main.getSupportFragmentManager(), LevelUpExDialogFragment.class);
    }

    private static String text(LevelUpExDialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void theTrialCardIsActivatedAndCountsDownItsSeventyTwoHours() {
        long me = signIn(2, "体验卡");
        certified(me);
        server().giveLevelUpCard(me, 2);
        MainActivity main = launchMain();
        // Waits until the app's user ext info reports levelUpCardStatus 1, the state in which the
        // dialog's action offers the card.
        waitFor("the card in the ext info", () -> MyApplication.getInstance().getUserExtInfo().getLevelUpCardStatus() == 1);

        LevelUpExDialogFragment dialog = open(main);
        assertEquals("使用2级体验卡", text(dialog, R.id.tv_action));
        dialog.getView().findViewById(R.id.tv_action).performClick();
        // The activation counts as done only when the success toast has appeared and the dialog is
        // no longer added.
        waitFor("the activation", () -> "升级成功".equals(lastToast()) && !dialog.isAdded());

        LevelUpExDialogFragment running = open(main);
        assertEquals("2级体验卡生效中", text(running, R.id.tv_action));
        // The countdown text is read once it starts with a 7. It is accepted either as exactly
        // 72:00:00 or as any time within the first minute (71:59:xx), since ticks may pass before
        // it is read.
        waitFor("the countdown", () -> text(running, R.id.tv_time_content).startsWith("使用时间：7"));
        String left = text(running, R.id.tv_time_content);
        assertTrue(left, left.equals("使用时间：72:00:00") || left.startsWith("使用时间：71:59:"));

        // the order page opened after the card took effect shows it in use
        running.dismiss();
        // After the card takes effect, the order tab's countdown also starts with a 7, the in-use
        // view is visible, and the get-card image is gone.
        OrderFragment orders = openListTab(main);
        waitFor("the order page's countdown", () -> ((TextView) orders.getView().findViewById(R.id.tv_level_two_count_down)).getText().toString().startsWith("7"));
        assertEquals(View.VISIBLE, orders.getView().findViewById(R.id.view_using_level_two).getVisibility());
        assertEquals(View.GONE, orders.getView().findViewById(R.id.img_to_get_level_two).getVisibility());
    }

    @Test
    public void withoutACardTheServersRefusalIsShown() {
        long me = signIn(2, "没有卡");
        server().giveLevelUpCard(me, 2);
        MainActivity main = launchMain();
        waitFor("the card in the ext info", () -> MyApplication.getInstance().getUserExtInfo().getLevelUpCardStatus() == 1);
        // the card was used on another device meanwhile
        com.norviza.clubprogram.view.my.MyAreaTestSupport.request("POST", me, "users/useLevelUpCard");

        // The app still shows a card as available, so the tap goes to the server, whose refusal
        // arrives as a toast while the dialog stays added.
        LevelUpExDialogFragment dialog = open(main);
        dialog.getView().findViewById(R.id.tv_action).performClick();
        waitFor("the refusal", () -> "没有可使用的体验卡".equals(lastToast()));
        assertTrue("the dialog stays", dialog.isAdded());
    }
}
