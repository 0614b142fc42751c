/*
 * Robolectric tests for the voice square on the main screen, where a man sees hosts, plays their
 * voice intros and calls them. squareAsMan sets up the whole scene: it signs in a man with a
 * chosen VIP flag and balance, turns on isAvi, logs him into IM through CallPeer, opens
 * MainActivity, and waits until both the refreshed profile and a visible CallSquareFragment are
 * there. Hosts are made with CallPeer.voiceWoman. position waits until a host's user id is in the
 * list, card lays out the list so that host's card exists, and nextStarted pops the next activity
 * the application started. setUp starts the test server and idles the call kit, and tearDown
 * closes screens through CallPeer.
 */
package com.norviza.clubprogram.view.community.fragment;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelix.easecallkit.utils.EaseCallAction;
import com.daltelix.easecallkit.utils.EaseMsgUtils;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.VoiceUserData;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.club.activity.CallPeer;
import com.norviza.clubprogram.view.club.activity.ChatActivity;
import com.norviza.clubprogram.view.club.activity.MicrophoneShadow;
import com.norviza.clubprogram.view.club.activity.VoiceCallActivity;
import com.norviza.clubprogram.view.club.activity.VoiceCallActivityTest;
import com.norviza.clubprogram.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import goodnight.not.club.R;

