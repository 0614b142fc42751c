/*
 * Covers real-name certification, reached from the wallet of an uncertified woman. The wallet
 * shows a prompt dialog whose confirm button opens the certification page. A valid name and ID
 * number come back masked and the confirm button is hidden, after which the wallet goes straight
 * to cash-out. A malformed ID number is refused by a local check with a specific toast.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.lastToast;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.shown;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norviza.clubprogram.view.my.dialog.CertificationCardFragment;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import goodnight.not.club.R;

/** Certifying the real name, which a woman's wallet asks for before cash-out. */
@RunWith(RobolectricTestRunner.class)
public class CertificationCardActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The wallet of an uncertified woman prompts for certification; confirming opens the page. */
    private static CertificationCardActivity openFromWallet(MyFragment my) {
        my.getView().findViewById(R.id.rl_diamond).performClick();
        // The prompt is a child fragment of the My tab, and button2 is the button that opens the
        // page.
        shown(my.getChildFragmentManager(), CertificationCardFragment.class).getView().findViewById(R.id.button2).performClick();
        return start(CertificationCardActivity.class, waitForStarted(my.getActivity()));
    }

    private static void submit(CertificationCardActivity page, String name, String idNumber) {
        ((EditText) page.findViewById(R.id.et_name)).setText(name);
        ((EditText) page.findViewById(R.id.et_account)).setText(idNumber);
        page.findViewById(R.id.tv_confirm).performClick();
        // Idling the main looper runs the posted validation and its toast before the caller reads
        // lastToast.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aCertifiedNameIsShownMaskedAndOpensTheWalletsCashOut() {
        signIn(2, "小静");
        MyFragment my = openMyTab(launchMain());
        CertificationCardActivity page = openFromWallet(my);

        submit(page, "李静", "11010119900307803X");

        View screen = page.getWindow().getDecorView();
        // Success shows as the status text, which is awaited because it depends on the server's
        // answer.
        waitFor("the certification", () -> "实名认证成功".equals(text(screen, R.id.tv_status)));
        // The name is masked to an asterisk plus its last character.
        assertEquals("*静", text(screen, R.id.et_name));
        // The 18-character ID keeps only its first and last characters, with 16 asterisks between
        // them.
        assertEquals("1****************X", text(screen, R.id.et_account));
        assertEquals(View.GONE, page.findViewById(R.id.tv_confirm).getVisibility());

        my.getView().findViewById(R.id.rl_diamond).performClick();
        // The same wallet tap now starts CashOutActivity instead of the prompt.
        assertEquals(CashOutActivity.class.getName(), waitForStarted(my.getActivity()).getComponent().getClassName());
    }

    @Test
    public void anInvalidIdNumberIsRefusedOnTheDevice() {
        signIn(2, "小雅");
        CertificationCardActivity page = openFromWallet(openMyTab(launchMain()));

        // All 18 digits are present but the last one fails the checksum, so the length check
        // passes and the check-digit check refuses it.
        submit(page, "王雅", "110101199003078031");
        assertEquals("身份证号码校验位不正确", lastToast());
        // Only 13 digits, so the length check refuses it.
        submit(page, "王雅", "1101011990030");
        assertEquals("身份证号码长度应该为18位", lastToast());
        // The button stays visible because nothing was accepted.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_confirm).getVisibility());
    }
}
