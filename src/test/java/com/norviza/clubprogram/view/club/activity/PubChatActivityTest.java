package com.norviza.clubprogram.view.club.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.club.ChatTestSupport.aloneInItsTask;
import static com.norviza.clubprogram.view.club.ChatTestSupport.holds;
import static com.norviza.clubprogram.view.club.ChatTestSupport.imLogin;
import static com.norviza.clubprogram.view.club.ChatTestSupport.openPub;
import static com.norviza.clubprogram.view.club.ChatTestSupport.peer;
import static com.norviza.clubprogram.view.club.ChatTestSupport.pubContact;
import static com.norviza.clubprogram.view.club.ChatTestSupport.rowShows;
import static com.norviza.clubprogram.view.club.ChatTestSupport.told;
import static com.norviza.clubprogram.view.club.ChatTestSupport.type;
import static com.norviza.clubprogram.view.club.ChatTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import goodnight.not.club.R;

/**
 * In a pub (anonymous) chat a text is shown and the server forwards it to the other side,
 * and so are his dice.
 */
@RunWith(RobolectricTestRunner.class)
public class PubChatActivityTest {

    @Before
    public void signOutPrevious() {
        com.norviza.clubprogram.view.club.ChatTestSupport.signOutPrevious();
    }

    @Test
    public void aTextInThePubChatReachesThePeerFromHisPubIdentity() {
        server().addItem("skillTemplates", java.util.Map.of("skillTemplateId", 5, "name", "骰子", "diamond", 2));
        long man = signIn(1, "酒馆客");
        long woman = peer(2, "酒馆主");
        openPub(man, woman);
        imLogin(man);
        holds(man, 100);
        // as his pub contact opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubChatActivity.class)
                .putExtra("chatType", 1).putExtra("userId", "co.user." + pubContact(man));
        PubChatActivity screen = Robolectric.buildActivity(PubChatActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.tv_title);
        waitFor("the peer to load", () -> "酒馆主".contentEquals(title.getText()));

        type(screen, "干杯");

        // her app keeps it with the pub chats: it comes from his pub identity (an id above 18 900 000 000)
        long his = pubContact(woman);
        waitFor("the server to forward the text", () -> told(his, woman, "干杯"));
        assertTrue("a pub identity: " + his, his > 18900000000L);
        assertTrue(rowShows(screen, "干杯"));

        // his dice reach her in the skill form the chat rows draw
        View menu = screen.findViewById(R.id.input_menu);
        withText(menu, "更多").performClick();
        withText(menu, "骰子").performClick();
        waitFor("the dice to reach her", () -> told(his, woman, "\"skill_type\":\"interaction_dice\""));
        assertTrue(told(his, woman, "\"message_type\":\"skill\""));

        // back first closes the open panel; only the back that leaves the chat alone in its task opens the home screen
        aloneInItsTask(screen);
        withText(menu, "更多").performClick();
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(null, Shadows.shadowOf(screen).getNextStartedActivity());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(com.norviza.clubprogram.view.MainActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
