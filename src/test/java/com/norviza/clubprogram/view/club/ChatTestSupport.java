package com.norviza.clubprogram.view.club;

import static com.norviza.clubprogram.ClubTestSupport.newMobile;
import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltelix.AdapterCallBack;
import com.daltelix.chat.AdapterClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.club.activity.ChatActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import app.chatstore.ChatDao;
import app.chat.helper.ChatHelper;
import goodnight.not.club.R;

/** What the chat tests share: the IM login as the login screen does it, peers, requests of a peer's app, views. */
public final class ChatTestSupport {

    private ChatTestSupport() {
    }

    /**
     * The user an earlier test left signed in on this device signs out (ChatHelper.logout, as the
     * settings screen does), so the next user's conversations are loaded afresh.
     */
    public static void signOutPrevious() {
        if (!AdapterClient.getInstance().isLoggedIn()) {
            return;
        }
        AtomicBoolean out = new AtomicBoolean();
        ChatHelper.getInstance().logout(new AdapterCallBack() {
            @Override
            public void onSuccess() {
                out.set(true);
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError("IM logout failed: " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        waitFor("the IM logout", out::get);
    }

    /** Logs the signed-in user into IM as LoginActivity.loginIm does (remarks, members, conversation listener). */
    public static void imLogin(long me) {
        ChatDao.getInstance().reset();
        AtomicBoolean in = new AtomicBoolean();
        AdapterClient.getInstance().login("co.user." + me, server().userSig(me), new AdapterCallBack() {
            @Override
            public void onSuccess() {
                ChatHelper.getInstance().getRemarks();
                ChatHelper.getInstance().getMembers();
                ChatHelper.getInstance().registerConversationListener();
                ChatHelper.getInstance().getConversations();
                in.set(true);
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError("IM login failed: " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        waitFor("the IM login", in::get);
    }

    /** Another user with a session, whose app is elsewhere. */
    public static long peer(int sex, String nickname) {
        long id = server().createUser(newMobile(), sex, nickname);
        server().login(id);
        return id;
    }

    /** The balance the signed-in user's app holds, as the login answer and the asset loads leave it. */
    public static void holds(long me, long diamonds) {
        server().setBalance(me, diamonds);
        MyApplication.getInstance().getUserInfo().setAssetDiamond(String.valueOf(diamonds));
    }

    /** The private chat with the peer, once the peer's data is shown. */
    public static ChatActivity openChat(long peer, String peerNickname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 1).putExtra("userId", "co.user." + peer);
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.tv_title);
        waitFor("the peer to load", () -> peerNickname.contentEquals(title.getText()));
        return screen;
    }

    /** Types the text into the chat's input and taps send (past the double-tap guard). */
    public static void type(Activity screen, String text) {
        View menu = screen.findViewById(R.id.input_menu);
        find(menu, EditText.class).setText(text);
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        withText(menu, "发送").performClick();
    }

    /** A message the peer's app sends: POST pms/pmAndEasemob with the body the chat builds. */
    public static JsonObject say(long from, long to, String type, String contentJson, String content) {
        String body = "{\"im_type\":\"tim\",\"message_id\":\"m" + System.nanoTime() + "\",\"message_type\":\"" + type
                + "\",\"message_content\":" + contentJson + "}";
        return request("POST", from, "pms/pmAndEasemob", "targetUserId", String.valueOf(to), "content", content,
                "sourceType", "0", "easemobContent", body);
    }

    /** The man's pub summon (on a pub card) that the woman takes and answers, which opens their pub chat. */
    public static void openPub(long man, long woman) {
        String order = request("POST", man, "chatOrders", "type", "1", "cardId", server().giveCard(man, 4, 1))
                .getAsJsonObject("data").get("chatOrderId").getAsString();
        request("POST", woman, "chatOrders/accept", "chatOrderId", order);
        JsonObject reply = request("POST", woman, "chatReplys", "chatOrderId", order, "content", "来啦");
        if (reply.get("code").getAsInt() != 1) {
            throw new AssertionError("pub reply refused: " + reply);
        }
    }

    /** The id of the user's one pub contact (talks/friendList), by which the app opens the pub chat. */
    public static long pubContact(long me) {
        com.google.gson.JsonArray pubs = request("GET", me, "talks/friendList").getAsJsonObject("data").getAsJsonArray("pubFriends");
        if (pubs.size() != 1) {
            throw new AssertionError("pub contacts: " + pubs);
        }
        return pubs.get(0).getAsJsonObject().get("userId").getAsLong();
    }

    /** Whether the server passed an IM message from one user to the other that contains the text. */
    public static boolean told(long from, long to, String contains) {
        for (String[] m : server().sentMessages()) {
            if (m[0].equals("co.user." + from) && m[1].equals("co.user." + to) && m[2].contains(contains)) {
                return true;
            }
        }
        return false;
    }

    /** One request as the user's own app sends it (session in the query); the envelope. */
    public static JsonObject request(String method, long userId, String path, String... query) {
        try {
            StringBuilder url = new StringBuilder(server().baseUrl()).append(path)
                    .append("?userId=").append(userId).append("&token=").append(server().token(userId));
            for (int i = 0; i + 1 < query.length; i += 2) {
                url.append('&').append(query[i]).append('=').append(URLEncoder.encode(query[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
            c.setRequestMethod(method);
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The system then reports the screen as the only activity in the app's task. */
    public static void aloneInItsTask(Activity screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 1;
        Shadows.shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The shown view under v whose text is the label, or null. */
    public static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a row of the chat's message list shows the text. */
    public static boolean rowShows(Activity screen, String text) {
        android.widget.ListView list = screen.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (contains(list.getAdapter().getView(i, null, list), text)) {
                return true;
            }
        }
        return false;
    }

    public static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
