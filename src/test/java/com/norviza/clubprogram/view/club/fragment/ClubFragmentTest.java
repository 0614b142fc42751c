package com.norviza.clubprogram.view.club.fragment;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.club.ChatTestSupport.imLogin;
import static com.norviza.clubprogram.view.club.ChatTestSupport.peer;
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
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import goodnight.not.club.R;

/**
 * The messages tab (J4.1, J4.2, J4.4, J4.16): the club conversations with their unread counts, the
 * clean-up of non-friends, the contacts and the prevent-accost switch.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubFragmentTest {

    /** J4.1: a text and a voice that arrived show as one conversation with 2 unread, on the row and the tab; a tap opens the chat. */
    @Test
    public void arrivedMessagesShowInTheListWithTheUnreadCount() {
        long woman = signIn(2, "列表主人");
        long man = peer(1, "列表来客");
        server().setBalance(man, 100);
        imLogin(woman);
        say(man, woman, "text", "{\"text\":\"晚上好\"}", "晚上好");
        say(man, woman, "voice", "{\"url\":\"" + server().baseUrl() + "media/v.amr?duration=2\"}", "语音");
        MainActivity main = messagesTab();
        EaseConversationList list = main.findViewById(R.id.pub_list);

        waitFor("the conversation", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("列表来客", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());
        TextView badge = main.findViewById(R.id.chat_unread_msg_number);
        waitFor("the tab badge", () -> badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText()));

        list.performItemClick(row, 0, 0);
        Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("co.user." + man, chat.getStringExtra("userId"));
    }

    /** J4.2: after a warning, the records of users who are no friends (the relation removed) go; a friend's stay. */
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
        assertEquals(1, request("DELETE", gone, "talks", "targetUserId", String.valueOf(woman)).get("code").getAsInt());
        MainActivity main = messagesTab();
        EaseConversationList list = main.findViewById(R.id.pub_list);
        waitFor("both conversations", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.img_clean).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull(warning != before ? warning : null);
        warning.findViewById(R.id.tv_confirm).performClick();

        waitFor("the non-friend to go", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("还在聊", ((TextView) row.findViewById(R.id.name)).getText().toString());
    }

    /** J4.4: a chat partner is in the contacts; a tap on a user (not a pub identity) opens the homepage. */
    @Test
    public void contactsListChatPartnersAndOpenTheirHomepage() {
        long woman = signIn(2, "通讯录主人");
        long man = peer(1, "通讯录好友");
        server().setBalance(man, 100);
        imLogin(woman);
        say(man, woman, "text", "{\"text\":\"加个好友\"}", "加个好友");
        MainActivity main = messagesTab();

        main.findViewById(R.id.layout_contact).performClick();
        RecyclerView contacts = main.findViewById(R.id.recycle_contact);
        waitFor("the contact", () -> contacts != null && contacts.getAdapter() != null && contacts.getAdapter().getItemCount() > 0);
        contacts.measure(0, 0);
        contacts.layout(0, 0, 1080, 1920);
        View item = ChatTestSupport.withText(contacts, "通讯录好友");
        assertNotNull("the contact's name", item);
        while (item.getParent() != contacts) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(UserHomepageActivity.class.getName(), next.getComponent().getClassName());
    }

    /** J4.16: a man turns prevent-accost on after the warning; the server's answer flips the switch. */
    @Test
    public void aManTurnsOnPreventAccost() {
        signIn(1, "防搭讪");
        MainActivity main = messagesTab();
        View toggle = main.findViewById(R.id.img_prevent_accost);
        assertEquals(View.VISIBLE, toggle.getVisibility());

        toggle.performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull(withText(warning.getWindow().getDecorView(), "开启后，今日将不会再收到搭讪消息。"));
        warning.findViewById(R.id.tv_confirm).performClick();

        waitFor("the switch to turn on", () -> MyApplication.getInstance().getUserInfo2().getIsPreventAccost() == 1);
    }

    private static MainActivity messagesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_message).performClick();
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
