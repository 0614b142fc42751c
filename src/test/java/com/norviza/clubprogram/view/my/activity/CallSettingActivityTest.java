/*
 * Drives the call settings page end to end under Robolectric. A signed-in woman with charm level 3
 * reaches the page from the My tab through the settings page. She switches private video on and
 * picks a voice price from a wheel dialog. Each step is checked twice, once on the page's labels
 * and once against the profile the test server returns for users/v6, so a change that reaches only
 * the screen or only the server fails.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.request;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.shown;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.my.dialog.SelectListDialogFragment;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import goodnight.not.club.R;

/** A woman sets her call availability and her voice price. */
@RunWith(RobolectricTestRunner.class)
public class CallSettingActivityTest {

    @Before
    public void setUp() {
        // A fresh process for each test keeps profile and login state from leaking between tests.
        newProcess();
    }

    /** Turns the price wheel to the option with this text, as a finger would, and confirms. */
    private static void choose(SelectListDialogFragment dialog, String option) {
        WheelView wheel = dialog.getView().findViewById(R.id.wheel_list);
        // indexOf returns -1 for text that is not on the wheel, so the option must match the
        // displayed label exactly.
        int index = Arrays.asList(wheel.getDisplayedValues()).indexOf(option);
        // A target at index 0 first gets an extra fling in the negative direction, before the
        // distance-based fling below.
        if (index == 0) {
            wheel.fling(-1500f);
        }
        // The fling distance is 1500 per item between the current value and the target, and its
        // sign sets the direction; going from value 0 to index 1 gives (0 - 1) * 1500 = -1500.
        wheel.fling((wheel.getValue() - index) * 1500f);
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void privateVideoIsSwitchedOnAndTheVoicePriceChosenFromHerTiers() {
        // Two price tiers keyed by charmValue 0 and 1, with voice prices 11 and 47; the wheel's
        // options are drawn from these tiers.
        server().addItem("incomePercents", Map.of("charmValue", 0, "voicePrice", 11, "videoPrice", 21, "songOrderPrice", 5));
        server().addItem("incomePercents", Map.of("charmValue", 1, "voicePrice", 47, "videoPrice", 97, "songOrderPrice", 9));
        long me = signIn(2, "定价格");
        // Charm level 3 is above the charmValue of both tiers, so the higher price of 47 is
        // expected on the wheel.
        server().setProfile(me, "charmLevel", 3);
        MyFragment my = openMyTab(launchMain());
        // Waits until the app's own cached profile carries level 3 before opening any page that
        // reads it.
        waitFor("the profile", () -> MyApplication.getInstance().getUserInfo().getCharmLevel() == 3);
        my.getView().findViewById(R.id.img_set).performClick();
        SettingActivity settings = start(SettingActivity.class, waitForStarted(my.getActivity()));
        settings.findViewById(R.id.tv_call_setting).performClick();
        CallSettingActivity calls = start(CallSettingActivity.class, waitForStarted(settings));
        TextView videoStatus = calls.findViewById(R.id.tv_video_chat_status);
        // Video chat starts switched off, so the single click below is what turns it on.
        assertEquals("私聊视频已关闭", videoStatus.getText().toString());

        calls.findViewById(R.id.switch_video_chat).performClick();
        // The server's isAcceptVideoChat flag is polled until it reads 1, which proves the switch
        // reached the server and not just the label.
        waitFor("private video on", () -> request("GET", me, "users/v6").getAsJsonObject()
                .getAsJsonObject("userInfo").get("isAcceptVideoChat").getAsInt() == 1);
        assertEquals("私聊视频已开启", videoStatus.getText().toString());

        calls.findViewById(R.id.layout_voice_price).performClick();
        choose(shown(calls.getSupportFragmentManager(), SelectListDialogFragment.class), "47钻石/分钟");
        TextView price = calls.findViewById(R.id.tv_voice_price);
        // The label updates asynchronously, so the test waits for it instead of asserting right
        // after confirming.
        waitFor("the new price", () -> "47钻石/分钟".equals(price.getText().toString()));
        JsonObject info = request("GET", me, "users/v6").getAsJsonObject().getAsJsonObject("userInfo");
        // The server stores the price as the bare number 47, without the per-minute suffix that
        // the label shows.
        assertEquals("47", info.get("voicePrice").getAsString());
    }
}
