/*
 * Covers a woman's order page, the main screen's list tab for a signed-in woman, which shows men's
 * summons one at a time and lets her take, skip or answer them. man signs in a man, funds him and
 * places a summon of the given type through the server. orderPage then certifies the woman,
 * reloads her, loads the version data and logs her into messaging before opening the main screen,
 * so summons must be placed before the page opens. showsOrder waits until the big card shows the
 * man's words behind a fixed prefix. Any server config a test changes is restored in finally.
 */
package com.norviza.clubprogram.view.microphone.fragment;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.certified;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.click;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.dialog;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.imLogin;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.lastToast;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.loadVersion;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.localMessages;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.openListTab;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.openMain;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.reloadUser;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.sent;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.showing;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.summon;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.norviza.clubprogram.view.microphone.dialog.VoiceOrderReplyDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.api.ApiClient;
import goodnight.not.club.R;

/** A woman's order page takes a man's summon and answers it. */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {

    /**
     * Each call signs in under the same nickname, gives 20 diamonds and places one summon. Type 0
     * is used here for text orders and 2 for the voice order.
     */
    private long man(String words, int type) {
        long man = signIn(1, "召唤的他");
        server().setBalance(man, 20);
        summon(man, type, words);
        return man;
    }

    /** A woman signed in as her login left her, on her order page showing an order. */
    private OrderFragment orderPage(long woman) {
        certified(woman);
        reloadUser(woman);
        loadVersion();
        imLogin(woman);
        return openListTab(openMain());
    }

    private void showsOrder(OrderFragment page, String words) {
        // The whole card text, prefix included, is compared, so a different order with similar
        // words cannot match.
        waitFor("the order " + words, () -> text(page.getView(), R.id.tv_big_content).equals("他：" + words));
    }

    @Test
    public void manSummonShowsOnTheOrderPageAndHerTextReplyReachesHim() {
        long man = man("今晚有人陪我聊天吗", 0);
        long woman = signIn(2, "小美");
        OrderFragment page = orderPage(woman);
        showsOrder(page, "今晚有人陪我聊天吗");
        // Before she takes anything, the right button offers to take the order and her text
        // allowance reads 20.
        assertEquals("接单", text(page.getView(), R.id.tv_reply_right));
        assertEquals("文字接单：20次", text(page.getView(), R.id.tv_order_num));

        page.getView().findViewById(R.id.tv_reply_right).performClick();
        // Taking a text order opens the reply dialog in the page's child manager, with the order
        // text shown.
        Dialog reply = dialog(page.getChildFragmentManager(), "SummonReplyDialogFragment");
        assertEquals("文字接单：今晚有人陪我聊天吗", text(reply.getWindow().getDecorView(), R.id.tv_order_content));
        ((EditText) reply.findViewById(R.id.et_content)).setText("我在呀，聊什么");
        click(reply.findViewById(R.id.tv_reply));

        waitFor("the reply to close", () -> !showing(page.getChildFragmentManager(), "SummonReplyDialogFragment"));
        assertEquals("回复成功，针对性的回复更容易获得青睐哦～", lastToast());
        assertTrue(sent(woman, man).stream().anyMatch(m -> m.contains("我在呀，聊什么")));
        // His local messages list the newest first. Index 0 is her reply and the last entry is his
        // own summon behind the text-summon prefix, so at least two are waited for before
        // indexing.
        waitFor("her copy of the reply", () -> localMessages(man).size() >= 2);
        List<String> mine = localMessages(man);
        assertTrue(mine.get(0).contains("我在呀，聊什么"));
        assertTrue(mine.get(mine.size() - 1).contains("#文字召唤#今晚有人陪我聊天吗"));
        // Her text allowance drops by one, from 20 to 19, once the reply is accepted.
        waitFor("the count to drop", () -> text(page.getView(), R.id.tv_order_num).equals("文字接单：19次"));
    }

    @Test
    public void skippingShowsTheNextOrder() {
        man("第一条召唤", 0);
        man("第二条召唤", 0);
        OrderFragment page = orderPage(signIn(2, "小美"));
        // With two summons placed, the second one shows first, and the left button skips to the
        // first.
        showsOrder(page, "第二条召唤");

        page.getView().findViewById(R.id.tv_reply_left).performClick();

        showsOrder(page, "第一条召唤");
    }

    @Test
    public void orderTakenMeanwhileIsRefusedWithTheServersMessage() {
        man("被抢走的召唤", 0);
        long woman = signIn(2, "小美");
        OrderFragment page = orderPage(woman);
        showsOrder(page, "被抢走的召唤");
        // taken on her other phone in the meantime
        String id = ApiClient.getService().getChatOrders(String.valueOf(woman), server().token(woman)).blockingFirst().getData().get(0).getChatOrderId();
        ApiClient.getService().acceptChatOrder(id).blockingFirst();

        page.getView().findViewById(R.id.tv_reply_right).performClick();

        waitFor("the refusal", () -> "订单已被抢完或已结束".equals(lastToast()));
        assertFalse(showing(page.getChildFragmentManager(), "SummonReplyDialogFragment"));
    }

    @Test
    public void voiceOrderIsAnsweredWithARecording() throws Exception {
        long man = man("用声音打个招呼吧", 2);
        long woman = signIn(2, "小美");
        OrderFragment page = orderPage(woman);
        showsOrder(page, "用声音打个招呼吧");
        page.getView().findViewById(R.id.tv_reply_right).performClick();
        Dialog reply = dialog(page.getChildFragmentManager(), "SummonReplyDialogFragment");
        // The fragment is kept so the test can read recordPath and voicePath directly.
        VoiceOrderReplyDialogFragment fragment =
                (VoiceOrderReplyDialogFragment) page.getChildFragmentManager().findFragmentByTag("SummonReplyDialogFragment");
        assertEquals("语音接单：用声音打个招呼吧", text(reply.getWindow().getDecorView(), R.id.tv_order_content));

        // The first centre-icon tap starts recording and the second stops it. The file is written
        // before the stop, and the main looper is idled four seconds between the two taps.
        click(reply.findViewById(R.id.view_start_record));
        click(reply.findViewById(R.id.iv_center_icon));
        // what the microphone would have written
        Files.write(new File(fragment.recordPath).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        click(reply.findViewById(R.id.iv_center_icon));
        click(reply.findViewById(R.id.iv_send_voice));
        // The send button uploads the recording, and voicePath is set once the upload finishes.
        // The reply is sent only after that.
        waitFor("the recording to upload", () -> fragment.voicePath != null);
        click(reply.findViewById(R.id.tv_reply));

        waitFor("the reply to close", () -> !showing(page.getChildFragmentManager(), "SummonReplyDialogFragment"));
        // The message sent to him must be of voice type and point at the uploaded file.
        assertTrue(sent(woman, man).stream().anyMatch(m -> m.contains("\"message_type\":\"voice\"") && m.contains("pm/voice")));
        // Her voice allowance is read from her server profile and must drop from 20 to 19.
        waitFor("the count to drop", () -> ApiClient.getService().getUserProfile(String.valueOf(woman), server().token(woman),
                String.valueOf(woman), 1).blockingFirst().getData().getTodayRemainReplyVoiceOrderCount() == 19);
    }

    @Test
    public void withNoRepliesLeftThePageCoolsDown() {
        // All three daily reply counts are zeroed before the page opens. The page then shows the
        // cool-down card, and the left button takes the other label.
        server().setConfig("dailyReplyChatOrderCount", 0);
        server().setConfig("dailyReplyPubOrderCount", 0);
        server().setConfig("dailyReplyVoiceOrderCount", 0);
        try {
            OrderFragment page = orderPage(signIn(2, "小美"));
            waitFor("the cool-down card", () -> text(page.getView(), R.id.tv_big_content).equals("「接单次数将于每日6点重置」"));
            assertEquals("动态", text(page.getView(), R.id.tv_reply_left));
        } finally {
            // All three counts go back to 20 even on failure, because later tests share the server
            // config.
            server().setConfig("dailyReplyChatOrderCount", 20);
            server().setConfig("dailyReplyPubOrderCount", 20);
            server().setConfig("dailyReplyVoiceOrderCount", 20);
        }
    }

    @Test
    public void voiceVerifiedWomanSeesHerCallStatusAndSwitchesCallOrdersOff() {
        long woman = signIn(2, "连麦的她");
        // A voice introduction with an 8-second duration is set and approved, so the page shows
        // the call status block and the duration as 8''.
        server().setProfile(woman, "voiceIntroduce", server().baseUrl() + "media/voice/" + woman + ".amr?duration=8");
        server().audit(woman, "voice", true, null);
        OrderFragment page = orderPage(woman);
        waitFor("the call status", () -> page.getView().findViewById(R.id.layout_call_status).getVisibility() == android.view.View.VISIBLE);
        assertEquals("连麦接单已开启", text(page.getView(), R.id.tv_call_switch_tip));
        assertEquals("60", text(page.getView(), R.id.tv_max_call_minutes));
        assertEquals("8''", text(page.getView(), R.id.tv_duration));

        // The tip changes at once on tap, but the saved isAvmi flag reaching 0 on the server is
        // waited for.
        click(page.getView().findViewById(R.id.switch_voice_match));

        assertEquals("连麦接单已关闭", text(page.getView(), R.id.tv_call_switch_tip));
        waitFor("the switch to be saved", () -> ApiClient.getService().getUserProfile(String.valueOf(woman), server().token(woman),
                String.valueOf(woman), 1).blockingFirst().getData().getUserInfo().getIsAvmi() == 0);
    }

    @Test
    public void womanWithoutVoiceVerificationIsSentToRecordIt() {
        // With no voice verification, the page shows the verify row, and its action starts
        // VoiceRecordActivity.
        OrderFragment page = orderPage(signIn(2, "没认证语音"));
        assertEquals("语音认证", text(page.getView(), R.id.tv_voice_auth_title));
        assertEquals("去认证", text(page.getView(), R.id.tv_voice_action));

        click(page.getView().findViewById(R.id.tv_voice_action));

        android.content.Intent record = com.norviza.clubprogram.ClubTestSupport.waitForStarted(page.getActivity());
        assertEquals(com.norviza.clubprogram.view.my.activity.VoiceRecordActivity.class.getName(), record.getComponent().getClassName());
    }
}
