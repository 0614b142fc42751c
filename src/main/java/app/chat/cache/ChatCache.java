/*
 * Turns incoming chat messages into system notifications, one per sender, keyed by an id derived
 * from the sender's user number. onNewMessage drops own messages, signalling types and the sender
 * in front, then posts or replaces that sender's notification and, at most once per second,
 * vibrates and plays the tone as ChatManager's filter allows. Posted ids are kept in shownIds so
 * refresh, flush and clear can cancel them all, while setActiveUser and clearUnreadCount cancel
 * one. All state changes run under the instance lock.
 */
package app.chat.cache;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.chat.helper.ChatManager;
import app.chat.message.ChatMessages;
import app.util.ClubUtils;

import com.daltelix.chat.AdapterMessage;
import com.google.gson.Gson;
import com.norviza.clubprogram.easemob.domain.EaseUser;

import java.util.HashSet;
import java.util.Set;

/**
 * Message notifier of the chat layer: one notification per sender, raised for each new message
 * with tone and vibration as ChatManager's message filter allows, except for the user whose chat
 * is in front (ClubUtils' cached text holds that user's id while the chat screen is resumed). A
 * chat screen clears its user's notification when it comes to the front; any screen coming to the
 * front clears them all.
 */
public class ChatCache {

    /**
     * Shared by channel creation and every builder; from API 26 a notification posted to a channel
     * that was never created is not shown.
     */
    private static final String CHANNEL_ID = "chat_message";
    /**
     * Minimum gap in milliseconds between two vibrate or tone alerts; the notifications themselves
     * are not throttled.
     */
    private static final long ALERT_INTERVAL = 1000;

    private final Context appContext;
    private final NotificationManager notificationManager;
    private NotificationIntentProvider intentProvider;
    /**
     * Ids posted by this instance and not yet cancelled through it, so refresh knows what to
     * cancel; one the user taps away stays listed until the next refresh, where cancelling it
     * again does nothing.
     */
    private final Set<Integer> shownIds = new HashSet<>();
    /**
     * Epoch milliseconds of the last alert; 0 at start, so the first message always passes the
     * interval check.
     */
    private long lastAlertTime;

    public ChatCache(Context context) {
        appContext = context.getApplicationContext();
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one whose id already exists keeps the user's
        // settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void setNotificationIntentProvider(NotificationIntentProvider provider) {
        intentProvider = provider;
    }

    /**
     * Called for every received message. Own messages and call signalling raise nothing, nor does
     * a message from the user whose chat is in front.
     */
    public synchronized void onNewMessage(AdapterMessage message) {
        if (message.direct() == AdapterMessage.Direct.SEND) {
            return;
        }
        String type = message.getStringAttribute("message_type", "text");
        if ("cmd".equals(type) || "call_invite".equals(type)) {
            return;
        }
        // The prefix is stripped so the bare number can be compared with the cached id of the chat
        // in front and parsed for the notification id; a null sender becomes the empty string.
        String from = message.getFrom() == null ? "" : message.getFrom().replace("co.user.", "");
        if (from.equals(ClubUtils.getCachedText())) {
            return;
        }
        ChatManager.MessageFilter filter = ChatManager.getInstance().getMessageFilter();
        // E.g. "co.user.12345" gives from "12345" and id 12345, the same id setActiveUser(12345)
        // cancels.
        int id = notificationId(from);
        // With no filter installed every message is notified; otherwise the filter decides per
        // message.
        if (filter == null || filter.shouldNotify(message)) {
            showNotification(id, message);
        }
        long now = System.currentTimeMillis();
        // Inside one second of the last alert the notification above is still posted, only
        // silently; e.g. messages at t=0 and t=400 ms both notify, but only the first vibrates.
        if (now - lastAlertTime < ALERT_INTERVAL) {
            return;
        }
        lastAlertTime = now;
        // Vibration is on when no filter exists, while the tone below needs a filter that asks for
        // it. The pattern waits 0 ms, vibrates 180 ms, pauses 80 ms, vibrates 120 ms, and -1 means
        // no repeat.
        if (filter == null || filter.shouldVibrate(message)) {
            Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
            }
        }
        if (filter != null && filter.shouldPlaySound(message)) {
            Ringtone ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    /**
     * The chat with this user came to the front: its notification goes away.
     */
    public synchronized void setActiveUser(int userId) {
        // Widening to long and hashing matches notificationId for a numeric sender; for a
        // non-negative id Long.hashCode returns the id itself.
        cancel(Long.hashCode(userId));
    }

    /**
     * The pub chat with this user is in front: its notification goes away.
     */
    public synchronized void clearUnreadCount(long userId) {
        // Computes the same id as setActiveUser for the same number, so either call clears that
        // sender's notification.
        cancel(Long.hashCode(userId));
    }

    /**
     * A screen came to the front: every notification is cleared.
     */
    public synchronized void refresh() {
        for (Integer id : shownIds) {
            notificationManager.cancel(id);
        }
        shownIds.clear();
    }

    /**
     * flush and clear both do exactly what refresh does.
     */
    public void flush() {
        refresh();
    }

    public void clear() {
        refresh();
    }

    private void cancel(int id) {
        notificationManager.cancel(id);
        shownIds.remove(id);
    }

    private void showNotification(int id, AdapterMessage message) {
        // The provider may give a per-message target; without one, or when it returns null,
        // tapping opens the app's launch activity.
        Intent intent = intentProvider != null ? intentProvider.getLaunchIntent(message) : null;
        if (intent == null) {
            intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        }
        int smallIcon = intentProvider != null ? intentProvider.getSmallIcon(message) : 0;
        if (smallIcon == 0) {
            // Fallback order is provider icon, then application icon, then the platform chat icon,
            // since 0 means no icon.
            smallIcon = appContext.getApplicationInfo().icon != 0 ? appContext.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(senderName(message))
                .setContentText(ChatMessages.getMessageText(message, "你收到了一条新消息"))
                .setWhen(message.getMsgTime())
                .setAutoCancel(true);
        if (intent != null) {
            // The pending intent starts an activity from outside any activity, which needs a new
            // task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The sender's notification id doubles as request code, so FLAG_UPDATE_CURRENT
            // refreshes only that sender's pending intent and senders do not overwrite each other.
            builder.setContentIntent(PendingIntent.getActivity(appContext, id, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        notificationManager.notify(id, builder.build());
        shownIds.add(id);
    }

    private String senderName(AdapterMessage message) {
        String userInfo = message.getStringAttribute("message_userinfo", "");
        if (!TextUtils.isEmpty(userInfo)) {
            try {
                // A missing or malformed JSON attribute, or one without a nickname, falls back to
                // the application label below.
                EaseUser user = new Gson().fromJson(userInfo, EaseUser.class);
                if (user != null && !TextUtils.isEmpty(user.getNickname())) {
                    return user.getNickname();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
    }

    /**
     * Users are "co.user." plus a number; the number (as a long) gives the id, other senders
     * ("system…", "admin") their name's hash.
     */
    private static int notificationId(String id) {
        try {
            // A numeric id is hashed as a long so numbers beyond int range still yield an int; a
            // name such as "admin" uses its String hash.
            return Long.hashCode(Long.parseLong(id));
        } catch (NumberFormatException e) {
            return id.hashCode();
        }
    }

    public interface NotificationIntentProvider {
        Intent getLaunchIntent(AdapterMessage message);

        int getSmallIcon(AdapterMessage message);
    }
}
