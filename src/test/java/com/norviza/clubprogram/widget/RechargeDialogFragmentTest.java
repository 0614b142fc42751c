/*
 * Opens the recharge dialog from a man's My tab diamonds tile, picks a package the test added to
 * the server's payTemplates, ticks the agreement checkbox and confirms. The payment answers
 * unpaid. The first test checks for one order on that template with payStatus 0, a zero balance,
 * and the dialog still added. The second marks the order paid on the server; the news reaches the
 * app over IM, which closes the dialog and shows the package's diamonds on the My tab. Each test
 * starts from newProcess().
 */
package com.norviza.clubprogram.widget;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.lastToast;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.shown;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import goodnight.not.club.R;

/** Recharging diamonds from the My tab; Alipay here answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeDialogFragmentTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the recharge dialog from the diamonds tile of a man's My tab. */
    private static RechargeDialogFragment openRecharge(MyFragment my) {
        // The dialog is shown in the fragment's child fragment manager, which is where shown()
        // looks for it.
        my.getView().findViewById(R.id.rl_diamond).performClick();
        return shown(my.getChildFragmentManager(), RechargeDialogFragment.class);
    }

    /** Taps the package showing these diamonds, ticks the agreement and confirms. */
    private static void buy(RechargeDialogFragment dialog, String diamonds) {
        // Packages are matched on their diamond count text, for example "3070" for the package
        // added with 3070 diamonds. If several match, the last one wins, and the wait repeats
        // until the grid holds a match.
        ViewGroup grid = dialog.getView().findViewById(R.id.grid_layout_recharge);
        View[] item = new View[1];
        waitFor("the packages", () -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (diamonds.equals(text(grid.getChildAt(i), R.id.tv_diamond_number))) {
                    item[0] = grid.getChildAt(i);
                }
            }
            return item[0] != null;
        });
        item[0].performClick();
        // Selection is asserted before confirming, and the agreement checkbox, found by
        // appcompat's checkbox id, is ticked before the confirm tap.
        assertTrue(item[0].isSelected());
        ((CheckBox) dialog.getView().findViewById(androidx.appcompat.R.id.checkbox)).setChecked(true);
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
    }

    private static long newPackage(String money, int diamonds) {
        // The returned id is what the order's payTemplateId is later compared against. Extra
        // diamonds, first-time pricing and the invite privilege are all set to 0.
        return server().addItem("payTemplates", Map.of("money", money, "diamond", diamonds, "plusDiamond", 0,
                "isFirst", 0, "invitePrivilege", 0));
    }

    @Test
    public void aPickedPackageMakesAnOrderThatStaysUnpaid() {
        long pack = newPackage("307", 3070);
        long me = signIn(1, "老钱");
        MyFragment my = openMyTab(launchMain());
        RechargeDialogFragment dialog = openRecharge(my);

        buy(dialog, "3070");

        // The order exists on the server with payStatus 0 even though the payment answered unpaid,
        // and both the server balance and the My tab still read 0.
        waitFor("the payment's answer", () -> "充值取消".equals(lastToast()));
        List<Map<String, Object>> orders = server().rechargeOrders(me);
        assertEquals(1, orders.size());
        assertEquals(String.valueOf(pack), String.valueOf(orders.get(0).get("payTemplateId")));
        assertEquals(0, ((Number) orders.get(0).get("payStatus")).intValue());
        assertEquals(0, server().balance(me));
        assertTrue("the dialog stays for another try", dialog.isAdded());
        assertEquals("0", text(my.getView(), R.id.tv_diamond_number));
    }

    @Test
    public void aPaymentTheServerConfirmsOverImClosesTheDialogAndShowsTheNewBalance() {
        newPackage("68", 680);
        long me = signIn(1, "老孙");
        MyFragment my = openMyTab(launchMain());
        // The test waits for the IM login before buying, because the server's notice of the
        // payment reaches the app over IM.
        waitFor("the IM login", () -> com.daltelix.chat.AdapterClient.getInstance().isLoggedIn());
        RechargeDialogFragment dialog = openRecharge(my);
        buy(dialog, "680");
        waitFor("the unpaid answer of the Alipay stand-in", () -> "充值取消".equals(lastToast()));

        // the payment provider tells the server; the server credits the diamonds and tells the app
        assertTrue(server().markOrderPaid((String) server().rechargeOrders(me).get(0).get("orderNum")));

        // Both the success toast and the dialog's removal are required. After that, the My tab
        // shows 680, the diamonds of the 68 package.
        waitFor("the recharge notice", () -> "充值成功".equals(lastToast()) && !dialog.isAdded());
        waitFor("the new balance on the My tab", () -> "680".equals(text(my.getView(), R.id.tv_diamond_number)));
    }
}
