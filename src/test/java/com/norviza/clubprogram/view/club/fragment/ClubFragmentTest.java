/*
 * Drives the main screen's messages tab with Robolectric against the test server, using the chat
 * helpers to create peers, send messages and call the API as other users. Each test first signs
 * out the previous user and then arranges server-side state. It then opens the tab through
 * messagesTab(), which keeps the activity controller in the field screen so that close() can tear
 * the screen down after the test. Screen changes happen asynchronously, so the assertions wait
 * with waitFor until the lists, badges or stored user info catch up. Started activities are read
 * from the shadow of the main activity.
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
import static com.norviza.clubprogram.view.club.ChatTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.easemob.widget.EaseConversationList;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.club.ChatTestSupport;
import com.norviza.clubprogram.view.club.activity.ChatActivity;
import com.norviza.clubprogram.view.club.activity.PubChatActivity;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import goodnight.not.club.R;

/**
 * The messages tab: the club conversations with their unread counts, the
 * clean-up of non-friends, the contacts and the prevent-accost switch.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubFragmentTest {

    @org.junit.Before
    public void signOutPrevious() {
        // This runs before every test so that conversations and a login left by an earlier test do
        // not leak into the counts asserted here.
        com.norviza.clubprogram.view.club.ChatTestSupport.signOutPrevious();
    }

    /** A text and a voice that arrived show as one conversation with 2 unread, on the row and the tab; a tap opens the chat. */
    @Test
    public void arrivedMessagesShowInTheListWithTheUnreadCount() {
        long woman = signIn(2, "列表主人");
        long man = peer(1, "列表来客");
        // The sender is given a balance before he writes. His messages go through the server as
        // his own requests.
        server().setBalance(man, 100);
        imLogin(woman);
        say(man, woman, "text", "{\"text\":\"晚上好\"}", "晚上好");
        // The voice body points at a media URL on the test server. Its duration query tells the
        // server the recording lasts 2 seconds.
        say(man, woman, "voice", "{\"url\":\"" + server().baseUrl() + "media/v.amr?duration=2\"}", "语音");
        // The test waits until both messages are counted as unread before it opens the screen.
        // Otherwise the list could load with only one of them and show 1 instead of 2.
        waitFor("both to arrive", () -> app.chat.helper.ChatHelper.getInstance().getUnreadCount() == 2);
        MainActivity main = messagesTab();
        EaseConversationList list = main.findViewById(R.id.pub_list);

        waitFor("the conversation", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The text and the voice come from the same sender, so they form one conversation: the
        // list holds 1 row, and that row shows 2 unread.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("列表来客", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());
        TextView badge = main.findViewById(R.id.chat_unread_msg_number);
        waitFor("the tab badge", () -> badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText()));

        list.performItemClick(row, 0, 0);
        // Robolectric records the started activity instead of launching it. The test therefore
        // inspects the intent to check the target class and the peer's id, which carries the
        // co.user. prefix.
        Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("co.user." + man, chat.getStringExtra("userId"));
    }

    /** After a warning, the records of users who are no friends (the relation removed) go; a friend's stay. */
    @Test
    public void cleaningDropsTheConversationsOfNonFriends() {
        long woman = signIn(2, "清理人");
        long gone = peer(1, "已解除");
        long kept = peer(1, "还在聊");
        server().setBalance(gone, 100);
        server().setBalance(kept, 100);
        imLogin(woman);
        say(gone, woman, "text", "{\"text\":\"再见\"}", "再见");
        say(kept, woman, "text", "{\"text\":\"你好\"}", "你好");
        // The removed peer deletes his talk relation with the woman. An envelope code of 1 means
        // the server accepted the deletion.
        assertEquals(1, request("DELETE", gone, "talks", "targetUserId", String.valueOf(woman)).get("code").getAsInt());
        MainActivity main = messagesTab();
        EaseConversationList list = main.findViewById(R.id.pub_list);
        // Both conversations must be listed before the clean-up runs. Otherwise the drop from 2
        // rows to 1 would prove nothing.
        waitFor("both conversations", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // The latest dialog is noted before the click. This makes it possible to tell whether the
        // click opened a new warning dialog or whether only an older dialog is still present.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.img_clean).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        // The assertion fails when no new dialog appeared, because the expression becomes null
        // whenever the latest dialog is still the one noted before the click.
        assertNotNull(warning != before ? warning : null);
        warning.findViewById(R.id.tv_confirm).performClick();

        // The confirmation triggers the clean-up asynchronously, so the test waits until only the
        // friend's conversation remains.
        waitFor("the non-friend to go", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("还在聊", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    /** A friend and a pub partner are in the contacts; a tap on the friend opens the homepage, on the pub partner the pub chat. */
    @Test
    public void contactsListChatPartnersAndOpenTheirHomepageOrPubChat() {
        long woman = signIn(2, "通讯录主人");
        long man = peer(1, "通讯录好友");
        // A second peer becomes the woman's pub partner. Through this pub link he appears in the
        // contacts.
        openPub(peer(1, "酒馆常客"), woman);
        // The man needs diamonds because he pays for the gift below. 200 covers the gift of 100.
        server().setBalance(man, 200);
        imLogin(woman);
        say(man, woman, "text", "{\"text\":\"加个好友\"}", "加个好友");
        // a gift of 100 diamonds lifts the intimacy past the friend threshold (10)
        long gift = server().addItem("giftTemplates", java.util.Map.of("name", "花束", "diamond", 100, "scene", "热门", "isLuck", 0));
        assertEquals(1, request("POST", man, "giftTemplates/v6", "giftTemplateId", String.valueOf(gift), "count", "1",
                "targetType", "1", "targetId", String.valueOf(woman)).get("code").getAsInt());
        MainActivity main = messagesTab();

        main.findViewById(R.id.layout_contact).performClick();
        RecyclerView contacts = main.findViewById(R.id.recycle_contact);
        // The contacts load asynchronously into a BaseQuickAdapter. The test waits until that
        // adapter holds data before looking for a row.
        waitFor("the contacts", () -> contacts.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                && !((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) contacts.getAdapter()).getData().isEmpty());
        contact(contacts, "通讯录好友").performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(UserHomepageActivity.class.getName(), next.getComponent().getClassName());

        contact(contacts, "酒馆常客").performClick();
        next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PubChatActivity.class.getName(), next.getComponent().getClassName());
        // A pub contact's chat opens under the pub identity returned by pubContact for the woman,
        // not under the man's own user id.
        assertEquals("co.user." + pubContact(woman), next.getStringExtra("userId"));
    }

    /** The shown row of the contact list with this name. */
    private static View contact(RecyclerView contacts, String name) {
        // An array holds the result because the lambda can only write to a final local variable.
        View[] row = new View[1];
        waitFor("the contact " + name, () -> {
            // The test measures and lays out the list at a fixed 1080 by 1920 size. Under
            // Robolectric the list has no children until it is laid out, so this is needed for any
            // row to exist.
            contacts.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            contacts.layout(0, 0, 1080, 1920);
            // The loop scans every laid-out row. If several rows contain the name, the last one
            // wins.
            for (int i = 0; i < contacts.getChildCount(); i++) {
                if (ChatTestSupport.contains(contacts.getChildAt(i), name)) {
                    row[0] = contacts.getChildAt(i);
                }
            }
            // The wait returns true once a row is found. A contact that never shows up makes
            // waitFor fail with the contact's name in its message.
            return row[0] != null;
        });
        return row[0];
    }

    /** A man turns prevent-accost on after the warning; the server's answer flips the switch. */
    @Test
    public void aManTurnsOnPreventAccost() {
        signIn(1, "防搭讪");
        MainActivity main = messagesTab();
        View toggle = main.findViewById(R.id.img_prevent_accost);
        // The switch is expected to be visible for a male user, and this test signs in with sex 1.
        assertEquals(View.VISIBLE, toggle.getVisibility());

        toggle.performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull(withText(warning.getWindow().getDecorView(), "开启后，今日将不会再收到搭讪消息。"));
        warning.findViewById(R.id.tv_confirm).performClick();

        // The switch flips through the server's answer. The test therefore waits for the stored
        // user info to report the flag as 1, rather than checking the view directly.
        waitFor("the switch to turn on", () -> MyApplication.getInstance().getUserInfo().getIsPreventAccost() == 1);
    }

    /**
     * This field holds the controller of the last screen opened by messagesTab. It stays null
     * until a test calls messagesTab.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> screen;

    /** The screen is closed as the user leaves it: its pages stop listening for conversation changes. */
    @org.junit.After
    public void close() {
        // The null check covers a test that fails before it opens the main screen; then there is
        // nothing to tear down.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private MainActivity messagesTab() {
        // The controller is kept in the field so that close() can later pause, stop and destroy
        // this same screen.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        main.findViewById(R.id.tab_message).performClick();
        // The tab fragment is swapped in asynchronously. The test waits until a visible
        // ClubFragment is attached and the pub_list view is present before any list is read.
        waitFor("the messages tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof ClubFragment && f.isVisible() && main.findViewById(R.id.pub_list) != null) {
                    return true;
                }
            }
            return false;
        });
        return main;
    }
}
