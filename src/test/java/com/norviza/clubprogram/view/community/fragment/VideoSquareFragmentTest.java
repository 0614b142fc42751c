/*
 * Robolectric tests of the video square, where a man sees video hosts and calls one. setUp makes
 * the server require VIP level 3 for video, and tearDown puts that back to 0 so other test classes
 * are unaffected. squareAsMan sets the caller's VIP level and balance on the server before the app
 * loads. It then opens the main screen and waits until the app has refreshed the user. firstPage
 * forces layout until the newest host's page is bound. The tests then check the price shown, the
 * call invite the host receives, the VIP gate, and the prompt when the balance cannot cover a
 * minute.
 */
package com.norviza.clubprogram.view.community.fragment;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.daltelix.easecallkit.utils.EaseCallAction;
import com.daltelix.easecallkit.utils.EaseMsgUtils;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.club.activity.CallPeer;
import com.norviza.clubprogram.view.club.activity.VideoCallActivity;
import com.norviza.clubprogram.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import goodnight.not.club.R;

/** The video square, the second page of the call tab: video hosts and calling one. */
@RunWith(RobolectricTestRunner.class)
public class VideoSquareFragmentTest {

    @Before
    public void setUp() {
        server();
        CallPeer.idleCallKit();
        // Level 3 is the bar: squareAsMan(3, …) may call, while squareAsMan(2, …) gets the unlock
        // toast.
        server().setConfig("videoChatMinVip", 3);
    }

    @After
    public void tearDown() {
        CallPeer.closeScreens();
        server().setConfig("videoChatMinVip", 0);
    }

    /** A man with that VIP level and balance, camera and microphone allowed, on the video square. */
    private static VideoSquareFragment squareAsMan(int vip, long balance) {
        long man = signIn(1, "老吴");
        server().setProfile(man, "vip", vip);
        server().setBalance(man, balance);
        // Each step sets up something the call path checks: the IM login, the version and diamond
        // offers, and camera and microphone permission granted up front.
        CallPeer.loginIm(man);
        CallPeer.versionLoaded();
        CallPeer.diamondsOnSale();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = CallPeer.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        // The VIP gate reads the app's cached user, so the test waits until it holds the level
        // just set on the server.
        waitFor("the user refreshed from the server", () -> MyApplication.getInstance().getUserInfo().getVip() == vip);
        main.findViewById(R.id.layout_video).performClick();
        return CallSquareFragmentTest.shown(main, VideoSquareFragment.class);
    }

    /** The page of the newest video host, laid out. */
    private static View firstPage(VideoSquareFragment square, String nickname) {
        ViewPager2 pager = square.getView().findViewById(R.id.view_pager2);
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        View[] page = new View[1];
        waitFor("her page", () -> {
            // Measures and lays the pager's inner list out at a fixed 720×1280 on every poll so
            // that position 0 gets a view holder.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            page[0] = holder == null ? null : holder.itemView;
            // The wait ends only when that page shows this host's nickname; the one-element array
            // carries the view out of the lambda.
            return page[0] != null && nickname.equals(((TextView) page[0].findViewById(R.id.tv_name)).getText().toString());
        });
        return page[0];
    }

    private static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void videoSquareShowsAHostAndCallingHerInvitesHer() throws Exception {
        CallPeer woman = CallPeer.videoWoman("小视频");
        VideoSquareFragment square = squareAsMan(3, 500);
        View page = firstPage(square, "小视频");
        // At 60 diamonds per minute, a balance of 500 covers a minute, while the 59 used below
        // falls one diamond short.
        assertEquals("60钻石/分钟", ((TextView) page.findViewById(R.id.tv_price)).getText().toString());

        page.findViewById(R.id.view_make_call).performClick();
        // getNextStartedActivity consumes the intent, and returns null when nothing was started.
        Intent call = nextStarted();
        assertNotNull("the video call screen starts", call);
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(woman.im, call.getStringExtra("username"));
        // The invite is only sent once the call screen runs, so the intent is launched here and
        // the host side waits for the signal.
        CallPeer.open(VideoCallActivity.class, call);
        JSONObject invite = woman.awaitSignal(EaseCallAction.CALL_INVITE);
        // The invite carries call type 1 and must name a channel.
        assertEquals(1, invite.getInt(EaseMsgUtils.CALL_TYPE));
        assertFalse(invite.optString(EaseMsgUtils.CALL_CHANNELNAME).isEmpty());
    }

    @Test
    public void videoNeedsTheServersVipLevel() {
        CallPeer.videoWoman("小高");
        VideoSquareFragment square = squareAsMan(2, 500);
        firstPage(square, "小高").findViewById(R.id.view_make_call).performClick();

        // Level 2 is below the configured 3, so the tap only shows this toast.
        assertEquals("3级即可解锁视频功能", ShadowToast.getTextOfLatestToast());
        assertNull("no call starts", nextStarted());
    }

    @Test
    public void shortBalanceAsksToReserveAMinute() {
        CallPeer.videoWoman("小贵");
        VideoSquareFragment square = squareAsMan(3, 59);
        firstPage(square, "小贵").findViewById(R.id.view_make_call).performClick();

        HoldPartyBalanceNotEnoughDialogFragment[] shown = new HoldPartyBalanceNotEnoughDialogFragment[1];
        // The dialog is read inside the lambda and kept in the array, and the wait also requires
        // its view to exist before the text is read.
        waitFor("the reserve prompt", () -> (shown[0] = (HoldPartyBalanceNotEnoughDialogFragment)
                square.getChildFragmentManager().findFragmentByTag("HoldPartyBalanceNotEnoughDialogFragment")) != null && shown[0].getView() != null);
        assertEquals("为防止因余额不足至突然断线，钱包中预留至少60钻后发连麦",
                ((TextView) shown[0].getView().findViewById(R.id.tv_balance_not_enough)).getText().toString());
        assertNull("no call starts", nextStarted());
        // Confirming the prompt opens the recharge dialog in the same child fragment manager.
        shown[0].getView().findViewById(R.id.tv_confirm).performClick();
        waitFor("the recharge dialog", () -> square.getChildFragmentManager().findFragmentByTag("RechargeDialogFragment") != null);
    }
}
