/*
 * Walks from the My tab to settings and then push settings, and flips two switches that are stored
 * in different places. Hiding push contents is saved on the server as isHidePush. Do-not-disturb
 * is read back from the chat client's push manager. The test waits for the IM login before opening
 * settings, so the client holds a session when its config is read.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.request;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterPushManager;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import goodnight.not.club.R;

/** Hiding push contents on the server and switching IM do-not-disturb. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static boolean on(PushSettingActivity page, int id) {
        // A switch counts as on only when its drawable came from icon_switch_on.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId() == R.mipmap.icon_switch_on;
    }

    @Test
    public void hiddenPushContentsAreSavedAndDoNotDisturbReachesTheImService() {
        long me = signIn(1, "怕打扰");
        MyFragment my = openMyTab(launchMain());
        waitFor("the IM login", () -> AdapterClient.getInstance().isLoggedIn());
        my.getView().findViewById(R.id.img_set).performClick();
        SettingActivity settings = start(SettingActivity.class, waitForStarted(my.getActivity()));
        settings.findViewById(R.id.tv_push_setting).performClick();
        PushSettingActivity push = start(PushSettingActivity.class, waitForStarted(settings));

        push.findViewById(R.id.switch_hide_push_msg).performClick();
        waitFor("contents hidden", () -> on(push, R.id.switch_hide_push_msg));
        assertEquals(1, request("GET", me, "users/v6").getAsJsonObject().getAsJsonObject("userInfo").get("isHidePush").getAsInt());

        push.findViewById(R.id.switch_close_push).performClick();
        // A one-slot array lets the anonymous callback hand its value out.
        boolean[] noDisturb = new boolean[1];
        // The config is requested once, right after the click, and the wait below polls the
        // captured flag, so it passes only if that single callback reported do-not-disturb on.
        AdapterClient.getInstance().pushManager().getPushConfig(new AdapterPushManager.PushConfigCallback() {
            @Override
            public void isNoDisturbOn(boolean on) {
                noDisturb[0] = on;
            }
        });
        waitFor("do-not-disturb on", () -> noDisturb[0]);
        // The screen's switch is checked only after the IM side has confirmed.
        assertEquals(true, on(push, R.id.switch_close_push));
    }
}
