/*
 * Exercises withdrawing diamonds from a certified woman's wallet. The first withdrawal binds a
 * payment account that is entered twice, and an amount above the balance is refused by the server.
 * Changing the bound account needs an SMS code on a check page before the change page opens, and
 * two mismatched entries are refused on the device. The helpers certifiedEarner, openCashOut and
 * confirm run in that order, and balances are read straight from the test server to prove what it
 * actually debited.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.lastToast;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.row;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.shown;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.my.fragment.MyFragment;
import com.norviza.clubprogram.view.my.fragment.WithdrawFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import goodnight.not.club.R;

/** Cashing out income to a bound Alipay account and finding it in the records. */
@RunWith(RobolectricTestRunner.class)
public class CashOutActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    /** A certified woman whose earnings (600 per first-withdrawal step at the default ratio 12) wait in her balance, on her My tab. */
    private static MyFragment certifiedEarner(long diamonds) {
        long me = signIn(2, "小芳");
        // Certifying on the server first is what lets the wallet open cash-out instead of the
        // certification prompt.
        server().certify(me, "王芳", "11010519491231002X");
        server().setBalance(me, diamonds);
        MyFragment my = openMyTab(launchMain());
        // Both the certification and its card number must be in the cached user data before the
        // wallet is tapped.
        waitFor("the profile with the certification", () -> MyApplication.getInstance().getUserData().getCertification() != null
                && MyApplication.getInstance().getUserData().getCertification().getCardNo() != null);
        return my;
    }

    private static CashOutActivity openCashOut(MyFragment my) {
        // The diamond row on the My tab is the wallet entry; for a certified user it starts
        // CashOutActivity.
        my.getView().findViewById(R.id.rl_diamond).performClick();
        return start(CashOutActivity.class, waitForStarted(my.getActivity()));
    }

    private static void confirm(CashOutActivity cashOut) {
        // the page drops taps that follow each other too fast
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        cashOut.findViewById(R.id.tv_confirm_cash_out).performClick();
    }

    @Test
    public void incomeIsWithdrawnToTheAlipayAccountBoundOnTheWayAndListedInTheAssetRecord() {
        MyFragment my = certifiedEarner(1000);
        // The user id is read back from the app's profile because certifiedEarner returns only the
        // fragment.
        long me = Long.parseLong(MyApplication.getInstance().getUserInfo().getUserId());
        CashOutActivity cashOut = openCashOut(my);
        // The certified real name is shown as the payee name, so it is never typed.
        assertEquals("支付宝姓名：王芳", ((TextView) cashOut.findViewById(R.id.tv_realname)).getText().toString());

        ((EditText) cashOut.findViewById(R.id.edit_cash_count)).setText("600");
        ((EditText) cashOut.findViewById(R.id.et_ali_pay_account)).setText("fang@example.com");
        ((EditText) cashOut.findViewById(R.id.et_ali_pay_account_again)).setText("fang@example.com");
        confirm(cashOut);

        // Success is signalled only by the toast, so the test waits for it before reading anything
        // else.
        waitFor("the withdrawal", () -> "提现成功，将在3-5个工作日内到账".equals(lastToast()));
        // After success, the typed account appears as the bound account label.
        assertEquals("fang@example.com", ((TextView) cashOut.findViewById(R.id.tv_ali_pay_account)).getText().toString());
        // The 1000 balance minus the 600 withdrawn leaves 400 on the server.
        assertEquals(400, server().balance(me));

        my.getView().findViewById(R.id.tv_income_record).performClick();
        AssetRecordActivity record = start(AssetRecordActivity.class, waitForStarted(my.getActivity()));
        // ll_auth switches the record page to its withdrawal list, a WithdrawFragment.
        record.findViewById(R.id.ll_auth).performClick();
        RecyclerView list = shown(record.getSupportFragmentManager(), WithdrawFragment.class).getView().findViewById(R.id.recycleView);
        // Rows bind asynchronously, so the wait also requires the first row's amount view to
        // exist.
        waitFor("the withdraw record", () -> list.getAdapter().getItemCount() > 0
                && row(list, 0).findViewById(R.id.tv_diamond_number) != null);
        View first = row(list, 0);
        // 600 diamonds at ratio 12 give 600 / 12 = 50, shown in yuan.
        assertEquals("¥50", ((TextView) first.findViewById(R.id.tv_diamond_number)).getText().toString());
        // A new withdrawal is listed as under review, not as paid.
        assertEquals("[审核中]", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aWithdrawalAboveTheBalanceIsRefusedWithTheServersMessage() {
        MyFragment my = certifiedEarner(1000);
        long me = Long.parseLong(MyApplication.getInstance().getUserInfo().getUserId());
        CashOutActivity cashOut = openCashOut(my);
        ((EditText) cashOut.findViewById(R.id.edit_cash_count)).setText("1200");
        ((EditText) cashOut.findViewById(R.id.et_ali_pay_account)).setText("fang@example.com");
        ((EditText) cashOut.findViewById(R.id.et_ali_pay_account_again)).setText("fang@example.com");
        confirm(cashOut);

        // 1200 exceeds the 1000 balance, and the toast repeats the server's message, including the
        // 1000 that can be withdrawn.
        waitFor("the refusal", () -> "余额不足，可提现1000钻石".equals(lastToast()));
        // Nothing is debited when the withdrawal is refused.
        assertEquals(1000, server().balance(me));
        assertTrue("the page stays open", !cashOut.isFinishing());
    }

    @Test
    public void changingTheBoundAccountNeedsTheSmsCodeAndShowsTheNewAccount() {
        // 600 diamonds are exactly enough for the first withdrawal, which binds the old account.
        MyFragment my = certifiedEarner(600);
        long me = Long.parseLong(MyApplication.getInstance().getUserInfo().getUserId());
        CashOutActivity cashOut = openCashOut(my);
        ((EditText) cashOut.findViewById(R.id.edit_cash_count)).setText("600");
        ((EditText) cashOut.findViewById(R.id.et_ali_pay_account)).setText("old@example.com");
        ((EditText) cashOut.findViewById(R.id.et_ali_pay_account_again)).setText("old@example.com");
        confirm(cashOut);
        waitFor("the first withdrawal", () -> "提现成功，将在3-5个工作日内到账".equals(lastToast()));
        // The page is reopened so it starts with an account already bound and offers the edit
        // action.
        cashOut = openCashOut(my);

        cashOut.findViewById(R.id.tv_edit_ali_pay).performClick();
        CheckChangeAliPayActivity check = start(CheckChangeAliPayActivity.class, waitForStarted(cashOut));
        String mobile = MyApplication.getInstance().getUserInfo().getMobile();
        // An 11-digit mobile number keeps its first three and last four digits around four
        // asterisks.
        assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), ((TextView) check.findViewById(R.id.tv_mobile_num)).getText().toString());
        ((EditText) check.findViewById(R.id.et_code)).setText("0000".equals(server().lastCode(mobile)) ? "1111" : "0000");
        // The code typed above always differs from the last one the server sent: 1111 when that
        // was 0000, otherwise 0000, including when none was sent yet. This first confirm must
        // therefore fail.
        check.findViewById(R.id.tv_confirm).performClick();
        waitFor("the wrong code refused", () -> "验证码错误".equals(lastToast()));

        // Later taps also get a clock step first, for the same tap throttle that confirm handles.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        check.findViewById(R.id.tv_get_code).performClick();
        // The server records the code it sent, so the test types exactly that code.
        waitFor("the SMS code", () -> server().lastCode(mobile) != null);
        ((EditText) check.findViewById(R.id.et_code)).setText(server().lastCode(mobile));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        check.findViewById(R.id.tv_confirm).performClick();
        // Only the right code moves on to ChangeAliPayActivity; the wrong code left the user on
        // the check page.
        ChangeAliPayActivity change = start(ChangeAliPayActivity.class, waitForStarted(check));
        assertEquals("支付宝姓名：王芳", ((TextView) change.findViewById(R.id.tv_realname)).getText().toString());

        ((EditText) change.findViewById(R.id.et_ali_pay_account)).setText("new@example.com");
        ((EditText) change.findViewById(R.id.et_ali_pay_account_again)).setText("new@example.com");
        change.findViewById(R.id.tv_confirm).performClick();
        // The change page finishing is the sign that the new account was accepted.
        waitFor("the new account", change::isFinishing);
        // The cash-out page opened earlier shows the new account once the change page closes,
        // without being reopened.
        assertEquals("new@example.com", ((TextView) cashOut.findViewById(R.id.tv_ali_pay_account)).getText().toString());
    }

    @Test
    public void twoDifferentAccountEntriesAreRefusedBeforeBinding() {
        CashOutActivity cashOut = openCashOut(certifiedEarner(600));
        ((EditText) cashOut.findViewById(R.id.edit_cash_count)).setText("600");
        ((EditText) cashOut.findViewById(R.id.et_ali_pay_account)).setText("fang@example.com");
        ((EditText) cashOut.findViewById(R.id.et_ali_pay_account_again)).setText("fang@example.org");
        confirm(cashOut);

        // The toast is asserted without waiting, because the mismatch is caught on the device
        // before any request is sent.
        assertEquals("您两次输入的支付宝账号不一致，请重新填写", lastToast());
        // The account entry area stays visible so the user can correct it.
        assertEquals(View.VISIBLE, cashOut.findViewById(R.id.ll_ali_pay_edit).getVisibility());
    }
}
