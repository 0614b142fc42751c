/*
 * Checks searching the friend list by a remark. The signed-in user befriends two women by sending
 * each a gift, gives one of them a remark, then searches the contact search page for part of that
 * remark. The single hit must be the remarked friend, whose id reaches the homepage as the
 * intent's targetId extra.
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
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import goodnight.not.club.R;

/** Finding a friend by remark and opening the friend's homepage. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    @Test
    public void aFriendFoundByRemarkOpensTheHomepage() {
        long friend = server().createUser(newMobile(), 2, "晓雪");
        long other = server().createUser(newMobile(), 2, "路人");
        long me = signIn(1, "找朋友");
        // One gift costs 100 diamonds, so the balance of 200 pays for exactly the two gifts in the
        // loop.
        long gift = server().addItem("giftTemplates", Map.of("name", "结交", "diamond", 100, "logo", "j.png", "scene", 1, "isLuck", 0));
        server().setBalance(me, 200);
        // Gifting both makes both of them friends, so the search has two candidates and must
        // filter by the remark.
        for (long u : new long[]{friend, other}) {
            request("POST", me, "giftTemplates/v6", "giftTemplateId", String.valueOf(gift), "count", "1",
                    "targetType", "1", "targetId", String.valueOf(u));
        }
        request("POST", me, "remarks", "targetUserId", String.valueOf(friend), "name", "前同事");

        ContactSearchActivity search = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_keyword)).setText("同事");
        RecyclerView list = search.findViewById(R.id.rv_invite_record_list);
        // The keyword is only part of the remark, and the search is re-run on every poll in case
        // the friend list is not ready on the first tap; exactly one hit means the other friend
        // was filtered out.
        waitFor("the friend found", () -> {
            search.findViewById(R.id.tv_confirm).performClick();
            return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1;
        });

        row(list, 0).performClick();
        Intent home = waitForStarted(search);
        assertEquals(UserHomepageActivity.class.getName(), home.getComponent().getClassName());
        // The homepage receives the friend's id as a string extra named targetId.
        assertEquals(String.valueOf(friend), home.getStringExtra("targetId"));
    }
}
