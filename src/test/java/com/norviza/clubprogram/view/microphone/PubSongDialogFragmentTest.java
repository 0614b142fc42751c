/*
 * Checks that ordering a song is paid in diamonds. A singer's application is approved at a price
 * of 30, and a man holding 10 diamonds opens the singers page from the community tab's KTV entry
 * and fills the song form. His first confirm must be refused with a toast, leave the form open and
 * leave his 10 diamonds alone. Once the server balance is raised to 50, the same form is confirmed
 * again: it closes, and 30 is taken, leaving 20.
 */
package com.norviza.clubprogram.view.microphone;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.click;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.dialog;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.lastToast;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.man;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.openMain;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.row;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.showing;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.community.fragment.KTVFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;
import goodnight.not.club.R;

/** Ordering a song from a singer is paid in diamonds; a short balance is refused. */
@RunWith(RobolectricTestRunner.class)
public class PubSongDialogFragmentTest {

    /** A woman whose singer application passed, taking orders at this price. */
    private long singer(String nickname, int price) {
        // She signs in first, so the application and the price change below run under her session;
        // the man signs in later and takes the device over.
        long singer = signIn(2, nickname);
        // Each singer's audio and image URLs are built from her own id under one media base.
        String media = server().baseUrl() + "media/singer/" + singer;
        ApiClient.getService().applySinger("晴天", media + ".amr", media + ".jpg").blockingFirst();
        server().audit(singer, "singer", true, null);
        // The price update must be accepted (code 1); otherwise the test stops before any screen
        // is opened.
        assertEquals(1, ApiClient.getService().updateSongOrderPrice(price).blockingFirst().getCode());
        return singer;
    }

    /** Main screen > community tab > KTV > singers; the singers page. */
    private Fragment singers(MainActivity main) {
        // The community tab's fragment is registered under the tag "tab2".
        click(main.findViewById(R.id.tab_dynamic));
        waitFor("the community tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab2") != null
                && main.getSupportFragmentManager().findFragmentByTag("tab2").getView() != null);
        Fragment community = main.getSupportFragmentManager().findFragmentByTag("tab2");
        click(community.getView().findViewById(R.id.layout_ktv));
        Fragment[] talent = new Fragment[1];
        waitFor("the singers", () -> {
            // The singers page is a child of the KTV fragment, which is itself a child of the
            // community fragment; the loop keeps the last KTV fragment it finds.
            for (Fragment f : community.getChildFragmentManager().getFragments()) {
                if (f instanceof KTVFragment) {
                    talent[0] = f.getChildFragmentManager().findFragmentByTag("KTVTalentFragment");
                }
            }
            return talent[0] != null && talent[0].getView() != null;
        });
        return talent[0];
    }

    @Test
    public void songOrderIsRefusedWhileShortAndPaidOnceTheBalanceCovers() {
        long singer = singer("唱歌的小晴", 30);
        long man = man("点歌的他", 10);
        server().setProfile(man, "vip", 3);
        Fragment page = singers(openMain());
        // The singer's row is found by her nickname, and its confirm button opens the order form.
        click(row(page.getView().findViewById(R.id.recycler_view), "唱歌的小晴").findViewById(R.id.tv_confirm));
        // The form is shown on the singers page's child manager, so it is looked up there.
        FragmentManager fm = page.getChildFragmentManager();
        Dialog order = dialog(fm, "PubSongDialogFragment");
        // The form shows the price set in singer(), 30.
        assertEquals("30", text(order.getWindow().getDecorView(), R.id.tv_diamond_number));
        ((EditText) order.findViewById(R.id.et_song_name)).setText("稻香");

        click(order.findViewById(R.id.tv_confirm));

        waitFor("the refusal", () -> "余额不足，请先充值".equals(lastToast()));
        assertTrue("the form stays for another try", showing(fm, "PubSongDialogFragment"));
        // A refused order leaves the server balance at 10.
        assertEquals(10, server().balance(man));

        // Only the server balance changes; the form that is still open is confirmed again.
        server().setBalance(man, 50);
        click(order.findViewById(R.id.tv_confirm));

        waitFor("the order", () -> "点唱成功".equals(lastToast()));
        waitFor("the form to close", () -> !showing(fm, "PubSongDialogFragment"));
        // 50 minus the price of 30 leaves 20.
        assertEquals(20, server().balance(man));
    }
}