/** The voice square on the call tab: hosts, their voice intros, and calling one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MicrophoneShadow.class)
public class CallSquareFragmentTest {

    @Before
    public void setUp() {
        server();
        CallPeer.idleCallKit();
    }

    @After
    public void tearDown() {
        CallPeer.closeScreens();
    }

    /**
     * Depth-first search over the fragment manager and every child manager; it returns the first
     * fragment of the type that is visible. A hidden fragment of the type is skipped, but its
     * children are still searched. It returns null when nothing matches.
     */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The visible fragment of that type on the main screen, once it is there. */
    static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        // One-element holder so the lambda can hand back what it found; waitFor keeps retrying the
        // search until it is non-null.
        Object[] found = new Object[1];
        waitFor("the " + type.getSimpleName(), () -> (found[0] = find(main.getSupportFragmentManager(), type)) != null);
        return type.cast(found[0]);
    }

    private static BaseQuickAdapter<?, ?> adapter(CallSquareFragment square) {
        // Assumes the square's view holds recycler_view backed by a BaseQuickAdapter; the casts
        // fail otherwise.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) square.getView().findViewById(R.id.recycler_view)).getAdapter();
    }

    private static int position(CallSquareFragment square, long userId) {
        BaseQuickAdapter<?, ?> adapter = adapter(square);
        // Starts at -1, the "not found" value of indexOf, and is filled from inside the wait
        // condition.
        int[] pos = {-1};
        waitFor("the host in the list", () -> (pos[0] = indexOf(adapter, userId)) >= 0);
        return pos[0];
    }

    /**
     * Linear scan of the adapter's data. It casts every item to VoiceUserData and returns the
     * first index with that user id, or -1.
     */
    private static int indexOf(BaseQuickAdapter<?, ?> adapter, long userId) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((VoiceUserData) adapter.getData().get(i)).getUserId() == userId) {
                return i;
            }
        }
        return -1;
    }

    /** The card at that position, laid out on a phone-sized screen. */
    private static View card(CallSquareFragment square, int position) {
        RecyclerView list = square.getView().findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        // Without a measure and layout pass no view holder is bound for the position, and
        // findViewHolderForAdapterPosition would return null. Scrolling first makes the layout
        // place that position on the 720x1280 screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("the host's card is shown", holder);
        return holder.itemView;
    }

    /** A man signed in here with IM, the VIP and calling switches and this balance; the square. */
    private static CallSquareFragment squareAsMan(int vip, long balance, MainActivity[] mainOut) {
        long man = signIn(1, "老张");
        // vip comes from the caller: 1 or 0 decides whether the call tap starts a call or shows
        // the VIP notice.
        server().setProfile(man, "vip", vip);
        server().setProfile(man, "isAvi", 1);
        server().setBalance(man, balance);
        CallPeer.loginIm(man);
        CallPeer.versionLoaded();
        CallPeer.diamondsOnSale();
        MainActivity main = CallPeer.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        // The profile fields were set on the server before the screen opened. Waiting for the
        // app's cached user to show isAvi 1 makes sure the refreshed user is in place before the
        // square is used.
        waitFor("the user refreshed from the server", () -> MyApplication.getInstance().getUserInfo().getIsAvi() == 1);
        // mainOut is an optional out parameter; callers pass null when they do not need the main
        // activity.
        if (mainOut != null) {
            mainOut[0] = main;
        }
        return shown(main, CallSquareFragment.class);
    }

    private static Intent nextStarted() {
        // Robolectric removes the intent as it returns it and gives null when nothing was started,
        // which the "no call starts" checks rely on.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void squareShowsHostsAndCallingOneInvitesHer() throws Exception {
        CallPeer woman = CallPeer.voiceWoman("小美");
        CallSquareFragment square = squareAsMan(1, 500, null);
        // Waits until the host is listed, then lays out her card to read its texts: name,
        // per-minute price and intro length.
        View card = card(square, position(square, woman.id));
        assertEquals("小美", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("30钻石/分钟", ((TextView) card.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("12''", ((TextView) card.findViewById(R.id.tv_voice_duration)).getText().toString());

        card.findViewById(R.id.layout_call).performClick();
        // Tapping call only records an intent under Robolectric, so it is read here and opened
        // below before any invite can be awaited.
        Intent call = nextStarted();
        assertNotNull("the call screen starts", call);
        assertEquals(VoiceCallActivity.class.getName(), call.getComponent().getClassName());
        // The host is addressed by her IM name in the "username" extra, not by her user id.
        assertEquals(woman.im, call.getStringExtra("username"));
        CallPeer.open(VoiceCallActivity.class, call);
        JSONObject invite = woman.awaitSignal(EaseCallAction.CALL_INVITE);
        // The invite the host receives must carry a non-empty channel name.
        assertFalse("the invite names the channel", invite.optString(EaseMsgUtils.CALL_CHANNELNAME).isEmpty());
    }

    @Test
    public void talentTabListsOnlyTheChampions() {
        CallPeer champion = CallPeer.voiceWoman("歌后");
        // Only the first host is marked as champion; the second is created without the flag, as
        // the contrast.
        server().setProfile(champion.id, "isVoiceChampion", 1);
        CallPeer other = CallPeer.voiceWoman("新人");
        MainActivity[] main = new MainActivity[1];
        CallSquareFragment square = squareAsMan(1, 500, main);
        // Waiting for the non-champion in the default square proves that list has loaded before
        // switching tabs.
        position(square, other.id);

        ((View) main[0].findViewById(R.id.tv_voice_talent)).performClick();
        CallSquareFragment[] shown = new CallSquareFragment[1];
        // find returns the first visible CallSquareFragment, so the wait lasts until a visible one
        // other than the first square exists, which is the talent list.
        waitFor("the talent tab", () -> (shown[0] = find(main[0].getSupportFragmentManager(), CallSquareFragment.class)) != null && shown[0] != square);
        CallSquareFragment talent = shown[0];
        position(talent, champion.id);
        // The non-champion is checked only after the champion is found, so the list has loaded
        // when her absence is asserted.
        assertEquals(-1, indexOf(adapter(talent), other.id));
    }

    @Test
    public void aVoiceIntroPlaysToItsEndOrUntilTappedAgain() {
        // the intros are 3 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        CallPeer woman = CallPeer.voiceWoman("小唱");
        CallSquareFragment square = squareAsMan(1, 500, null);
        int pos = position(square, woman.id);
        // The list item itself carries the playing flag, so it is read through the adapter rather
        // than the card views.
        VoiceUserData item = (VoiceUserData) adapter(square).getData().get(pos);

        // The card is laid out again before each tap, since rebinding may replace the view.
        card(square, pos).findViewById(R.id.layout_play_voice).performClick();
        assertTrue(item.isPlaying());
        // Four seconds is past the 3-second intro length set above, so the player completes and
        // the item is unmarked without a tap.
        VoiceCallActivityTest.passTime(4);
        assertFalse("the card is unmarked when the intro ends", item.isPlaying());

        card(square, pos).findViewById(R.id.layout_play_voice).performClick();
        assertTrue(item.isPlaying());
        // A second tap while playing stops the intro and clears the flag.
        card(square, pos).findViewById(R.id.layout_play_voice).performClick();
        assertFalse(item.isPlaying());
    }

    @Test
    public void shortBalanceAsksToReserveAMinuteAndLeadsToRecharge() {
        CallPeer woman = CallPeer.voiceWoman("小青");
        // With a balance of only 10 the call tap is held back. The reserve prompt appears in the
        // square's child fragment manager instead of a call screen.
        CallSquareFragment square = squareAsMan(1, 10, null);
        card(square, position(square, woman.id)).findViewById(R.id.layout_call).performClick();

        HoldPartyBalanceNotEnoughDialogFragment[] shown = new HoldPartyBalanceNotEnoughDialogFragment[1];
        // Waits for both the fragment under its tag and its view, since getView is null until the
        // dialog has created it.
        waitFor("the reserve prompt", () -> (shown[0] = (HoldPartyBalanceNotEnoughDialogFragment)
                square.getChildFragmentManager().findFragmentByTag("HoldPartyBalanceNotEnoughDialogFragment")) != null && shown[0].getView() != null);
        HoldPartyBalanceNotEnoughDialogFragment reserve = shown[0];
        assertEquals("为防止因余额不足至突然断线，钱包中预留至少30钻后发连麦",
                ((TextView) reserve.getView().findViewById(R.id.tv_balance_not_enough)).getText().toString());
        assertNull("no call starts", nextStarted());

        // Confirming the prompt leads to the recharge dialog, shown through the same child
        // fragment manager.
        reserve.getView().findViewById(R.id.tv_confirm).performClick();
        waitFor("the recharge dialog", () -> square.getChildFragmentManager().findFragmentByTag("RechargeDialogFragment") instanceof RechargeDialogFragment);
    }

    @Test
    public void manWithoutVipIsOfferedRechargeInsteadOfACall() {
        CallPeer woman = CallPeer.voiceWoman("小红");
        // vip 0 with enough balance isolates the VIP check from the balance check.
        CallSquareFragment square = squareAsMan(0, 500, null);
        card(square, position(square, woman.id)).findViewById(R.id.layout_call).performClick();

        // The VIP notice is a plain Dialog, not a fragment, so it is taken from ShadowDialog.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        assertEquals("开通VIP", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        assertNull("no call starts", nextStarted());
        notice.findViewById(R.id.tv_confirm).performClick();
        // Only the tag and the DialogFragment type are checked here.
        waitFor("the recharge dialog", () -> square.getChildFragmentManager().findFragmentByTag("RechargeDialogFragment") instanceof DialogFragment);
    }

    @Test
    public void busyHostTurnsTheCallIntoAnOfferToChat() throws Exception {
        CallPeer woman = CallPeer.voiceWoman("小忙");
        CallSquareFragment square = squareAsMan(1, 500, null);
        card(square, position(square, woman.id)).findViewById(R.id.layout_call).performClick();
        // The call screen must be created from the started intent before the host can receive the
        // invite.
        ActivityController<VoiceCallActivity> call = CallPeer.open(VoiceCallActivity.class, nextStarted());
        JSONObject invite = woman.awaitSignal(EaseCallAction.CALL_INVITE);
        // The signed-in man's id is kept as a string; it is parsed to the long the peer's send
        // needs, with 0 if it is null.
        long man = MyApplication.getInstance().getUserInfo().getUserId() == null ? 0 : Long.parseLong(MyApplication.getInstance().getUserInfo().getUserId());
        // The host answers the invite's call id with a busy result and her device id, as a real
        // busy callee would.
        woman.send(man, EaseCallAction.CALL_ANSWER, invite.getString(EaseMsgUtils.CLL_ID), EaseMsgUtils.CALL_RESULT, EaseMsgUtils.CALL_ANSWER_BUSY,
                EaseMsgUtils.CALLED_DEVICE_ID, woman.deviceId);

        // The busy answer ends the call screen. It is then destroyed through CallPeer so the
        // square can show the follow-up dialog.
        waitFor("the call screen to close", call.get()::isFinishing);
        CallPeer.destroy(call);
        // Waits until the latest dialog is showing and its content has the busy host's offer text.
        waitFor("the offer to chat", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "女生正在连麦中，不如先成为好友吧".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The chat screen is started from the square's activity, so its shadow holds the intent
        // rather than the application's.
        Intent chat = Shadows.shadowOf(square.getActivity()).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void noSecondCallWhileOneIsRunning() {
        CallPeer woman = CallPeer.voiceWoman("小二");
        CallSquareFragment square = squareAsMan(1, 500, null);
        // Marks a call as already running. The finally block clears it even when an assertion
        // fails.
        MyApplication.getInstance().setEnabled(true);
        try {
            card(square, position(square, woman.id)).findViewById(R.id.layout_call).performClick();
            // The tap only shows the in-call toast and starts no new call screen.
            assertEquals("正在通话中", ShadowToast.getTextOfLatestToast());
            assertNull(nextStarted());
        } finally {
            MyApplication.getInstance().setEnabled(false);
        }
    }
}
