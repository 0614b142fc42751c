/*
 * Exercises the wish list a woman keeps inside a chat. setUp seeds the gift catalog and the thanks
 * ways once per backend. Each test signs in the acting user through signedIn, opens a chat with
 * the other user, and opens the wish list from the chat's wish bar. The tests add a wish through
 * the nested gift, count and thanks-way choosers, and fulfil 3 of 10 roses at 10 diamonds each
 * (the man goes from 100 to 70, the woman from 0 to 30). They also check that a short balance
 * opens the recharge dialog and that deleting the last wish empties the list on the server.
 */
package com.norviza.clubprogram.view.microphone;

import static com.norviza.clubprogram.ClubTestSupport.newMobile;
import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.click;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.dialogOf;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.giftCatalog;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.imLogin;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.loadVersion;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.openChat;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.payTemplates;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.reloadUser;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.row;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.showing;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.text;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.thanksWays;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norviza.clubprogram.entiy.club.GiftSceneTemplateData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiClient;
import goodnight.not.club.R;

/** A woman keeps a wish list in a chat; a man fulfils a wish by sending its gift. */
@RunWith(RobolectricTestRunner.class)
public class WishListDialogFragmentTest {

    /**
     * Both seeders return at once after the first run on a backend, so calling them before every
     * test adds nothing twice.
     */
    @Before
    public void setUp() {
        giftCatalog();
        thanksWays();
    }

    /**
     * Signs the user in on this device. vip and diamonds go to the server before reloadUser, so
     * the stored user carries them; version data and the IM login follow, as in man().
     */
    private long signedIn(int sex, String nickname, int vip, long diamonds) {
        long id = signIn(sex, nickname);
        server().setProfile(id, "vip", vip);
        server().setBalance(id, diamonds);
        reloadUser(id);
        loadVersion();
        imLogin(id);
        return id;
    }

