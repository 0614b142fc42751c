/*
 * Builds one pub chat on the test server, in which the man writes a text, sends an open invite and
 * rolls dice. The woman's main screen is then opened, the test switches to the pub page of the
 * messages tab, and it reads both pages' conversation lists. The screen's controller is kept in
 * the field screen so that the teardown can destroy it, and each test starts after the previous
 * user has been signed out. The asserts expect one pub row from the man with 2 unread and a dice
 * digest, and they expect that conversation to be missing from the club list.
 */
package com.norviza.clubprogram.view.club.fragment;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.club.ChatTestSupport.imLogin;
import static com.norviza.clubprogram.view.club.ChatTestSupport.openPub;
import static com.norviza.clubprogram.view.club.ChatTestSupport.peer;
import static com.norviza.clubprogram.view.club.ChatTestSupport.pubContact;
import static com.norviza.clubprogram.view.club.ChatTestSupport.request;
import static com.norviza.clubprogram.view.club.ChatTestSupport.say;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norviza.clubprogram.easemob.widget.EaseConversationList;
import com.norviza.clubprogram.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.chat.helper.ChatHelper;
import goodnight.not.club.R;

/** The pub messages page of the messages tab. */
@RunWith(RobolectricTestRunner.class)
public class PubMessageFragmentTest {

    /**
     * This field holds the controller of the main screen opened by the test, so that close() can
     * pause, stop and destroy it.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void signOutPrevious() {
        com.norviza.clubprogram.view.club.ChatTestSupport.signOutPrevious();
    }

    @After
    public void close() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * A text in the pub chat adds the pub tab, whose list shows that chat (and the club list
     * does not); his open invite is a command that leaves no unread count or digest, and his dice
     * show as dice.
     */
    @Test
    public void aPubChatIsListedOnThePubPage() {
        // The test registers skill template 5 as dice costing 2 diamonds, which the man's dice
        // request below refers to. The man's balance of 100 covers it.
        server().addItem("skillTemplates", java.util.Map.of("skillTemplateId", 5, "name", "骰子", "diamond", 2));
        long me = signIn(2, "酒馆女主人");
        long man = peer(1, "酒馆来客");
        server().setBalance(man, 100);
        imLogin(me);
        openPub(man, me);
        // the man writes in the pub chat he opened from his pub contact, invites her and rolls the
        // dice (the body his pub chat pays them with)
        long mine = pubContact(man);
        // The man writes to the woman's pub identity, which is given by pubContact for the man. An
        // envelope code of 1 means the server accepted the message.
        assertEquals(1, say(man, mine, "text", "{\"text\":\"来喝一杯\"}", "来喝一杯").get("code").getAsInt());
        long his = pubContact(me);
        // The conversation id on her side is the man's pub identity without the co.user. prefix.
        // This is why the club list check at the end compares against String.valueOf(his).
        waitFor("the pub chat to arrive", () -> ChatHelper.getInstance().hasConversation(String.valueOf(his)));
        assertEquals(1, request("POST", man, "pubs/sendOpenInvite", "targetUserId", String.valueOf(mine)).get("code").getAsInt());
        // The dice request carries the chat body that his pub chat would attach: an
        // interaction_dice message with the two dice numbers.
        assertEquals(1, request("POST", man, "skillTemplates/pub", "skillTemplateId", "5", "targetUserId", String.valueOf(mine),
                "chatOrderId", "0", "easemobContent",
                "{\"message_type\":\"interaction_dice\",\"message_content\":\"{\\\"male_number\\\":5,\\\"female_number\\\":1}\"}")
                .get("code").getAsInt());

        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.tab_message).performClick();
        View[] pubTab = new View[1];
        // The pub tab only appears once the pub conversation exists. The test waits until the view
        // is found and shown, and stores it in an array because the lambda needs to write to it.
        waitFor("the pub tab", () -> (pubTab[0] = main.findViewById(R.id.layout_pub)) != null && pubTab[0].isShown());
        pubTab[0].performClick();

        // Index 0 holds the pub page's list and index 1 the club page's list. Both pages use the
        // same view id, so they are told apart by their fragment class.
        EaseConversationList[] lists = new EaseConversationList[2];
        waitFor("the pub list", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // The pages are child fragments of the tab fragments, so the search goes through
                // each fragment's child manager.
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    if (page.getView() != null && page instanceof PubMessageFragment) {
                        lists[0] = page.getView().findViewById(R.id.pub_list);
                    } else if (page.getView() != null && page instanceof ClubMessageFragment) {
                        lists[1] = page.getView().findViewById(R.id.pub_list);
                    }
                }
            }
            // The wait ends only when the first pub row's digest is the dice label. This shows
            // that the later invite, being a command, did not replace the last digest.
            return lists[0] != null && lists[0].isShown() && lists[0].getAdapter() != null && lists[0].getAdapter().getCount() > 0
                    && "[骰子]".contentEquals(((TextView) lists[0].getAdapter().getView(0, null, lists[0]).findViewById(R.id.message)).getText());
        });
        assertEquals(1, lists[0].getAdapter().getCount());
        View row = lists[0].getAdapter().getView(0, null, lists[0]);
        assertEquals("酒馆来客", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The unread count is 2, for the text and the dice. The invite adds nothing to it.
        assertEquals("2", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());
        // None of the club list's conversations may carry the man's pub identity.
        for (int i = 0; i < lists[1].getAdapter().getCount(); i++) {
            assertNotEquals(String.valueOf(his), lists[1].getItem(i).getConversationId());
        }
    }
}
