/*
 * Checks the women's accost page against the backend: one test expects the signed-in name listed
 * with a chat icon and the count "20", the other withdraws certification on the server and expects
 * a tap on the icon to be refused. Each test signs in, sets up the accosting woman, then opens the
 * page, in that order. Rows are found in the list by the display name given to signIn.
 */
package com.norviza.clubprogram.view.microphone.fragment;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.accostList;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.accostingWoman;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.click;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.lastToast;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.openAccostPage;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.row;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.showing;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.norviza.clubprogram.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import goodnight.not.club.R;

/** The women's "开始聊天" page lists men to accost; certification is required. */
@RunWith(RobolectricTestRunner.class)
public class StartChatFragmentTest {

    @Test
    public void accostButtonOpensTheMenToGreetWithTodaysCount() {
        // The display name passed here is the text the row lookups below search for.
        signIn(1, "新来的阿杰");
        accostingWoman(true, "你好呀");
        StartChatFragment page = openAccostPage();

        // The count is read straight from the page's view right after it opens, so it comes from
        // the data the page loaded on first show.
        assertEquals("20", text(page.getView(), R.id.tv_accost_time));
        View man = row(accostList(page), "新来的阿杰");
        // The chat icon must be visible on that row for the tap in the other test to mean
        // anything.
        assertEquals(View.VISIBLE, man.findViewById(R.id.iv_chat_icon).getVisibility());
    }

    @Test
    public void womanWhoseCertificationWasWithdrawnIsStopped() {
        signIn(1, "没认证也想聊");
        // The id returned is what the server-side audit below acts on.
        long woman = accostingWoman(true, "你好呀");
        StartChatFragment page = openAccostPage();
        // The audit changes only the backend; the page already open still holds the earlier state
        // until the app's cached user info is refreshed.
        server().audit(woman, "community", false, "头像不是本人");
        // Waits until the app's own user info reports certification 0, so the tap below is checked
        // against the withdrawn state rather than racing the refresh.
        waitFor("the withdrawal", () -> MyApplication.getInstance().getUserInfo().getIsCommunityCertification() == 0);

        click(row(accostList(page), "没认证也想聊").findViewById(R.id.iv_chat_icon));

        // The refusal is seen only as the latest toast.
        assertEquals("请先完成认证", lastToast());
        // The dialog would be shown by one of the page's child fragments, so every child's manager
        // is checked and none may be showing it.
        for (Fragment sub : page.getChildFragmentManager().getFragments()) {
            assertFalse(showing(sub.getChildFragmentManager(), "SummonReplyDialogFragment"));
        }
    }
}
