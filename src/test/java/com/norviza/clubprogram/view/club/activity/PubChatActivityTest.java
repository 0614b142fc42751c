package com.norviza.clubprogram.view.club.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.club.ChatTestSupport.holds;
import static com.norviza.clubprogram.view.club.ChatTestSupport.imLogin;
import static com.norviza.clubprogram.view.club.ChatTestSupport.peer;
import static com.norviza.clubprogram.view.club.ChatTestSupport.request;
import static com.norviza.clubprogram.view.club.ChatTestSupport.rowShows;
import static com.norviza.clubprogram.view.club.ChatTestSupport.told;
import static com.norviza.clubprogram.view.club.ChatTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import goodnight.not.club.R;

/** J4.12: in a pub (anonymous) chat a text is shown and the server forwards it to the other side. */
@RunWith(RobolectricTestRunner.class)
public class PubChatActivityTest {

    @Before
    public void signOutPrevious() {
        com.norviza.clubprogram.view.club.ChatTestSupport.signOutPrevious();
    }

    @Test
    public void aTextInThePubChatReachesThePeer() {
        long man = signIn(1, "酒馆客");
        long woman = peer(2, "酒馆主");
        long dice = server().addItem("skillTemplates", Map.of("name", "骰子", "diamond", 0));
        assertEquals(1, request("POST", man, "skillTemplates/pub", "targetUserId", String.valueOf(woman),
                "skillTemplateId", String.valueOf(dice)).get("code").getAsInt());
        imLogin(man);
        holds(man, 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubChatActivity.class)
                .putExtra("chatType", 1).putExtra("userId", "co.user." + woman);
        PubChatActivity screen = Robolectric.buildActivity(PubChatActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.tv_title);
        waitFor("the peer to load", () -> "酒馆主".contentEquals(title.getText()));

        type(screen, "干杯");

        waitFor("the server to forward the text", () -> told(man, woman, "干杯"));
        assertTrue(rowShows(screen, "干杯"));
    }
}
