/*
 * Tests the gift panel of a private chat against the test server's balances and IM messages.
 * manInChat signs in a man and sets his VIP level and diamonds on the server. It then reloads the
 * user so the app sees those values, loads the version data, logs into IM and opens the chat with
 * the peer; this order matters because each step reads what the one before stored. tapGift keeps
 * tapping the chat's gift button until a given condition holds. giftPanel uses it to open the
 * panel and choose a tab. The tests then check the diamonds moved, the IM messages sent, and the
 * recharge or refusal paths for a short balance and for men without VIP.
 */
package com.norviza.clubprogram.view.microphone;

import static com.norviza.clubprogram.ClubTestSupport.newMobile;
import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.click;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.dialog;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.giftCatalog;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.imLogin;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.lastToast;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.loadVersion;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.localMessages;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.openChat;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.payTemplates;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.reloadUser;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.row;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.sent;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.showing;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.text;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import goodnight.not.club.R;

/** The gift panel of a private chat: diamonds move and the gift shows in the chat. */
@RunWith(RobolectricTestRunner.class)
public class GiftDialogFragmentTest {

    @Before
    public void setUp() {
        // Seeds the gift catalog the panel lists before any test opens it.
        giftCatalog();
    }

    /** A man (VIP level vip) signed in with these diamonds, in the chat with peer. */
    private Fragment manInChat(int vip, long diamonds, long peer) {
        long man = signIn(1, "送礼的他");
        server().setProfile(man, "vip", vip);
        server().setBalance(man, diamonds);
        // Balance and VIP were changed on the server only, so the app's user must be reloaded
        // before the panel reads them.
        reloadUser(man);
        loadVersion();
        imLogin(man);
        return openChat(peer);
    }

    /** Taps the chat's gift button until the chat knows its peer and opens the panel (or refuses). */
    private void tapGift(Fragment chat, java.util.function.BooleanSupplier opened) {
        waitFor("the gift button to answer", () -> {
            // The condition is checked before each tap, so no extra tap lands once the panel or
            // the refusal has appeared.
            if (opened.getAsBoolean()) {
                return true;
            }
            withText(chat.getView(), "礼物").performClick();
            return false;
        });
    }

    private Dialog giftPanel(Fragment chat, String scene) {
        tapGift(chat, () -> showing(chat.getChildFragmentManager(), "GiftDialogFragment"));
        Dialog panel = dialog(chat.getChildFragmentManager(), "GiftDialogFragment");
        // Selects the panel's tab by its visible title, so later taps act on that tab's gifts.
        click(row(panel.findViewById(R.id.tab_title_recycler_view), scene));
        return panel;
    }

    @Test
    public void giftFromThePanelMovesDiamondsAndShowsInTheChat() {
        long woman = server().createUser(newMobile(), 2, "收礼的她");
        Fragment chat = manInChat(1, 100, woman);
        Dialog panel = giftPanel(chat, "心意礼物");
        long man = Long.parseLong(com.norviza.clubprogram.application.MyApplication.getInstance().getUserInfo().getUserId());
        // Waiting until his balance reads 100 ensures the panel has loaded his assets before the
        // count is chosen.
        waitFor("his balance", () -> "100".equals(text(panel.getWindow().getDecorView(), R.id.tv_asset_diamond)));
        click(panel.findViewById(R.id.tv_gift_number));
        // Picking this count entry makes the send a gift of two, which the sent message must carry
        // as count "2".
        click(row(panel.findViewById(R.id.recycler_view_number), "好事成双"));

        click(panel.findViewById(R.id.tv_gift_send));

        waitFor("the panel to close", () -> !showing(chat.getChildFragmentManager(), "GiftDialogFragment"));
        // Worked numbers: 100 − 80 = 20 diamonds paid for two gifts, and the receiver's balance
        // rises by the full 20.
        assertEquals(80, server().balance(man));
        assertEquals(20, server().balance(woman));
        assertTrue(sent(man, woman).stream().anyMatch(m -> m.contains("\"gift\"") && m.contains("玫瑰") && m.contains("\"count\":\"2\"")));
        // His local copy of the conversation with her must also show the gift, not just the
        // server's record of what was sent.
        waitFor("the gift in his chat", () -> localMessages(woman).stream().anyMatch(m -> m.contains("\"gift\"") && m.contains("玫瑰")));
    }

