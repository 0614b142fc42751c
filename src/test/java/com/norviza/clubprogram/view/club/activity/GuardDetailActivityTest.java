/*
 * Drives the guard screen against the test server: a woman and a rival are created, the rival
 * gifts her 100 diamonds, then the signed-in man opens her guard screen before and after he gifts
 * her 120. openFromHomepage is the only route to the screen, and it always goes through her
 * homepage and the intent that the homepage starts. gift seeds a new gift template and tops up the
 * sender first, so the gift request has the funds it needs. setUp calls newProcess before each
 * test.
 */
package com.norviza.clubprogram.view.club.activity;

import static com.norviza.clubprogram.ClubTestSupport.newMobile;
import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.request;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import goodnight.not.club.R;

/** A man's guard of a woman, opened from her homepage. */
@RunWith(RobolectricTestRunner.class)
public class GuardDetailActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static GuardDetailActivity openFromHomepage(long woman) {
        // The homepage gets her id as a String extra under targetId, not as a long.
        UserHomepageActivity home = Robolectric.buildActivity(UserHomepageActivity.class,
                new Intent().putExtra("targetId", String.valueOf(woman))).setup().get();
        // the entry answers once her guard info has arrived
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda hand the captured intent out, because locals used
        // in a lambda must be effectively final. The click is repeated on every poll until the
        // homepage starts something.
        waitFor("the guard entry", () -> {
            home.findViewById(R.id.tv_guard_enter).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so it is kept in
            // started the moment it is non-null.
            return (started[0] = shadowOf(home).getNextStartedActivity()) != null;
        });
        return start(GuardDetailActivity.class, started[0]);
    }

    private static String text(GuardDetailActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void gift(long from, long woman, int diamonds) {
        // Each call adds a template priced at exactly diamonds, so 120 gives a 120-diamond gift.
        // The balance is then raised by the same amount, so once the gift is paid the sender is
        // back where he began.
        long gift = server().addItem("giftTemplates", Map.of("name", "城堡" + diamonds, "diamond", diamonds, "logo", "castle.png", "scene", 1, "isLuck", 0));
        server().setBalance(from, server().balance(from) + diamonds);
        request("POST", from, "giftTemplates/v6", "giftTemplateId", String.valueOf(gift), "count", "1",
                "targetType", "1", "targetId", String.valueOf(woman));
    }

    @Test
    public void aManIsAskedToOutgiveHerGuardAndThenBecomesTheGuard() {
        long woman = server().createUser(newMobile(), 2, "女神");
        long rival = server().createUser(newMobile(), 1, "对手");
        server().login(rival);
        gift(rival, woman, 100);
        long me = signIn(1, "追求者");

        GuardDetailActivity page = openFromHomepage(woman);
        // The value shown is his own, 0, even though the rival has already given her 100.
        waitFor("the guard info", () -> "守护值：0".equals(text(page, R.id.tv_guard_value)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_confirm).getVisibility());
        assertEquals("2. 对方无心动守护时，守护值达到101即可成为对方的心动守护，若对方已经有心动守护，守护值超过对方即可成为新的心动守护",
                text(page, R.id.tv_guard_rule1));
        // No guard-time line shows while he is not her guard.
        assertEquals(View.GONE, page.findViewById(R.id.tv_guard_time).getVisibility());

        // 120 is more than the rival's 100, and the rule text above asks only to exceed the
        // current guard, so this gift makes him her guard. The check below uses a newly opened
        // screen.
        gift(me, woman, 120);
        GuardDetailActivity again = openFromHomepage(woman);
        waitFor("the new guard", () -> "· 心动守护1天 ·".equals(text(again, R.id.tv_guard_time)));
        assertEquals("守护值：120", text(again, R.id.tv_guard_value));
        assertEquals(View.GONE, again.findViewById(R.id.tv_confirm).getVisibility());
    }
}
