/*
 * Tests the one-click accost dialog that the accost page's header button opens. The success path
 * takes a greeting through AccostSettingActivity by hand, because Robolectric does not return the
 * settings result itself. It then checks both the server's sent message and the man's seeded local
 * conversation. The refusal path zeroes the server's daily accost count before the tap. Both
 * dialogs live in the page's child fragment manager, and the tips they raise live in the dialog's
 * own child manager. Server config changed here is put back in finally, so later tests see the
 * usual count of 20.
 */
package com.norviza.clubprogram.view.microphone.dialog;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.accostingWoman;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.click;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.dialog;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.find;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.localMessages;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.openAccostPage;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.row;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.sent;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.showing;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.FragmentManager;

import com.norviza.clubprogram.view.club.activity.AccostSettingActivity;
import com.norviza.clubprogram.view.microphone.fragment.StartChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import goodnight.not.club.R;

/** One-click accost greets up to ten men; the server can refuse it. */
@RunWith(RobolectricTestRunner.class)
public class OneClickAccostsReplyDialogFragmentTest {

    @Test
    public void oneClickAccostSeedsAConversationWithEachMan() {
        long man = signIn(1, "一键被搭讪");
        long woman = accostingWoman(true, "一起打游戏吗");
        StartChatFragment page = openAccostPage();
        // The button sits on the page itself, not on a list row, and its dialog is shown in the
        // page's child manager.
        click(page.getView().findViewById(R.id.tv_one_click_accost));
        FragmentManager fm = page.getChildFragmentManager();
        Dialog accost = dialog(fm, "OneClickAccostsReplyDialogFragment");

        click(accost.findViewById(R.id.tv_accost_text_content));
        // The request is taken right after the tap on the template text, so the settings screen is
        // built from the intent the dialog actually sent.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(page.getActivity()).getNextStartedActivityForResult();
        AccostSettingActivity settings = Robolectric.buildActivity(AccostSettingActivity.class, request.intent).setup().get();
        click(row(find(settings, R.id.recycleView), "一起打游戏吗"));
        // The settings result is passed to the page's activity with the code and intent the
        // settings screen finished with. Without this the template text never changes.
        Shadows.shadowOf(page.getActivity()).receiveResult(request.intent, Shadows.shadowOf(settings).getResultCode(),
                Shadows.shadowOf(settings).getResultIntent());
        waitFor("the picked template", () -> "一起打游戏吗".equals(text(accost.getWindow().getDecorView(), R.id.tv_accost_text_content)));
        click(accost.findViewById(R.id.tv_reply));

        // The success tip is a ClubCommonDialogFragment nested in the one-click dialog's own child
        // manager.
        Dialog tip = dialog(fm.findFragmentByTag("OneClickAccostsReplyDialogFragment").getChildFragmentManager(), "ClubCommonDialogFragment");
        assertTrue(sent(woman, man).stream().anyMatch(m -> m.contains("一起打游戏吗")));
        // The server copy is asserted at once, but the local copy is waited for, because the
        // seeded conversation appears some time after the send.
        waitFor("his seeded conversation", () -> localMessages(man).stream().anyMatch(m -> m.contains("一起打游戏吗")));
        click(tip.findViewById(R.id.tv_confirm));
        waitFor("the dialog to close", () -> !showing(fm, "OneClickAccostsReplyDialogFragment"));
    }

    @Test
    public void serverRefusalIsShownInsteadOfTheForm() {
        signIn(1, "今天搭讪完了");
        accostingWoman(true, "你好");
        StartChatFragment page = openAccostPage();
        // The daily count is zeroed only after the page has loaded. The refusal therefore has to
        // come when the dialog asks the server, not from the page's first load.
        server().setConfig("dailyAccostCount", 0);
        try {
            click(page.getView().findViewById(R.id.tv_one_click_accost));
            FragmentManager fm = page.getChildFragmentManager();
            dialog(fm, "OneClickAccostsReplyDialogFragment");
            // The refusal uses the CommonDialogFragment tag, which differs from the success tip's
            // tag. It appears after the one-click dialog is up, hence the wait before it is looked
            // up.
            waitFor("the refusal", () -> fm.findFragmentByTag("OneClickAccostsReplyDialogFragment").getChildFragmentManager()
                    .findFragmentByTag("CommonDialogFragment") != null);
            Dialog refusal = dialog(fm.findFragmentByTag("OneClickAccostsReplyDialogFragment").getChildFragmentManager(), "CommonDialogFragment");
            assertEquals("今日搭讪次数已用完", text(refusal.getWindow().getDecorView(), R.id.tv_dialog_content));

            click(refusal.findViewById(R.id.tv_confirm));

            // Confirming the refusal closes the whole one-click dialog, not just the message.
            waitFor("the dialog to close", () -> !showing(fm, "OneClickAccostsReplyDialogFragment"));
        } finally {
            // This runs even when an assertion fails, because later tests share the server state.
            server().setConfig("dailyAccostCount", 20);
        }
    }
}
