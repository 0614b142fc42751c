/*
 * Two users on the test server get a pub link through openPub, and one of them opens a
 * PubChatActivity on this device through pubChat(). The other side's actions are sent as direct
 * API requests. The test then checks three things: the dialogs that appear, the messages the
 * server records as sent through told(), the pub status the server reports through status(), and
 * the status held by the screen's PubChatFragment through statusOn(). The invite status values
 * used here are 1 after an invite is sent, 2 after a refusal and 3 after an acceptance. Typing
 * into the screen with type() and reading the latest toast shows whether the chat may still send.
 */
package com.norviza.clubprogram.view.club.fragment;

import static com.norviza.clubprogram.view.club.ChatTestSupport.find;
import static com.norviza.clubprogram.view.club.ChatTestSupport.openPub;
import static com.norviza.clubprogram.view.club.ChatTestSupport.peer;
import static com.norviza.clubprogram.view.club.ChatTestSupport.pubContact;
import static com.norviza.clubprogram.view.club.ChatTestSupport.request;
import static com.norviza.clubprogram.view.club.ChatTestSupport.withText;
import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.club.activity.PubChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import goodnight.not.club.R;

/**
 * The pub chat's open invite: the man offers to make the chat open, the woman accepts or
 * refuses within the countdown; each side's screen follows the other's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PubChatOpenInviteTest {

    @Test
    public void theInviteeAcceptsAndThePubChatEndsForAChatOfTheirOwn() {
        long woman = signIn(2, "酒馆女");
        long man = peer(1, "酒馆男");
        openPub(man, woman);
        // The woman's device shows the pub chat with the man. The notice-bar check right after
        // this relies on the version data that pubChat stores first.
        PubChatActivity screen = pubChat(woman, "酒馆男");
        View warn = screen.findViewById(R.id.layout_warn);
        assertEquals("the server's notification bar is closed", View.GONE, warn.getVisibility());

        // pubContact(man) gives the pub identity the man chats with, which is the woman's pub
        // identity. The invite is addressed to this identity.
        long hers = pubContact(man);
        Dialog before = ShadowDialog.getLatestDialog();
        // The man's invite reaches her device asynchronously, as a dialog that replaces the one
        // noted before.
        assertEquals(1, request("POST", man, "pubs/sendOpenInvite", "targetUserId", String.valueOf(hers)).get("code").getAsInt());
        click(dialogShown(before), "接受");

        // Her acceptance is recorded as a pub_open_accept message sent from her pub identity to
        // the man's real user id.
        waitFor("the acceptance to reach the inviter", () -> told(hers, man, "pub_open_accept"));
        // The server reports 3 after an acceptance. Her screen reaches 3 only once it has
        // processed the answer, so the test waits for it separately.
        assertEquals(3, status(woman));
        waitFor("her screen to take the answer", () -> statusOn(screen) == 3);
        type(screen, "还在吗");
        // With status 3 the pub chat refuses to send and points to the personal homepage instead.
        // The toast text is compared exactly.
        assertEquals("请通过个人主页与对方联系吧，小酒馆消息记录将于72小时后清空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedInviteCanBeSentAgain() {
        long man = signIn(1, "邀请人");
        long woman = peer(2, "被邀请人");
        openPub(man, woman);
        PubChatActivity screen = pubChat(man, "被邀请人");
        View icon = screen.findViewById(R.id.img_invite_open_status);
        assertEquals(View.VISIBLE, icon.getVisibility());

        long his = pubContact(woman);
        // The latest dialog is noted before the click, so that dialogShown can wait for a
        // different dialog to appear.
        Dialog before = ShadowDialog.getLatestDialog();
        icon.performClick();
        click(dialogShown(before), "确定");
        waitFor("the invite to reach her", () -> told(his, woman, "pub_open_invite"));
        // The server reports 1 while the invite waits for an answer. The screen gets this status
        // asynchronously.
        assertEquals(1, status(man));
        waitFor("his screen to wait for her answer", () -> statusOn(screen) == 1);
        Dialog last = ShadowDialog.getLatestDialog();
        icon.performClick();
        // While the status is 1, tapping the icon opens no dialog, so the latest dialog is still
        // the same object.
        assertSame("no second invite while one waits", last, ShadowDialog.getLatestDialog());

        // The woman answers with type 2, which is a refusal. Her request names the man's pub
        // identity, which is given by pubContact for the woman.
        assertEquals(1, request("POST", woman, "pubs/handleOpenInvite", "targetUserId", String.valueOf(his), "type", "2")
                .get("code").getAsInt());
        waitFor("the refusal to reach his screen", () -> statusOn(screen) == 2);
        assertEquals(2, status(man));
        icon.performClick();
        // After a refusal (status 2), a tap opens a new dialog, so the invite can be sent again.
        assertNotSame("the invite can be sent again", last, ShadowDialog.getLatestDialog());
    }

    /** Quitting the pub tells the other side, whose open pub chat then sends nothing more. */
    @Test
    public void whenThePeerQuitsHisPubChatStopsSending() {
        long man = signIn(1, "留下的人");
        long woman = peer(2, "退出的人");
        openPub(man, woman);
        PubChatActivity screen = pubChat(man, "退出的人");
        long hers = pubContact(man);

        // She quits her pub link with the man by naming his pub identity. The server then tells
        // the man from her pub identity.
        assertEquals(1, request("POST", woman, "pubs/quit", "targetUserId", String.valueOf(pubContact(woman))).get("code").getAsInt());
        assertTrue("told from her pub identity", told(hers, man, "quit_pub"));
        // The quit notice arrives asynchronously. Each try therefore types and sends again until
        // the send is answered with the quit toast.
        waitFor("his chat to stop sending", () -> {
            type(screen, "还在吗");
            return "对方已退出小酒馆，无法发起互动".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** The pub chat with the user's pub contact on this device, as the launch screen and a contact tap leave it. */
    private static PubChatActivity pubChat(long me, String peerNickname) {
        // The version data is stored and the user logs in to chat before the screen is built. In
        // this order the screen starts with the server's settings and a connected chat.
        MyApplication.getInstance().setVersionData(ApiClient.getService().getVersion().blockingFirst().getData());
        com.norviza.clubprogram.view.club.ChatTestSupport.imLogin(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubChatActivity.class)
                .putExtra("chatType", 1).putExtra("userId", "co.user." + pubContact(me));
        PubChatActivity screen = Robolectric.buildActivity(PubChatActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.tv_title);
        // Waiting until the title shows the peer's nickname ensures that the peer's info,
        // including the open-invite status, has been loaded before a test acts.
        waitFor("the peer to load", () -> peerNickname.contentEquals(title.getText()));
        return screen;
    }

    private static Dialog dialogShown(Dialog before) {
        // The wait ends only once a different dialog is both the latest and showing. A dialog that
        // was created but dismissed does not count.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, String label) {
        // The button is found by its visible text in the dialog's view tree. A missing label fails
        // with that label as the message.
        View button = withText(dialog.getWindow().getDecorView(), label);
        assertNotNull(label, button);
        button.performClick();
    }

    private static void type(PubChatActivity screen, String text) {
        View root = screen.findViewById(R.id.input_menu);
        android.widget.EditText edit = find(root, android.widget.EditText.class);
        edit.setText(text);
        // The send button is also found by its text within the input menu, after the edit field
        // has been filled.
        withText(root, "发送").performClick();
    }

    /** The open-invite status the pub chat on this device holds. */
    private static long statusOn(PubChatActivity screen) {
        // This reads the status straight from the PubChatFragment in the screen's container, so it
        // shows what the screen itself believes, not what the server reports.
        return ((PubChatFragment) screen.getSupportFragmentManager().findFragmentById(R.id.container)).targetInfo.getOpenInviteStatus();
    }

    /** Whether the server sent a message of this type from one user to the other. */
    private static boolean told(long from, long to, String type) {
        for (String[] m : server().sentMessages()) {
            // Each recorded message is an array holding the sender, the receiver and the body, and
            // both ids carry the co.user. prefix. A match on the message_type fragment in the body
            // is enough to identify the type.
            if (m[0].equals("co.user." + from) && m[1].equals("co.user." + to) && m[2].contains("\"message_type\":\"" + type + "\"")) {
                return true;
            }
        }
        return false;
    }

    /** The pub's open-invite status as the server answers the user's pub info. */
    private static int status(long me) {
        // The pub info is requested for the user's pub contact. The status is read from
        // data.openInviteStatus in the response envelope.
        JsonObject info = request("GET", me, "pubs/info", "targetUserId", String.valueOf(pubContact(me)));
        return info.getAsJsonObject("data").get("openInviteStatus").getAsInt();
    }
}
