/*
 * Drives the men's summon home, the main screen's list tab for a signed-in man, through its text,
 * voice and pub summons. setUp selects the home layout, signs in a man with 20 diamonds and loads
 * the version data. Each test then opens the tab through openSummonPage, which waits for the cards
 * and cancels the teen-mode reminder shown over them. Each summon card opens a form dialog in the
 * page's child fragment manager. send fills the form's text and submits, and the test checks the
 * panel that appears and the server balance. Costs are read as the drop from 20, so a six-diamond
 * summon leaves 14.
 */
package com.norviza.clubprogram.view.microphone.fragment;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.dialog;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.homeLayout;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.loadVersion;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.payTemplates;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.openListTab;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.openMain;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.row;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.showing;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.club.activity.HeartBlinkBoxActivity;
import com.norviza.clubprogram.view.club.activity.HeartVoiceSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.ClubUtils;
import app.util.SharedPrefsUtils;
import goodnight.not.club.R;

/** The men's summon home, its text, voice and pub summons, and their money rules. */
@RunWith(RobolectricTestRunner.class)
public class ChatSummonFragmentTest {

    /**
     * This is signed in anew by setUp before each test and reused for balance and card checks.
     */
    private long man;

    @Before
    public void setUp() {
        homeLayout();
        man = signIn(1, "老张");
        // Every test starts from 20 diamonds. The six-diamond summons leave 14, and the
        // short-balance test lowers this to 5 before opening the page.
        server().setBalance(man, 20);
        loadVersion();
    }

    /** The summon tab of a fresh main screen, past the day's teen-mode reminder, cards shown. */
    private ChatSummonFragment openSummonPage(MainActivity main) {
        // The text-summon card row is looked up before the reminder is handled. Cancelling the
        // reminder declines the teen-mode page rather than opening it, as the last test does.
        ChatSummonFragment page = openListTab(main);
        RecyclerView cards = page.getView().findViewById(R.id.topic_recycler_view);
        row(cards, "文字召唤");
        dialog(page.getChildFragmentManager(), "TeenModelFragment").findViewById(R.id.tv_cancel).performClick();
        return page;
    }

    /**
     * Finds a card row by its title and taps one image inside it. The summon cards use
     * img_big_content, and the more-play row holds two small images.
     */
    private void clickCard(ChatSummonFragment page, String title, int imageId) {
        row(page.getView().findViewById(R.id.topic_recycler_view), title).findViewById(imageId).performClick();
    }

    /**
     * Returns the same form so calls can be nested. It does not wait for anything after the submit
     * click.
     */
    private Dialog send(Dialog form, String words) {
        ((EditText) form.findViewById(R.id.et_text)).setText(words);
        form.findViewById(R.id.tv_submit).performClick();
        return form;
    }

    @Test
    public void textSummonTakesSixDiamondsAndShowsTheCallingPanel() {
        ChatSummonFragment page = openSummonPage(openMain());
        clickCard(page, "文字召唤", R.id.img_big_content);
        Dialog form = dialog(page.getChildFragmentManager(), "SummonChatOrderDialogFragment");
        // The submit label states the six-diamond price, which the balance check below confirms:
        // 20 − 6 = 14.
        assertEquals("召唤心动女生，6钻石/次", text(form.getWindow().getDecorView(), R.id.tv_submit));

        send(form, "有人一起聊天吗");

        View going = page.getView().findViewById(R.id.layout_summon_going);
        waitFor("the calling panel", () -> going.getVisibility() == View.VISIBLE);
        assertEquals("有人一起聊天吗", text(page.getView(), R.id.tv_summon_detail));
        assertEquals("# 文字召唤 #", text(page.getView(), R.id.tv_summon_content));
        // The notified count fills in after the panel appears, so it is waited for separately.
        waitFor("the notified count", () -> text(page.getView(), R.id.tv_girl_count).startsWith("已通知"));
        assertEquals(14, server().balance(man));
    }