    @Test
    public void luckyBoxTimesTenIsPaidAndItsDrawShowsInTheChat() {
        long woman = server().createUser(newMobile(), 2, "收礼的她");
        Fragment chat = manInChat(1, 300, woman);
        Dialog panel = giftPanel(chat, "幸运盲盒");
        long man = Long.parseLong(com.norviza.clubprogram.application.MyApplication.getInstance().getUserInfo().getUserId());
        assertEquals(android.view.View.VISIBLE, panel.findViewById(R.id.layout_lucky_box).getVisibility());

        // Ten draws cost 200 diamonds here: 300 before and 100 after.
        click(panel.findViewById(R.id.btn_lucky_box_10));

        waitFor("the panel to close", () -> !showing(chat.getChildFragmentManager(), "GiftDialogFragment"));
        assertEquals(100, server().balance(man));
        // The draw's outcome reaches his chat as a message carrying luckbox_result and the result
        // text.
        waitFor("the draw in his chat", () -> localMessages(woman).stream().anyMatch(m -> m.contains("luckbox_result") && m.contains("未中奖")));
    }

    @Test
    public void shortBalanceClosesThePanelForRecharge() {
        // Recharge templates are seeded so the recharge dialog has options to show when the
        // balance falls short.
        payTemplates();
        long woman = server().createUser(newMobile(), 2, "收礼的她");
        Fragment chat = manInChat(1, 5, woman);
        Dialog panel = giftPanel(chat, "心意礼物");

        click(panel.findViewById(R.id.tv_gift_send));

        // With only 5 diamonds the send is refused with a toast. The recharge dialog must appear
        // and the panel must close.
        waitFor("the refusal", () -> "余额不足，请先充值".equals(lastToast()));
        dialog(chat.getChildFragmentManager(), "RechargeDialogFragment");
        waitFor("the panel to close", () -> !showing(chat.getChildFragmentManager(), "GiftDialogFragment"));
        // The receiver's balance staying at 0 shows no diamonds moved.
        assertEquals(0, server().balance(woman));
    }

    @Test
    public void manWithoutVipIsOfferedVipInsteadOfThePanel() {
        payTemplates();
        long woman = server().createUser(newMobile(), 2, "收礼的她");
        Fragment chat = manInChat(0, 100, woman);

        // A man with VIP 0 gets the recharge notice dialog instead of the panel. The condition
        // waits for it to be both the latest dialog and showing.
        tapGift(chat, () -> ShadowDialog.getLatestDialog() instanceof app.dialog2.RechargeNoticeDialog
                && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));

        // Confirming the notice opens the recharge dialog, and the gift panel never opens.
        dialog(chat.getChildFragmentManager(), "RechargeDialogFragment");
        assertFalse(showing(chat.getChildFragmentManager(), "GiftDialogFragment"));
    }

    @Test
    public void manWithoutVipCannotReceiveGifts() {
        // The roles are swapped: the man is only created, with no VIP set, and the woman is the
        // one signed in.
        long man = server().createUser(newMobile(), 1, "没有VIP的他");
        long woman = signIn(2, "想送礼的她");
        server().setBalance(woman, 100);
        reloadUser(woman);
        loadVersion();
        imLogin(woman);
        Fragment chat = openChat(man);

        // Her tap is refused with a toast naming the receiver's lack of VIP, and the panel stays
        // closed.
        tapGift(chat, () -> "非VIP男用户无法接收礼物".equals(lastToast()));

        assertFalse(showing(chat.getChildFragmentManager(), "GiftDialogFragment"));
    }
}
