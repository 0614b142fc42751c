/*
 * Checks that an IM text from a peer raises a system notification whose tap leads through
 * MainActivity to the sender's ChatActivity showing the text, and that text content the chat
 * cannot read still counts in the conversation list. Each test signs a woman in, creates the man
 * as a peer on the server with a balance, logs her into IM, and then has his app post messages
 * through the server. The sign-out before each test runs first, so conversations left by an
 * earlier test's user are not loaded for her.
 */
package app.chat.helper;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.club.ChatTestSupport.imLogin;
import static com.norviza.clubprogram.view.club.ChatTestSupport.peer;
import static com.norviza.clubprogram.view.club.ChatTestSupport.say;
import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.norviza.clubprogram.entiy.LocalConversationBean;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.club.activity.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A new message raises a notification whose tap opens the main screen and from it the sender's chat, showing the message. */
@RunWith(RobolectricTestRunner.class)
public class ChatHelperTest {

    @Before
    public void signOutPrevious() {
        com.norviza.clubprogram.view.club.ChatTestSupport.signOutPrevious();
    }

    @Test
    public void aNewMessageIsNotifiedAndItsTapOpensTheChat() {
        long woman = signIn(2, "被通知");
        long man = peer(1, "通知来客");
        server().setBalance(man, 100);
        // The IM login comes before the message, because the conversation listener is registered
        // only in the login's success callback.
        imLogin(woman);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        say(man, woman, "text", "{\"text\":\"睡了吗\"}", "睡了吗");

        // Delivery is asynchronous, so the test polls until Robolectric's shadow manager has
        // recorded a notification.
        waitFor("the notification", () -> !Shadows.shadowOf(notifications).getAllNotifications().isEmpty());
        Notification n = Shadows.shadowOf(notifications).getAllNotifications().get(0);
        // The shadow's saved intent is the one wrapped in the PendingIntent, so the tap is
        // inspected without firing it.
        Intent tap = Shadows.shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The default of 0 makes a missing extra fail as well as a wrong one.
        assertEquals(1, tap.getIntExtra("remote_action", 0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // The intent MainActivity itself starts after reading the tap's extra is what leads on to
        // the chat.
        Intent chat = waitForStarted(main);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by the "co.user." prefix plus the server id, the same form imLogin
        // and openChat use.
        assertEquals("co.user." + man, chat.getStringExtra("userId"));
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        waitFor("the message in the chat", () -> com.norviza.clubprogram.view.club.ChatTestSupport.rowShows(screen, "睡了吗"));
    }

    /** A text whose content lacks its text, or is no JSON at all, still updates the conversation list. */
    @Test
    public void aTextWithoutReadableContentStillUpdatesTheConversation() {
        long woman = signIn(2, "收空消息");
        long man = peer(1, "发空消息");
        server().setBalance(man, 100);
        imLogin(woman);

        // One content is an object with no text field, and the other is a JSON string rather than
        // an object.
        say(man, woman, "text", "{}", "……");
        say(man, woman, "text", "\"不是JSON\"", "……");

        waitFor("the conversation with both messages unread", () -> {
            for (LocalConversationBean c : ChatHelper.getInstance().getConversations()) {
                // Conversation ids are the plain numeric id without the prefix, and an unread
                // count of 2 shows that both unreadable texts were counted.
                if (c.getConversationId().equals(String.valueOf(man)) && c.getUnreadCount() == 2) {
                    // Returning false for any other preview keeps the poll running, so a non-empty
                    // preview ends in a timeout.
                    return "".equals(c.getMsgShow());
                }
            }
            return false;
        });
    }
}
