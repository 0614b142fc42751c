/*
 * A new woman and man pair is set up on the test server, and the app's version data is stored as
 * the launch screen would store it. The woman then opens the private chat with the man. The test
 * waits until the header shows an intimacy value of 0, then checks that the friend label and the
 * server's notification bar are both hidden. The version data must be stored before the chat
 * screen is built, because the header's thresholds and the notice bar are read from it.
 */
package com.norviza.clubprogram.view.club.fragment;

import static com.norviza.clubprogram.ClubTestSupport.newMobile;
import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.club.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import app.api.ApiClient;
import goodnight.not.club.R;

/**
 * The private chat's header and notice bar follow the version data a fresh server answers (its
 * intimacy thresholds and its closed notification bars), as the launch screen stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatHeaderVersionDataTest {

    @Test
    public void aNewPairShowsTheFirstIntimacyLevelAndNoNoticeBar() {
        long woman = signIn(2, "新朋友");
        long man = server().createUser(newMobile(), 1, "刚认识");
        // The man gets a server login so the chat screen can load his data. He never signs in on
        // this device; only the woman does.
        server().login(man);
        // The version data is fetched with a blocking call and stored before the screen is built.
        // Storing it later would leave the screen without the thresholds and bar settings it
        // reads.
        MyApplication.getInstance().setVersionData(ApiClient.getService().getVersion().blockingFirst().getData());
        com.norviza.clubprogram.view.club.ChatTestSupport.imLogin(woman);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 1).putExtra("userId", "co.user." + man);
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TextView intimacy = screen.findViewById(R.id.tv_intimacy_value);
        // A new pair has no intimacy yet, so the expected header text ends in 0. Waiting for this
        // text also means the peer's data has finished loading before the visibility checks run.
        waitFor("the peer's header", () -> "心动值: 0".contentEquals(intimacy.getText()));

        assertEquals("below the friend threshold: no friend label", View.GONE, screen.findViewById(R.id.img_friend_level).getVisibility());
        assertEquals("the server's notification bar is closed", View.GONE, screen.findViewById(R.id.layout_warn).getVisibility());
    }
}
