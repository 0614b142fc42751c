/*
 * Checks the invite record screens. Invitees are created through the register endpoint with the
 * inviter's invite code, so the server links them to the inviter. The record activity's two tabs
 * and its search screen are then read. Each tab is an InviteRecordFragment told apart only by its
 * "type" argument, so firstRow finds the page by that argument. One test pays an order for the
 * male invitee to get a recharge badge; the other narrows the list by a keyword.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.newMobile;
import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.request;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.row;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norviza.clubprogram.view.my.fragment.InviteRecordFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import goodnight.not.club.R;

/** The invitees a user brought in, by tab and by search. */
@RunWith(RobolectricTestRunner.class)
public class InviteRecordActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Registers a new account with the inviter's code, as the invitee's own device would. */
    private static long invitee(long inviter, int sex, String nickname) {
        // The inviter's code is read from his own profile, so the registration carries it exactly
        // as the server stores it.
        String code = request("GET", inviter, "users/v6").getAsJsonObject().getAsJsonObject("userInfo").get("inviteCode").getAsString();
        String mobile = newMobile();
        // The register call is sent under the inviter's id but carries the new mobile, a freshly
        // issued verification code and the invite code. The new account's id is then looked up by
        // mobile, because the response is not read.
        request("POST", inviter, "users/register/v3", "mobile", mobile, "vercode", server().issueCode(mobile),
                "nickname", nickname, "sex", String.valueOf(sex), "inviteCode", code);
        return server().userIdOf(mobile);
    }

    /** The list of the tab's page once it holds a row, and that row. */
    private static View firstRow(InviteRecordActivity record, int type) {
        // A one-slot array lets the lambda hand the found list out, since a lambda can only
        // capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the invitees of tab " + type, () -> {
            for (Fragment f : record.getSupportFragmentManager().getFragments()) {
                // Pages are matched by their type argument, not by position in the fragment
                // manager, and pages without a view yet are skipped.
                if (f instanceof InviteRecordFragment && f.getView() != null && f.getArguments().getInt("type") == type) {
                    list[0] = f.getView().findViewById(R.id.rv_invite_record_list);
                    return list[0].getAdapter().getItemCount() > 0 && list[0].getLayoutManager().findViewByPosition(0) != null
                            && list[0].getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_nick_name) != null;
                }
            }
            // No attached page of that type yet, so waitFor keeps polling.
            return false;
        });
        // Only reached after the wait has succeeded, so list[0] holds the matching page's list.
        return row(list[0], 0);
    }

    @Test
    public void inviteesAreListedByTabWithTheirRechargeOrCertificationBadge() {
        long me = signIn(2, "邀请人");
        long man = invitee(me, 1, "被邀的哥哥");
        invitee(me, 2, "被邀的妹妹");
        // A pack costing 6 and worth 60 diamonds, with no bonus, first-purchase or invite flag.
        // The man orders it and the server marks the order paid, which gives his row the recharge
        // badge on tab 1.
        long pack = server().addItem("payTemplates", Map.of("money", "6", "diamond", 60, "plusDiamond", 0, "isFirst", 0, "invitePrivilege", 0));
        server().markOrderPaid(request("POST", man, "orders/v2", "payTemplateId", String.valueOf(pack))
                .getAsJsonObject().get("orderNum").getAsString());

        InviteRecordActivity record = Robolectric.buildActivity(InviteRecordActivity.class).setup().get();
        // Tab 1 lists the male invitee with his recharge status; tab 2, opened through ll_auth,
        // lists the female invitee with her certification status.
        View first = firstRow(record, 1);
        assertEquals("被邀的哥哥", text(first, R.id.tv_nick_name));
        assertEquals("已充值", text(first, R.id.tv_status));

        record.findViewById(R.id.ll_auth).performClick();
        View second = firstRow(record, 2);
        assertEquals("被邀的妹妹", text(second, R.id.tv_nick_name));
        assertEquals("未认证", text(second, R.id.tv_status));

        // Tapping a row opens the invitee's homepage, proved by the class named in the started
        // Intent.
        second.performClick();
        Intent home = waitForStarted(record);
        assertEquals(UserHomepageActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void aSearchFindsAnInviteeByNickname() {
        long me = signIn(1, "搜索人");
        invitee(me, 2, "小橙子");
        invitee(me, 2, "小柚子");
        InviteRecordActivity record = Robolectric.buildActivity(InviteRecordActivity.class).setup().get();
        record.findViewById(R.id.img_search).performClick();
        InviteRecordSearchActivity search = start(InviteRecordSearchActivity.class, waitForStarted(record));

        ((EditText) search.findViewById(R.id.et_keyword)).setText("柚");
        search.findViewById(R.id.tv_confirm).performClick();

        RecyclerView list = search.findViewById(R.id.rv_invite_record_list);
        waitFor("the result", () -> list.getAdapter().getItemCount() > 0 && list.getLayoutManager().findViewByPosition(0) != null
                && list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_nick_name) != null);
        assertEquals("小柚子", text(row(list, 0), R.id.tv_nick_name));
        // The data list counts only real rows, proving the other invitee was filtered out rather
        // than merely placed below.
        assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }
}
