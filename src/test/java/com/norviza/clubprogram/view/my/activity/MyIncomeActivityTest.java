/*
 * Checks that gift diamonds a woman receives appear on her income screen. A man with 500 diamonds
 * sends her two 52-diamond gifts. The activity's first page is then read as today's income, and
 * the page opened through ll_auth as the total. Both pages are MyIncomeFragment instances, told
 * apart only by identity and by the total page's subtitle.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.newMobile;
import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.request;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.shown;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norviza.clubprogram.view.my.fragment.MyIncomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import goodnight.not.club.R;

/** A woman's income, today and in total. */
@RunWith(RobolectricTestRunner.class)
public class MyIncomeActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aGiftReceivedTodayShowsInTodaysAndTheTotalIncome() {
        long gift = server().addItem("giftTemplates", Map.of("name", "玫瑰", "diamond", 52, "logo", "rose.png", "scene", 1, "isLuck", 0));
        long fan = server().createUser(newMobile(), 1, "送花的");
        // 500 diamonds covers two 52-diamond gifts, 104 in all.
        server().setBalance(fan, 500);
        long me = signIn(2, "收花的");
        server().login(fan);
        // Count 2 of a 52-diamond gift gives 2 × 52 = 104, the figure both pages must show; talk
        // income stays 0 because no call took place.
        request("POST", fan, "giftTemplates/v6", "giftTemplateId", String.valueOf(gift), "count", "2",
                "targetType", "1", "targetId", String.valueOf(me));

        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        MyIncomeFragment today = shown(income.getSupportFragmentManager(), MyIncomeFragment.class);
        // Waits on the total text because the page fills it in only after its request returns.
        waitFor("today's income", () -> "104".equals(text(today, R.id.tv_total_income)));
        assertEquals("104", text(today, R.id.tv_gift_income));
        assertEquals("0", text(today, R.id.tv_talk_income));

        income.findViewById(R.id.ll_auth).performClick();
        waitFor("the total tab", () -> {
            for (Fragment f : income.getSupportFragmentManager().getFragments()) {
                // The total page is any other attached MyIncomeFragment with a view; its subtitle
                // confirms it is the cumulative page before its 104 is compared.
                if (f != today && f instanceof MyIncomeFragment && f.getView() != null) {
                    return "累计收入(钻石)".equals(text(f, R.id.tv_total_income_sub_content)) && "104".equals(text(f, R.id.tv_total_income));
                }
            }
            return false;
        });
    }
}
