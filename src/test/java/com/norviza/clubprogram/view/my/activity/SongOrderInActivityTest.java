/*
 * Robolectric tests of song orders between an approved singer and a fan, seen from the My tab with
 * the microphone shadowed and a fresh process set up for each test. singerWithAnOrder seeds the
 * server with a priced singer and a paid-up fan's order, and signs in whichever side the test
 * needs on the device. list waits until the fragment for a given order status shows rows, reading
 * that status from a private field by reflection. The tests follow the singer recording and
 * sending a received order and being paid, and the buyer seeing the sung order move from waiting
 * to sung after a manual refresh.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.newMobile;
import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.request;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.row;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.view.my.RecordingMicrophone;
import com.norviza.clubprogram.view.my.fragment.MyFragment;
import com.norviza.clubprogram.view.my.fragment.MySongOrderInFragment;
import com.norviza.clubprogram.view.my.fragment.MySongOrderOutFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import goodnight.not.club.R;

/** Song orders a singer receives, sings and the buyer hears. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingMicrophone.class)
public class SongOrderInActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * An approved singer taking orders at 7 diamonds, and a fan (VIP 3) who ordered "晴天" from her;
     * the singer or the fan is the user signed in on this device.
     */
    private static long[] singerWithAnOrder(boolean singerOnDevice) {
        // Seeds the income settings with a song order price of 7. The singer's own price is also
        // set to 7 below, and the payout check later expects exactly that amount.
        server().addItem("incomePercents", Map.of("charmValue", 0, "voicePrice", 10, "videoPrice", 20, "songOrderPrice", 7));
        // The side that is not signed in on the device is created on the server and logged in
        // there with server().login before its requests are made.
        long singer = singerOnDevice ? signIn(2, "接单歌手") : server().createUser(newMobile(), 2, "接单歌手");
        if (!singerOnDevice) {
            server().login(singer);
        }
        // The recording URL carries duration=40, which is longer than the 30-second minimum.
        request("POST", singer, "singers/apply", "songName", "成名曲", "songRecording", server().baseUrl() + "media/s.aac?duration=40");
        server().audit(singer, "singer", true, null);
        request("POST", singer, "singers/updateSongOrderPrice", "songOrderPrice", "7");
        long fan = singerOnDevice ? server().createUser(newMobile(), 1, "点歌的") : signIn(1, "点歌的");
        server().setProfile(fan, "vip", 3);
        if (singerOnDevice) {
            server().login(fan);
        }
        // A balance of 50 covers the order at the price of 7.
        server().setBalance(fan, 50);
        request("POST", fan, "songorders/pub", "targetUserId", String.valueOf(singer), "songName", "晴天");
        // The ids are returned in the order singer, then fan, so callers read the singer as
        // ids[0].
        return new long[]{singer, fan};
    }

    /** The list of the page for this order status, once it shows a row. */
    private static RecyclerView list(Activity page, Class<? extends Fragment> type, int status) {
        // A one-slot array lets the polling lambda hand back the list, since a lambda cannot
        // assign a local variable.
        RecyclerView[] found = new RecyclerView[1];
        waitFor("the orders of status " + status, () -> {
            for (Fragment f : ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager().getFragments()) {
                // A fragment matches only if it is of the given type and has a view, a non-empty
                // adapter, a laid-out first row and a queueType equal to status. The first such
                // list found is returned.
                if (type.isInstance(f) && f.getView() != null) {
                    RecyclerView l = f.getView().findViewById(R.id.recycleView);
                    if (l.getAdapter() != null && !((BaseQuickAdapter<?, ?>) l.getAdapter()).getData().isEmpty()
                            && l.getLayoutManager().findViewByPosition(0) != null && statusOf(f) == status) {
                        found[0] = l;
                        return true;
                    }
                }
            }
            return false;
        });
        return found[0];
    }

    /** What a finger pulling the list down starts. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) {
        try {
            // Reflection reads the listener the layout keeps privately, and refreshing is set to
            // true first, as a real pull would. The listener is then called directly; if the field
            // is absent, the test fails with an AssertionError.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int statusOf(Fragment f) {
        try {
            // getDeclaredField looks only at the fragment's own runtime class, so a queueType
            // field inherited from a parent class would not be found.
            java.lang.reflect.Field q = f.getClass().getDeclaredField("queueType");
            q.setAccessible(true);
            return q.getInt(f);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theSingerSingsAReceivedOrderAndIsPaid() {
        long[] ids = singerWithAnOrder(true);
        MyFragment my = openMyTab(launchMain());
        // The unread badge must show "1" and be visible before the tile is tapped, since the data
        // loads asynchronously.
        waitFor("the red dot", () -> "1".equals(text(my.getView(), R.id.tv_song_order_in_unread))
                && my.getView().findViewById(R.id.tv_song_order_in_unread).getVisibility() == View.VISIBLE);
        my.getView().findViewById(R.id.layout_song_order_in).performClick();
        SongOrderInActivity received = start(SongOrderInActivity.class, waitForStarted(my.getActivity()));
        View order = row(list(received, MySongOrderInFragment.class, 1), 0);
        assertEquals("点唱歌名：晴天", text(order, R.id.tv_song_name));
        assertEquals("点歌的", text(order, R.id.tv_name));

        order.findViewById(R.id.tv_confirm).performClick();
        Intent recorderIntent = waitForStarted(received);
        SongOrderRecorderActivity recorder = start(SongOrderRecorderActivity.class, recorderIntent);
        recorder.findViewById(R.id.iv_center_icon).performClick();
        // 32 seconds of looper time takes the take past the 30-second minimum.
        ShadowLooper.idleMainLooper(32, TimeUnit.SECONDS);
        recorder.findViewById(R.id.iv_center_icon).performClick();
        ShadowLooper.idleMainLooper();
        recorder.findViewById(R.id.iv_send_voice).performClick();
        waitFor("the song sent", recorder::isFinishing);
        // The recorder's result code is handed back to the received page through receiveResult,
        // with no data intent.
        shadowOf(received).receiveResult(recorderIntent, shadowOf(recorder).getResultCode(), null);

        // The payout is asynchronous; the singer's balance must reach 7, the price set above.
        waitFor("the order paid", () -> server().balance(ids[0]) == 7);
        // After payment, the singer's status-2 list holds the order with status 2.
        assertEquals(2, request("GET", ids[0], "songorders/receivedOrders", "status", "2").getAsJsonArray()
                .get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void theBuyerFindsTheSungOrderUnderSung() {
        long[] ids = singerWithAnOrder(false);
        // The order id is read from the singer's status-1 list on the server before the buyer's UI
        // is opened.
        long order = request("GET", ids[0], "songorders/receivedOrders", "status", "1").getAsJsonArray()
                .get(0).getAsJsonObject().get("songOrderId").getAsLong();
        MyFragment my = openMyTab(launchMain());
        waitFor("the song order tile", () -> my.getView().findViewById(R.id.layout_song_order_out).getVisibility() == View.VISIBLE);
        my.getView().findViewById(R.id.layout_song_order_out).performClick();
        SongOrderOutActivity sent = start(SongOrderOutActivity.class, waitForStarted(my.getActivity()));
        RecyclerView waiting = list(sent, MySongOrderOutFragment.class, 1);
        // The singer accepts on the server, outside the buyer's UI, with a recording URL whose
        // duration=33 becomes the 33'' shown on the sung row.
        request("POST", ids[0], "songorders/accept", "songOrderId", String.valueOf(order),
                "songRecording", server().baseUrl() + "media/voice-verification/sung.amr?duration=33");

        // pulled down, the waiting page no longer holds the order that was sung
        pullToRefresh((SwipeRefreshLayout) waiting.getParent());
        waitFor("the waiting page emptied", () -> ((BaseQuickAdapter<?, ?>) waiting.getAdapter()).getData().isEmpty());
        ((android.view.ViewGroup) sent.findViewById(R.id.tab_container)).getChildAt(1).performClick();

        View sung = row(list(sent, MySongOrderOutFragment.class, 2), 0);
        assertEquals("接单歌手", text(sung, R.id.tv_name));
        assertEquals("33''", text(sung, R.id.tv_duration));
    }
}
