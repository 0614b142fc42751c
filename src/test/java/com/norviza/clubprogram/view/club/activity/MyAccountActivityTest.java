/*
 * Checks a signed-in man's diamond ledger after two server-side events: buying a 120-diamond pack
 * through an order that is then marked paid, and buying a 20-diamond avatar frame. The ledger is
 * reached as a user would reach it, from the income-record entry on the My tab. The intent that
 * entry starts is then turned into the account screen with start. setUp calls newProcess before
 * each test.
 */
package com.norviza.clubprogram.view.club.activity;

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

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import goodnight.not.club.R;

/** A man's diamond ledger ("我的账户") from the My tab. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theLedgerListsARechargeAndASpendingNewestFirst() {
        long me = signIn(1, "老吴");
        long pack = server().addItem("payTemplates", Map.of("money", "12", "diamond", 120, "plusDiamond", 0, "isFirst", 0, "invitePrivilege", 0));
        // orders/v2 returns the order number that markOrderPaid needs. Paying the order before
        // buying the frame puts the recharge entry ahead of the spending entry in time.
        String order = request("POST", me, "orders/v2", "payTemplateId", String.valueOf(pack), "payType", "1")
                .getAsJsonObject().get("orderNum").getAsString();
        server().markOrderPaid(order);
        long frame = server().addItem("avatarFrames", Map.of("name", "流光", "diamond", 20, "expireDays", 3, "image", "frame.png", "type", 1));
        request("POST", me, "decorations/buyAvatarFrame", "avatarFrameId", String.valueOf(frame));

        MyFragment my = openMyTab(launchMain());
        my.getView().findViewById(R.id.tv_income_record).performClick();
        MyAccountActivity account = start(MyAccountActivity.class, waitForStarted(my.getActivity()));
        RecyclerView list = account.findViewById(R.id.rv_my_account);
        // Waits for both the item count and a bound second row, since the count alone does not
        // show that row 1 has its views in place.
        waitFor("the ledger", () -> list.getAdapter().getItemCount() >= 2 && row(list, 1).findViewById(R.id.tv_content) != null);

        // Newest first: the frame bought last is row 0, with a negative amount, and the recharge
        // is row 1.
        assertEquals("-20", text(row(list, 0), R.id.tv_diamond_number));
        assertEquals("头像框【流光】", text(row(list, 0), R.id.tv_content));
        assertEquals("+120", text(row(list, 1), R.id.tv_diamond_number));
        assertEquals("充值", text(row(list, 1), R.id.tv_content));
    }
}
