/*
 * Drives the woman's accost flow end to end under Robolectric. openAccost taps a man's chat icon
 * on the accost page and returns the child fragment whose own manager holds the
 * SummonReplyDialogFragment. pickTemplate takes a greeting through AccostSettingActivity by hand,
 * because that screen is started for a result and Robolectric does not deliver the result on its
 * own. Each test signs in the man, then sets up the accosting woman and opens the page. The
 * outcome is read from the last toast, the server's record of what she sent him and his local
 * messages. The dialog sits two fragment managers below the page, so later lookups go through the
 * fragment openAccost returned.
 */
package com.norviza.clubprogram.view.microphone.dialog;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.accostList;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.accostingWoman;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.click;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.dialog;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.find;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.lastToast;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.localMessages;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.openAccostPage;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.row;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.sent;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.showing;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norviza.clubprogram.view.club.activity.AccostSettingActivity;
import com.norviza.clubprogram.view.microphone.fragment.StartChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import goodnight.not.club.R;

/** A woman accosts one man with a template; the greeting reaches his chat. */
@RunWith(RobolectricTestRunner.class)
public class AccostsReplyDialogFragmentTest {

    /** The accost dialog for the man's row, and the page it was opened from. */
    private Fragment openAccost(StartChatFragment page, String nickname) {
        RecyclerView list = accostList(page);
        click(row(list, nickname).findViewById(R.id.iv_chat_icon));
        // The page does not show the dialog itself; one of its child fragments does. Each child's
        // own manager is searched for the dialog tag, and the first match is returned. Running off
        // the end means the tap opened no dialog.
        for (Fragment sub : page.getChildFragmentManager().getFragments()) {
            if (sub.getChildFragmentManager().findFragmentByTag("SummonReplyDialogFragment") != null) {
                return sub;
            }
        }
        throw new AssertionError("no accost dialog");
    }

    /** Picks the template with this text on the settings screen the dialog opens for a result. */
    private void pickTemplate(Activity main, Dialog accost, String text) {
        click(accost.findViewById(R.id.tv_accost_text_content));
        // The started-for-result intent is taken right after the tap, so a later start cannot be
        // mistaken for it. The intent must name the settings screen.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AccostSettingActivity.class.getName(), request.intent.getComponent().getClassName());
        // The settings activity is built from the exact intent the dialog sent, so whatever extras
        // it carried reach the screen as in a real start.
        AccostSettingActivity settings = Robolectric.buildActivity(AccostSettingActivity.class, request.intent).setup().get();
        click(row(find(settings, R.id.recycleView), text));
        // Picking a row must finish the settings screen. Only then are its result code and intent
        // final and worth passing back.
        assertTrue(settings.isFinishing());
        // The result is handed to the activity that made the request, with the code and intent the
        // settings screen finished with.
        Shadows.shadowOf(main).receiveResult(request.intent, Shadows.shadowOf(settings).getResultCode(),
                Shadows.shadowOf(settings).getResultIntent());
        // The dialog's text changes only after the result is handled, so the test waits for it
        // instead of asserting at once.
        waitFor("the picked template", () -> text(accost.getWindow().getDecorView(), R.id.tv_accost_text_content).equals(text));
    }

    @Test
    public void accostWithAPickedTemplateReachesTheMansChat() {
        // Both ids are kept for the server-side and local-message checks after the send.
        long man = signIn(1, "被搭讪的阿明");
        long woman = accostingWoman(true, "嗨，今天过得怎么样");
        StartChatFragment page = openAccostPage();
        Fragment list = openAccost(page, "被搭讪的阿明");
        Dialog accost = dialog(list.getChildFragmentManager(), "SummonReplyDialogFragment");
        assertEquals("被搭讪的阿明", text(accost.getWindow().getDecorView(), R.id.tv_nick_name));

        pickTemplate(page.getActivity(), accost, "嗨，今天过得怎么样");
        click(accost.findViewById(R.id.tv_reply));

        // The success tip is nested inside the accost dialog's own child manager, so it is found
        // under that fragment rather than under list.
        Dialog tip = dialog(list.getChildFragmentManager().findFragmentByTag("SummonReplyDialogFragment").getChildFragmentManager(),
                "ClubCommonDialogFragment");
        assertEquals("发送成功", lastToast());
        // Two copies are checked. The server holds the plain greeting from her to him, while his
        // local store holds it behind the accost prefix.
        assertTrue(sent(woman, man).stream().anyMatch(m -> m.contains("嗨，今天过得怎么样")));
        assertTrue(localMessages(man).stream().anyMatch(m -> m.contains("#搭讪#嗨，今天过得怎么样")));
        // Confirming the tip is what closes the accost dialog, and the wait below fails if it
        // stays open.
        click(tip.findViewById(R.id.tv_confirm));
        waitFor("the accost dialog to close", () -> !showing(list.getChildFragmentManager(), "SummonReplyDialogFragment"));
        // The page's remaining count drops by one after a successful send; 19 is one below the 20
        // that the one-click test restores as the daily accost count.
        waitFor("the remaining count", () -> "19".equals(text(page.getView(), R.id.tv_accost_time)));
    }

    @Test
    public void withoutAnApprovedTemplateSheIsSentToTheSettings() {
        signIn(1, "等她来搭讪");
        accostingWoman(true);
        StartChatFragment page = openAccostPage();

        // With no template set up for her, tapping the icon opens no dialog. It starts the
        // settings screen straight away and shows a toast asking her to add one.
        click(row(accostList(page), "等她来搭讪").findViewById(R.id.iv_chat_icon));

        assertEquals(AccostSettingActivity.class.getName(), waitForStarted(page.getActivity()).getComponent().getClassName());
        assertEquals("请先添加至少一条搭讪语", lastToast());
    }

    @Test
    public void refusedAccostShowsTheServersMessage() {
        long man = signIn(1, "不想被打扰");
        long woman = accostingWoman(true, "在吗");
        StartChatFragment page = openAccostPage();
        Fragment list = openAccost(page, "不想被打扰");
        Dialog accost = dialog(list.getChildFragmentManager(), "SummonReplyDialogFragment");
        // The block is set on the server only after the template is picked. The dialog therefore
        // opened normally, and the refusal must come from the send itself.
        pickTemplate(page.getActivity(), accost, "在吗");
        // he turns on "no accosts" meanwhile
        server().setProfile(man, "isPreventAccost", 1);

        click(accost.findViewById(R.id.tv_reply));

        // The toast carries the server's refusal text. The dialog then closes without a tap, and
        // nothing is recorded as sent.
        waitFor("the refusal", () -> "对方已开启防骚扰".equals(lastToast()));
        waitFor("the accost dialog to close", () -> !showing(list.getChildFragmentManager(), "SummonReplyDialogFragment"));
        assertTrue(sent(woman, man).isEmpty());
    }
}
