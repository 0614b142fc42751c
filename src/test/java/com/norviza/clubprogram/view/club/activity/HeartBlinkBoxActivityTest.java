/*
 * Checks the heart blind box screen against the test server, with a voice woman and a man made
 * through the MicTestSupport helpers. draw taps the draw button and waits for a dialog other than
 * the one that was latest before the tap, so an earlier dialog is never taken for the result. The
 * first test follows a free draw, a chat opened from the drawn woman's dialog, and then a paid
 * draw. The second starts a man with no diamonds and expects a refusal toast after a tap in the
 * drawn dialog.
 */
package com.norviza.clubprogram.view.club.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.click;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.lastToast;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.man;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.text;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.voiceWoman;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import goodnight.not.club.R;

/** The heart blind box: a free draw a day, then 2 diamonds, and a chat with the drawn woman. */
@RunWith(RobolectricTestRunner.class)
public class HeartBlinkBoxActivityTest {

    private Dialog draw(HeartBlinkBoxActivity box) {
        Dialog before = ShadowDialog.getLatestDialog();
        click(box.findViewById(R.id.tv_go_and_get));
        // Both conditions are needed: a new dialog object shows that a draw happened, and
        // isShowing rules out one that was created but is no longer shown.
        waitFor("a drawn woman", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void freeDrawShowsAWomanToChatWithThenDrawsCostTwoDiamonds() {
        voiceWoman("盲盒里的她");
        long man = man("开盲盒的他", 10);
        HeartBlinkBoxActivity box = Robolectric.buildActivity(HeartBlinkBoxActivity.class).setup().get();
        assertEquals("抽个对象(今日免费1次）", text(box.getWindow().getDecorView(), R.id.tv_go_and_get));

        Dialog girl = draw(box);
        assertTrue(!text(girl.getWindow().getDecorView(), R.id.tv_nickname).isEmpty());
        assertEquals("2钻石/次", text(box.getWindow().getDecorView(), R.id.tv_go_and_get));
        // The free draw leaves his 10 diamonds untouched.
        assertEquals(10, server().balance(man));
        click(girl.findViewById(R.id.tv_chat));
        Intent chat = waitForStarted(box);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // A chat opened from the box must carry the int extra from set to 7.
        assertEquals(7, chat.getIntExtra("from", 0));

        draw(box);
        // The second draw is paid: 10 - 2 = 8.
        assertEquals(8, server().balance(man));
    }

    @Test
    public void anotherDrawWithoutDiamondsIsRefused() {
        voiceWoman("盲盒里的她");
        man("没钻石的他", 0);
        HeartBlinkBoxActivity box = Robolectric.buildActivity(HeartBlinkBoxActivity.class).setup().get();
        Dialog girl = draw(box);

        click(girl.findViewById(R.id.tv_cancel));

        waitFor("the refusal", () -> "余额不足，请先充值".equals(lastToast()));
    }
}
