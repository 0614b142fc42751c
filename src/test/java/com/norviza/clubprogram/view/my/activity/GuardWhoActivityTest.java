/*
 * Drives the guard screens end to end against the server returned by server(). Each test creates a
 * man and a woman and links them with gift(). It then opens a guard list or the guard setting from
 * the My tab. Every UI action is paired with a request() that reads the stored value back.
 * newProcess() runs before each test so no sign-in or screen state carries over, and text and
 * switchedOn only read the view tree.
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

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import goodnight.not.club.R;

/** Guarding through gifts, the guard lists and the guard switch. */
@RunWith(RobolectricTestRunner.class)
public class GuardWhoActivityTest {

    /**
     * JUnit runs this before every test method, so each test starts from a fresh process state.
     */
    @Before
    public void setUp() {
        newProcess();
    }

    /** A gift of this many diamonds from the man to the woman, sent from his own device. */
    static void gift(long man, long woman, int diamonds) {
        // A new gift template is added on every call, named after its price, so repeated calls
        // never reuse an id.
        long gift = server().addItem("giftTemplates", Map.of("name", "心动" + diamonds, "diamond", diamonds, "logo", "heart.png", "scene", 1, "isLuck", 0));
        // Credits the man exactly the gift's price on top of what he holds, so the send is covered
        // whatever his earlier balance was; from a balance of 0 and a price of 88 he holds 88.
        server().setBalance(man, server().balance(man) + diamonds);
        // Sends one gift (count 1) to a single user (targetType 1) as the man. The guard value
        // later shown equals this price, 88 in the first test and 66 in the second.
        request("POST", man, "giftTemplates/v6", "giftTemplateId", String.valueOf(gift), "count", "1",
                "targetType", "1", "targetId", String.valueOf(woman));
    }

    /**
     * The page class passed in decides which activity is built from the Intent the tv_guard click
     * started, so both guard lists share this helper.
     */
    private static RecyclerView openList(MyFragment my, Class<? extends android.app.Activity> page) {
        my.getView().findViewById(R.id.tv_guard).performClick();
        android.app.Activity list = start(page, waitForStarted(my.getActivity()));
        RecyclerView rows = list.findViewById(R.id.recycleView);
        // Waits until position 0 is laid out with its name view, not just until the adapter has
        // items, because a nonzero count can come before the RecyclerView has created that row,
        // and row(rows, 0) would then find nothing.
        waitFor("the guard list", () -> rows.getAdapter().getItemCount() > 0 && rows.getLayoutManager().findViewByPosition(0) != null
                && rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_name) != null);
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean switchedOn(View row, int id) {
        // A switch reads as on only when its drawable was created from icon_switch_on; any other
        // resource reads as off.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId() == R.mipmap.icon_switch_on;
    }

    @Test
    public void aGuardianHidesHisNameAndThenRemovesTheGuard() {
        long woman = server().createUser(newMobile(), 2, "被守护的");
        long me = signIn(1, "守护者");
        gift(me, woman, 88);
        MyFragment my = openMyTab(launchMain());

        // The only row is the woman who received the gift, with the guard value of that one
        // 88-diamond gift.
        RecyclerView rows = openList(my, GuardWhoActivity.class);
        View row = row(rows, 0);
        assertEquals("被守护的", text(row, R.id.tv_name));
        assertEquals("守护值：88", text(row, R.id.tv_guard_value));
        row.findViewById(R.id.switch_close_call).performClick();
        // The row is looked up again rather than reusing row, because the adapter may rebind or
        // replace the view after the server answers.
        waitFor("the anonymity", () -> switchedOn(row(rows, 0), R.id.switch_close_call));
        // Logs the woman in on the server side before querying as her; isAnonymous 1 shows the
        // hide-name switch was stored for this guard.
        server().login(woman);
        assertEquals(1, request("GET", woman, "guards/guardInfo", "targetUserId", String.valueOf(woman))
                .getAsJsonObject().get("isAnonymous").getAsInt());

        row(rows, 0).findViewById(R.id.tv_delete_guard).performClick();
        // Removal goes through a confirm dialog; the latest dialog is the one the delete click
        // opened, and its tv_confirm sends the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Checks the adapter's data list rather than its item count, since a BaseQuickAdapter's
        // count can include an empty view or headers.
        waitFor("the removal", () -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().isEmpty());
        // The server's own first page of guarded users confirms the removal, not just the screen.
        assertEquals(0, ((JsonArray) request("GET", me, "guards/getMyGuardUserList", "page", "1")).size());
    }

    @Test
    public void aWomanSeesWhoGuardsHer() {
        // Here the man exists only on the server and the signed-in device user is the woman, so
        // the gift is sent as him while the screen shows her view.
        long man = server().createUser(newMobile(), 1, "默默守护");
        server().login(man);
        long me = signIn(2, "有人守护");
        gift(man, me, 66);

        // The single row is the man who sent the 66-diamond gift.
        View row = row(openList(openMyTab(launchMain()), GuardMeActivity.class), 0);
        assertEquals("默默守护", text(row, R.id.tv_name));
        assertEquals("守护值：66", text(row, R.id.tv_guard_value));
    }

    @Test
    public void aWomanWhoTurnsGuardingOffShowsNoGuardOnHerHomepage() {
        // Guarding starts enabled for the woman, as the first status text proves, and is turned
        // off through My tab, settings, guard setting.
        long man = server().createUser(newMobile(), 1, "想守护");
        server().login(man);
        long me = signIn(2, "关守护");
        gift(man, me, 30);
        MyFragment my = openMyTab(launchMain());
        my.getView().findViewById(R.id.img_set).performClick();
        SettingActivity settings = start(SettingActivity.class, waitForStarted(my.getActivity()));
        settings.findViewById(R.id.tv_guide_setting).performClick();
        GuardSettingActivity guardSetting = start(GuardSettingActivity.class, waitForStarted(settings));
        assertEquals("守护功能已开启", ((TextView) guardSetting.findViewById(R.id.tv_guard_status)).getText().toString());

        guardSetting.findViewById(R.id.switch_close_guard).performClick();
        // Polls the stored isGuardOpen flag, so the status text is only checked once the server
        // holds 0.
        waitFor("the switch saved", () -> request("GET", me, "users/v6").getAsJsonObject()
                .getAsJsonObject("userInfo").get("isGuardOpen").getAsInt() == 0);
        assertEquals("守护功能已关闭", ((TextView) guardSetting.findViewById(R.id.tv_guard_status)).getText().toString());
        // Read as the man, showGuard 0 means her homepage shows no guard once she has switched
        // guarding off.
        assertEquals(0, request("GET", man, "guards/guardInfo", "targetUserId", String.valueOf(me))
                .getAsJsonObject().get("showGuard").getAsInt());
    }
}