    @Test
    public void aWomansReplyMinifiesTheCallingPanel() {
        // Only this test logs the man into messaging, because her reply has to reach him for the
        // panel to minify.
        com.norviza.clubprogram.view.microphone.MicTestSupport.imLogin(man);
        ChatSummonFragment page = openSummonPage(openMain());
        clickCard(page, "文字召唤", R.id.img_big_content);
        send(dialog(page.getChildFragmentManager(), "SummonChatOrderDialogFragment"), "来聊天");
        waitFor("the calling panel", () -> page.getView().findViewById(R.id.layout_summon_going).getVisibility() == View.VISIBLE);

        // The woman never opens a screen. His ongoing order id is fetched as him, then she accepts
        // it and posts a reply through the server API.
        long woman = com.norviza.clubprogram.view.community.CommunityTestData.otherUser(2, "回复的");
        String order = com.norviza.clubprogram.view.community.CommunityTestData.request("GET", man, "chatOrders/ongoing", "type", "0")
                .getAsJsonObject("data").get("chatOrderId").getAsString();
        com.norviza.clubprogram.view.community.CommunityTestData.request("POST", woman, "chatOrders/accept", "chatOrderId", order);
        com.norviza.clubprogram.view.community.CommunityTestData.request("POST", woman, "chatReplys", "chatOrderId", order, "content", "我来了");

        waitFor("the minified panel", () -> page.getView().findViewById(R.id.anim_mini_word_calling).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pickedTopicIsSentAsTheSummonText() {
        ChatSummonFragment page = openSummonPage(openMain());
        clickCard(page, "文字召唤", R.id.img_big_content);
        Dialog form = dialog(page.getChildFragmentManager(), "SummonChatOrderDialogFragment");

        // Tapping a suggested topic fills the text field, and that field's text is what the summon
        // sends.
        com.norviza.clubprogram.view.microphone.MicTestSupport.withText(form.getWindow().getDecorView(), "聊聊最近的烦恼").performClick();
        assertEquals("聊聊最近的烦恼", text(form.getWindow().getDecorView(), R.id.et_text));
        form.findViewById(R.id.tv_submit).performClick();

        waitFor("the calling panel", () -> page.getView().findViewById(R.id.layout_summon_going).getVisibility() == View.VISIBLE);
        assertEquals("聊聊最近的烦恼", text(page.getView(), R.id.tv_summon_detail));
    }

    @Test
    public void voiceSummonSpendsAVoiceSummonCardInsteadOfDiamonds() {
        // A card is given through the server before the main screen opens. The test waits until
        // ClubUtils counts one valid card of that kind, so the form offers a free use instead of
        // the diamond price.
        server().giveCard(man, 5, 1);
        MainActivity main = openMain();
        waitFor("the cards to load", () -> ClubUtils.countValidCards(5) == 1);
        ChatSummonFragment page = openSummonPage(main);
        clickCard(page, "语音召唤", R.id.img_big_content);
        Dialog form = dialog(page.getChildFragmentManager(), "SummonChatOrderDialogFragment");
        assertEquals("召唤心动声音", text(form.getWindow().getDecorView(), R.id.tv_submit));
        assertEquals("今日免费1次", text(form.getWindow().getDecorView(), R.id.tv_free_intro));

        send(form, "想听你唱首歌");

        waitFor("the calling panel", () -> page.getView().findViewById(R.id.layout_summon_going).getVisibility() == View.VISIBLE);
        // The balance stays at 20 while the card count falls to 0, so the card paid and no
        // diamonds were taken.
        assertEquals(20, server().balance(man));
        assertEquals(0, ClubUtils.countValidCards(5));
    }

    @Test
    public void pubSummonOpensThePubPanelForSixDiamonds() {
        ChatSummonFragment page = openSummonPage(openMain());
        clickCard(page, "小酒馆", R.id.img_big_content);
        // The pub card opens its own form tag and fills its own panel, layout_pub_going, but costs
        // the same six diamonds.
        Dialog form = dialog(page.getChildFragmentManager(), "StartPubDialogFragment");
        assertEquals("6钻石/次", text(form.getWindow().getDecorView(), R.id.tv_free_intro));

        send(form, "小酒馆今晚营业");

        waitFor("the pub panel", () -> page.getView().findViewById(R.id.layout_pub_going).getVisibility() == View.VISIBLE);
        assertEquals("小酒馆今晚营业", text(page.getView(), R.id.tv_pub_detail));
        assertEquals(14, server().balance(man));
    }

    @Test
    public void summonWithTooFewDiamondsLeadsToRecharge() {
        // Five diamonds is below the six a text summon costs, so submitting raises the balance
        // dialog. payTemplates is set up before the page opens.
        server().setBalance(man, 5);
        payTemplates();
        ChatSummonFragment page = openSummonPage(openMain());
        clickCard(page, "文字召唤", R.id.img_big_content);
        send(dialog(page.getChildFragmentManager(), "SummonChatOrderDialogFragment"), "有人吗");

        // Confirming the shortfall leads to the recharge dialog. The summon cards stay visible and
        // the balance is still 5, so nothing was charged.
        dialog(page.getChildFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment").findViewById(R.id.tv_confirm).performClick();

        dialog(page.getChildFragmentManager(), "RechargeDialogFragment");
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.layout_summon).getVisibility());
        assertEquals(5, server().balance(man));
    }

    @Test
    public void aRunningSummonComesBackMinifiedAndBlocksASecondOne() {
        ChatSummonFragment page = openSummonPage(openMain());
        clickCard(page, "文字召唤", R.id.img_big_content);
        send(dialog(page.getChildFragmentManager(), "SummonChatOrderDialogFragment"), "还在吗");
        waitFor("the calling panel", () -> page.getView().findViewById(R.id.layout_summon_going).getVisibility() == View.VISIBLE);

        // the app opened again while the order runs
        ChatSummonFragment again = openListTab(openMain());
        // A second main screen finds the running order and shows it minified. Tapping the text
        // card again shows the running panel instead of a new form, and the balance stays at 14
        // from the single charge.
        waitFor("the minified calling panel", () -> again.getView().findViewById(R.id.anim_mini_word_calling).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.layout_summon).getVisibility());
        clickCard(again, "文字召唤", R.id.img_big_content);

        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.layout_summon_going).getVisibility());
        assertFalse(showing(again.getChildFragmentManager(), "SummonChatOrderDialogFragment"));
        assertEquals(14, server().balance(man));
    }

    @Test
    public void freeCardGuideFollowsTheTeenReminderAndLeadsToATextSummon() {
        // With this flag set beforehand, the free guide appears once the reminder is cancelled.
        // Its button opens the text summon form, and the flag is then cleared so the guide shows
        // only once.
        SharedPrefsUtils.putBoolean("man_first_guide_show", true);
        ChatSummonFragment page = openSummonPage(openMain());

        Dialog guide = dialog(page.getChildFragmentManager(), "FreeChatDialogFragment");
        guide.findViewById(R.id.button).performClick();

        dialog(page.getChildFragmentManager(), "SummonChatOrderDialogFragment");
        assertFalse("the guide shows once", SharedPrefsUtils.getBoolean("man_first_guide_show"));
    }

    @Test
    public void smallCardsOpenVoiceSearchAndTheBlindBox() {
        MainActivity main = openMain();
        ChatSummonFragment page = openSummonPage(main);

        // Both small images sit in the more-play row. Each tap is matched to its started activity
        // before the next tap.
        clickCard(page, "更多玩法", R.id.img_small_part1_1);
        assertEquals(HeartVoiceSearchActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
        clickCard(page, "更多玩法", R.id.img_small_part1_2);
        assertEquals(HeartBlinkBoxActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
    }

    @Test
    public void teenReminderShowsOnceADayAndLeadsToTheTeenModePage() {
        MainActivity main = openMain();
        // The tab is opened directly rather than through openSummonPage, so the reminder can be
        // confirmed instead of cancelled.
        ChatSummonFragment page = openListTab(main);
        row(page.getView().findViewById(R.id.topic_recycler_view), "文字召唤");

        dialog(page.getChildFragmentManager(), "TeenModelFragment").findViewById(R.id.tv_confirm).performClick();

        android.content.Intent web = waitForStarted(main);
        assertEquals(com.norviza.clubprogram.view.main.activity.WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The extras are matched as text, so the teen-mode page address with his user id is found
        // wherever it sits. The extras themselves are the failure message.
        assertTrue(web.getExtras().toString(), web.getExtras().toString().contains("teen-model?user_id=" + man));
        // A fresh main screen on the same day must not show the reminder again.
        ChatSummonFragment again = openListTab(openMain());
        row(again.getView().findViewById(R.id.topic_recycler_view), "文字召唤");
        assertFalse(showing(again.getChildFragmentManager(), "TeenModelFragment"));
    }
}
