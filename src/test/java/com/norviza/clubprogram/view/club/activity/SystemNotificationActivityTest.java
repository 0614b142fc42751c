/*
 * Checks that a notice from the system account appears on the notification screen and that opening
 * the screen marks it read. The test signs in, logs into IM and has the IM server send a custom
 * message from the system account. It waits until the chat helper lists that conversation with one
 * unread message. It then opens the screen, waits for the single row and for the unread count to
 * drop to zero, and finds the text in the laid-out list.
 */
package com.norviza.clubprogram.view.club.activity;

import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.club.ChatTestSupport.imLogin;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.norviza.clubprogram.entiy.LocalConversationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.chat.helper.ChatHelper;
import imserver.ImServer;

/** The notices of the system account are listed, and reading them clears their unread count. */
@RunWith(RobolectricTestRunner.class)
public class SystemNotificationActivityTest {

    @org.junit.Before
    public void signOutPrevious() {
        // Clears any chat sign-in left by an earlier test, so the IM login below starts from
        // nothing.
        com.norviza.clubprogram.view.club.ChatTestSupport.signOutPrevious();
    }

    @Test
    public void systemNoticesAreListedAndRead() {
        long me = signIn(2, "收通知");
        imLogin(me);
        // The notice is a custom message from the system_message account to this user's IM id,
        // with a text body and a send time in milliseconds carried as a string.
        ImServer.getInstance().sendCustomMessage("system_message", "co.user." + me,
                "{\"message_type\":\"text\",\"message_content\":{\"text\":\"您的头像审核已通过\"},\"send_time\":\""
                        + System.currentTimeMillis() + "\"}");
        // notices() returns null until the conversation exists, hence the null check before its
        // unread count is read.
        waitFor("the notice", () -> notices() != null && notices().getUnreadCount() == 1);

        SystemNotificationActivity screen = Robolectric.buildActivity(SystemNotificationActivity.class).setup().get();
        RecyclerView list = com.norviza.clubprogram.view.club.ChatTestSupport.find(screen.getWindow().getDecorView(), RecyclerView.class);

        waitFor("the notice listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Opening the screen is what clears the unread count, so this waits after the list already
        // shows its one item.
        waitFor("the notices read", () -> notices().getUnreadCount() == 0);
        // Measuring and laying out the list in a phone-sized frame creates its row views, and
        // contains needs those views to find the text.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(true, com.norviza.clubprogram.view.club.ChatTestSupport.contains(list, "您的头像审核已通过"));
    }

    /**
     * Scans the chat conversations in order for the system account's id; it returns null while
     * that conversation has not arrived.
     */
    private static LocalConversationBean notices() {
        for (LocalConversationBean c : ChatHelper.getInstance().getConversations()) {
            if ("system_message".equals(c.getConversationId())) {
                return c;
            }
        }
        return null;
    }
}