    /** The wish list opened from the chat's wish bar; the bar answers once the chat has the peer's data. */
    private WishListDialogFragment openWishes(Fragment chat) {
        // The bar is looked up once; it stays hidden until the chat has the peer's data.
        View bar = chat.getView().findViewById(R.id.layout_wish_gift);
        // Each poll clicks the bar only if no wish list exists yet and the bar is visible. It
        // returns the state from before that click, so the click's result shows on the next poll.
        waitFor("the wish list to open", () -> {
            boolean opened = chat.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WishListDialogFragment);
            if (!opened && bar.getVisibility() == View.VISIBLE) {
                click(bar);
            }
            return opened;
        });
        // dialogOf also waits until the found fragment's dialog is showing.
        return dialogOf(chat.getChildFragmentManager(), WishListDialogFragment.class);
    }

    private GiftTemplateData rose() {
        // Finds 玫瑰 in the 心意礼物 scene that giftCatalog seeded, as the server lists it, so the test
        // uses the server's own template id.
        for (GiftSceneTemplateData scene : ApiClient.getService().getGiftTemplatesByScene().blockingFirst().getData()) {
            for (GiftTemplateData g : scene.getList()) {
                if ("心意礼物".equals(scene.getCollectionName()) && "玫瑰".equals(g.getName())) {
                    return g;
                }
            }
        }
        throw new AssertionError("no rose");
    }

    @Test
    public void womanAddsAWishInTheChatAndSeesItListed() {
        // The man exists on the server only; she signs in after him and is the device user.
        long man = server().createUser(newMobile(), 1, "看心愿的他");
        signedIn(2, "许愿的她", 0, 0);
        Fragment chat = openChat(man);
        WishListDialogFragment wishes = openWishes(chat);
        Dialog list = wishes.getDialog();
        waitFor("the empty wish list", () -> list.findViewById(R.id.view_female_no_wish).getVisibility() == View.VISIBLE);

        click(list.findViewById(R.id.tv_add_wish));
        click(list.findViewById(R.id.view_choose_gift));
        Dialog gifts = dialogOf(wishes.getChildFragmentManager(), GiftChooseDialogFragment.class).getDialog();
        // The scene tab is picked by its exact label; the assertions below check which gift the
        // form then names.
        click(row(gifts.findViewById(R.id.tab_title_recycler_view), "心意礼物"));
        click(gifts.findViewById(R.id.tv_confirm));
        click(list.findViewById(R.id.view_choose_gift_num));
        Dialog counts = dialogOf(wishes.getChildFragmentManager(), WishListNumChooseDialogFragment.class).getDialog();
        // The count option is matched on its full row text.
        click(row(counts.findViewById(R.id.recycler_view), "10（十全十美）"));
        click(list.findViewById(R.id.view_choose_gift_thanks_way));
        Dialog ways = dialogOf(wishes.getChildFragmentManager(), WishListReplyChooseDialogFragment.class).getDialog();
        click(row(ways.findViewById(R.id.recycler_view), "语音感谢"));
        assertEquals("玫瑰", text(list.getWindow().getDecorView(), R.id.tv_gift_name));
        assertEquals("10", text(list.getWindow().getDecorView(), R.id.tv_gift_num));
        click(list.findViewById(R.id.tv_add_wish_gift));

        // The new wish's row label joins the gift name and the count. Its status starts at 0 of 10
        // given.
        View wish = row(list.findViewById(R.id.recycler_view), "玫瑰x10个");
        assertEquals("感谢方式：语音感谢", text(wish, R.id.tv_thanks_way));
        assertEquals("0/10", text(wish, R.id.tv_wish_status));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_add_wish2).getVisibility());
    }

    @Test
    public void manFulfilsHerWishBySendingItsGift() {
        // She signs in and adds the wish under her own session before the man signs in and takes
        // the device over; his vip is 1 and he holds 100 diamonds.
        long woman = signedIn(2, "许愿的她", 0, 0);
        ApiClient.getService().addWish(rose().getGiftTemplateId(), 10, "私聊一小时").blockingFirst();
        long man = signedIn(1, "圆梦的他", 1, 100);
        Fragment chat = openChat(woman);
        Dialog list = openWishes(chat).getDialog();
        // The tip reads 帮她实现心愿 once the list shows her wishes to a man.
        waitFor("her wishes", () -> "帮她实现心愿".equals(text(list.getWindow().getDecorView(), R.id.tv_tip)));

        click(row(list.findViewById(R.id.recycler_view), "玫瑰x10个").findViewById(R.id.tv_send));
        // The count prompt is a plain Dialog, not a fragment, so it is taken as the latest dialog
        // shown.
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.ed_count)).setText("3");
        click(count.findViewById(R.id.tv_confirm));

        // The row is searched for again on each poll, because the list may rebind it after the
        // gift is sent.
        waitFor("the wish to advance", () -> "3/10".equals(text(row(list.findViewById(R.id.recycler_view), "玫瑰x10个"), R.id.tv_wish_status)));
        // 3 roses at 10 diamonds each move 30: he goes from 100 to 70 and she from 0 to 30.
        assertEquals(70, server().balance(man));
        assertEquals(30, server().balance(woman));
    }

    @Test
    public void fulfillingWithTooFewDiamondsLeadsToRecharge() {
        // Seeds a recharge offer so the recharge dialog has something to list.
        payTemplates();
        long woman = signedIn(2, "许愿的她", 0, 0);
        ApiClient.getService().addWish(rose().getGiftTemplateId(), 10, "语音感谢").blockingFirst();
        // 5 diamonds do not cover a single 10-diamond rose.
        signedIn(1, "钻石不够的他", 1, 5);
        WishListDialogFragment wishes = openWishes(openChat(woman));
        Dialog list = wishes.getDialog();

        click(row(list.findViewById(R.id.recycler_view), "玫瑰x10个").findViewById(R.id.tv_send));
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.ed_count)).setText("1");
        click(count.findViewById(R.id.tv_confirm));

        waitFor("the recharge dialog", () -> showing(wishes.getChildFragmentManager(), "RechargeDialogFragment"));
        // The refused send leaves the wish at 0 of 10.
        assertEquals("0/10", text(row(list.findViewById(R.id.recycler_view), "玫瑰x10个"), R.id.tv_wish_status));
    }

    @Test
    public void womanDeletesAWish() {
        long man = server().createUser(newMobile(), 1, "看心愿的他");
        signedIn(2, "许愿的她", 0, 0);
        // A wish for 2 roses, so the row is labelled 玫瑰x2个.
        ApiClient.getService().addWish(rose().getGiftTemplateId(), 2, "语音感谢").blockingFirst();
        Dialog list = openWishes(openChat(man)).getDialog();

        click(row(list.findViewById(R.id.recycler_view), "玫瑰x2个").findViewById(R.id.iv_close));
        // Confirms the prompt that the row's close button opened.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));

        waitFor("the empty wish list", () -> list.findViewById(R.id.view_female_no_wish).getVisibility() == View.VISIBLE);
        // The server's wish list for the signed-in woman must be empty too, not only the screen.
        assertEquals(0, ApiClient.getService().getWishList(com.norviza.clubprogram.application.MyApplication.getInstance().getUserInfo().getUserId()).blockingFirst().getData().size());
    }
}
