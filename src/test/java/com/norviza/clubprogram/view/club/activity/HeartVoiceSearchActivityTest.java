/*
 * Exercises the voice search gallery. Each test seeds a voice woman and a man, then reads the
 * first listed woman straight from the API so it knows whose card to look for, then opens the
 * search screen. card polls the laid-out view tree for her nickname and climbs to the nearest
 * ancestor that holds an accost button, so the buttons it finds belong to her card. accost taps
 * that button, checks the confirmation wording and confirms. The tests follow the cost paths (two
 * diamonds, a chat card instead, or neither) and the chat and report buttons.
 */
package com.norviza.clubprogram.view.club.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.click;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.lastToast;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.layOut;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.localMessages;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.man;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.openMain;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.sent;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.text;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.voiceWoman;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.norviza.clubprogram.entiy.VoiceSearchUserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiClient;
import app.util.ClubUtils;
import goodnight.not.club.R;

/** Search by voice: the gallery of voice introductions, accost, chat and report. */
@RunWith(RobolectricTestRunner.class)
public class HeartVoiceSearchActivityTest {

    /** The woman on the gallery's first page, as the server lists them. */
    private VoiceSearchUserBean first() {
        // blockingFirst waits for the response on the calling thread, so her bean is ready before
        // the screen is built. The screen must then list her card.
        return ApiClient.getService().getHeartVoiceSearchUsers().blockingFirst().getData().get(0);
    }

    /** Her card in the gallery, once shown. */
    private View card(HeartVoiceSearchActivity search, String nickname) {
        View[] card = new View[1];
        waitFor("the card of " + nickname, () -> {
            // The tree is laid out again before each search, so that newly bound cards can be
            // found by withText.
            layOut(search.getWindow().getDecorView());
            View name = withText(search.getWindow().getDecorView(), nickname);
            // Walking up from the nickname's view stops at the first view whose subtree contains
            // img_accost. Reaching the root without finding one leaves null, and the wait keeps
            // polling.
            card[0] = name == null ? null : (View) name.getParent();
            while (card[0] != null && card[0].findViewById(R.id.img_accost) == null) {
                card[0] = (View) card[0].getParent();
            }
            return card[0] != null;
        });
        return card[0];
    }

    private Dialog accost(HeartVoiceSearchActivity search, VoiceSearchUserBean her) {
        click(card(search, her.getNickname()).findViewById(R.id.img_accost));
        // The confirmation is taken as the latest dialog right after the click, so the accost tap
        // must show it at once.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("搭讪对方将会消耗一次私聊卡券或者2钻石", text(confirm.getWindow().getDecorView(), R.id.tv_content));
        click(confirm.findViewById(R.id.tv_confirm));
        return confirm;
    }

    @Test
    public void accostFromTheGalleryCostsTwoDiamondsAndReachesHer() {
        voiceWoman("声音甜美的她");
        long man = man("听声音的他", 10);
        VoiceSearchUserBean her = first();
        HeartVoiceSearchActivity search = Robolectric.buildActivity(HeartVoiceSearchActivity.class).setup().get();

        accost(search, her);

        waitFor("the accost to go out", () -> "搭讪成功，去私聊页开启私聊吧".equals(lastToast()));
        // With no card the accost costs diamonds: 10 - 2 = 8.
        assertEquals(8, server().balance(man));
        long herId = Long.parseLong(her.getUserId());
        // The greeting is checked on both sides: the server's record of what he sent, and the
        // local message store for her id.
        assertTrue(sent(man, herId).stream().anyMatch(m -> m.contains("我被你的声音深深的吸引住了")));
        assertTrue(localMessages(herId).stream().anyMatch(m -> m.contains("我被你的声音深深的吸引住了")));
    }

    @Test
    public void accostWithAChatCardKeepsTheDiamonds() {
        voiceWoman("声音温柔的她");
        long man = man("有卡的他", 10);
        server().giveCard(man, 1, 1);
        // openMain runs before the wait, which holds until countValidCards(1) sees the one card
        // given above.
        openMain();
        waitFor("his cards", () -> ClubUtils.countValidCards(1) == 1);
        VoiceSearchUserBean her = first();
        HeartVoiceSearchActivity search = Robolectric.buildActivity(HeartVoiceSearchActivity.class).setup().get();

        accost(search, her);

        waitFor("the accost to go out", () -> "搭讪成功，去私聊页开启私聊吧".equals(lastToast()));
        // The card is spent instead of diamonds, so the balance stays at 10 and no valid card is
        // left.
        assertEquals(10, server().balance(man));
        assertEquals(0, ClubUtils.countValidCards(1));
    }

    @Test
    public void accostWithoutDiamondsOrCardIsRefused() {
        voiceWoman("声音清脆的她");
        long man = man("没钻石的他", 0);
        VoiceSearchUserBean her = first();
        HeartVoiceSearchActivity search = Robolectric.buildActivity(HeartVoiceSearchActivity.class).setup().get();

        accost(search, her);

        waitFor("the refusal", () -> "余额不足，请先充值".equals(lastToast()));
        // The refusal also means nothing is sent to her.
        assertTrue(sent(man, Long.parseLong(her.getUserId())).isEmpty());
    }

    @Test
    public void chatAndReportOpenTheirScreens() {
        voiceWoman("声音好听的她");
        man("想聊天的他", 10);
        VoiceSearchUserBean her = first();
        HeartVoiceSearchActivity search = Robolectric.buildActivity(HeartVoiceSearchActivity.class).setup().get();

        click(card(search, her.getNickname()).findViewById(R.id.img_chat));
        Intent chat = waitForStarted(search);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // ChatActivity receives her id as a String extra, prefixed with co.user.
        assertEquals("co.user." + her.getUserId(), chat.getStringExtra("userId"));
        click(card(search, her.getNickname()).findViewById(R.id.img_report));
        assertEquals(ReportActivity.class.getName(), waitForStarted(search).getComponent().getClassName());
    }
}
