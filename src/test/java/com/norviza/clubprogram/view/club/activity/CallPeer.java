/*
 * Plays the far end of calls against the app under test: a user created on the test server, logged
 * in to ImServer under its own IM name, with its own RtcEngine. Incoming IM messages are parsed by
 * deliver into received, and awaitSignal/signal search that list. send, invite, ring, answerInvite
 * and confirmAnswer run the call handshake from either side, and joinChannel adds media. The
 * static half drives the device under test: screens opened with open are tracked so closeScreens
 * can destroy them, started service intents are buffered for startedServices, and pay services are
 * run by hand with their EventBus answers awaited. Tests are expected to call closeScreens and
 * idleCallKit between cases.
 */
package com.norviza.clubprogram.view.club.activity;

import static com.norviza.clubprogram.ClubTestSupport.newMobile;
import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.daltelix.AdapterCallBack;
import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterConversation;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.wrapper.AdapterValueCallback;
import com.daltelix.easecallkit.EaseCallKit;
import com.daltelix.easecallkit.base.EaseCallType;
import com.daltelix.easecallkit.utils.EaseCallAction;
import com.daltelix.easecallkit.utils.EaseCallState;
import com.daltelix.easecallkit.utils.EaseMsgUtils;
import com.google.gson.Gson;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.VersionData;
import com.norviza.clubprogram.view.CallPayService;
import com.norviza.clubprogram.view.MainActivity;

import com.norviza.clubprogram.entiy.community.VoiceData;
import com.norviza.clubprogram.entiy.summon.VideoOrderBean;
import com.norviza.clubprogram.entiy.summon.VideoOrderData;
import com.norviza.clubprogram.entiy.summon.VoiceOrderData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import imserver.ImServer;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;

/**
 * The other side of a call, as the IM service and the RTC channels see it: a user logged in to
 * imserver.ImServer on another device (its received call signals are kept) who sends call signals
 * and joins channels with its own engine. The device under test is the app itself.
 */
public final class CallPeer {
    public final long id;
    /**
     * The IM user name, "co.user." plus the user id; the backend and the app address this user by
     * that name.
     */
    public final String im;
    /** The message_content of every message this peer received, oldest first. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    /**
     * Sent as CALL_DEVICE_ID or CALLED_DEVICE_ID in handshake signals so the other side can check
     * that a ring or answer belongs to this device.
     */
    public final String deviceId;
    /**
     * Set by joinChannel and replaced on each join; leaveChannel does nothing while it is null.
     */
    private RtcEngine engine;
    /**
     * Filled from engine callbacks while tests poll them, hence copy-on-write lists for this and
     * the two uid lists below.
     */
    public final List<Integer> joinedUids = new CopyOnWriteArrayList<>();
    public final List<Integer> offlineUids = new CopyOnWriteArrayList<>();
    /** Users whose video the peer sees. */
    public final List<Integer> videoUids = new CopyOnWriteArrayList<>();

    private CallPeer(long id) {
        this.id = id;
        this.im = "co.user." + id;
        this.deviceId = "android_peer" + id;
    }

    /** A registered user of that sex with a session, logged in to the IM service elsewhere. */
    public static CallPeer create(int sex, String nickname) {
        // Creates the user, gives it a server session, then logs it in to IM with the server's
        // userSig. Messages queued while it was offline come back from login and are fed through
        // deliver first, so a signal sent before the login is not lost.
        long id = server().createUser(newMobile(), sex, nickname);
        server().login(id);
        CallPeer peer = new CallPeer(id);
        List<ImServer.Message> waiting = ImServer.getInstance().login(peer.im, server().userSig(id), peer::deliver);
        if (waiting == null) {
            throw new IllegalStateException("peer IM login refused");
        }
        for (ImServer.Message m : waiting) {
            peer.deliver(m);
        }
        return peer;
    }

    /** A woman who takes video calls and shows in the video square. */
    public static CallPeer videoWoman(String nickname) {
        CallPeer peer = create(2, nickname);
        server().setProfile(peer.id, "isAcceptVideoChat", 1);
        server().setProfile(peer.id, "videoAvatar", "http://127.0.0.1:1/media/avatar.mp4");
        server().login(peer.id);
        return peer;
    }

    /** Sends a server notice with this action to the user, as the backend's "admin" account does. */
    public static void serverAction(long to, String action, String text) {
        try {
            // Builds the same envelope shape the app reads from the backend: message_userinfo is a
            // JSON string, not an object, and send_time is a string of epoch milliseconds.
            JSONObject content = new JSONObject().put("text", text);
            JSONObject admin = new JSONObject().put("userId", "admin").put("nickname", "系统通知").put("avatar", "").put("sex", "0")
                    .put("vip", "0").put("charmLevel", "0").put("is_secret", "0");
            JSONObject body = new JSONObject().put("action", action).put("message_type", "text").put("message_content", content)
                    .put("message_userinfo", admin.toString()).put("send_time", String.valueOf(System.currentTimeMillis()));
            ImServer.getInstance().sendCustomMessage("admin", "co.user." + to, body.toString());
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** A woman who takes voice calls and shows in the voice square. */
    public static CallPeer voiceWoman(String nickname) {
        CallPeer peer = create(2, nickname);
        server().setProfile(peer.id, "isVoiceOpen", 1);
        server().setProfile(peer.id, "voiceIntroduce", "http://127.0.0.1:1/media/intro.mp3?duration=12");
        server().login(peer.id);
        return peer;
    }

    private void deliver(ImServer.Message m) {
        // Messages with no payload are skipped.
        if (m.data == null) {
            return;
        }
        try {
            JSONObject body = new JSONObject(new String(m.data));
            // message_content may arrive as an embedded object or as a string holding JSON; both
            // end up as a JSONObject in received, and any other type is dropped.
            Object content = body.opt("message_content");
            if (content instanceof JSONObject) {
                received.add((JSONObject) content);
            } else if (content instanceof String) {
                received.add(new JSONObject((String) content));
            }
        } catch (JSONException e) {
            // not JSON: no call signal
        }
    }

    /** Waits until the peer received a call signal with this action and returns the last one. */
    public JSONObject awaitSignal(EaseCallAction action) {
        JSONObject[] found = new JSONObject[1];
        try {
            // The lambda assigns the search result while testing it, so the value that ended the
            // wait is the one returned.
            waitFor("the peer to receive " + action.state, () -> (found[0] = signal(action)) != null);
        } catch (AssertionError e) {
            // Rethrows the timeout with everything the peer received, for diagnosis.
            throw new AssertionError(e.getMessage() + "; the peer received " + received, e);
        }
        return found[0];
    }

    /** The last call signal with this action, or null. */
    public JSONObject signal(EaseCallAction action) {
        // received is never cleared, so the last match is returned. A second wait for the same
        // action is met at once by an earlier signal if no newer one came.
        JSONObject last = null;
        for (JSONObject c : received) {
            // Only messages whose CALL_MSG_TYPE is CALL_MSG_INFO count, so an ordinary message
            // with a matching action field is ignored.
            if (action.state.equals(c.optString(EaseMsgUtils.CALL_ACTION)) && EaseMsgUtils.CALL_MSG_INFO.equals(c.optString(EaseMsgUtils.CALL_MSG_TYPE))) {
                last = c;
            }
        }
        return last;
    }

    /** Sends a call signal to the user as the peer's app does (a "cmd" IM message). */
    public void send(long to, EaseCallAction action, String callId, Object... keyValues) {
        try {
            JSONObject c = new JSONObject();
            c.put(EaseMsgUtils.CALL_ACTION, action.state);
            c.put(EaseMsgUtils.CLL_ID, callId);
            c.put(EaseMsgUtils.CLL_TIMESTRAMEP, System.currentTimeMillis());
            c.put(EaseMsgUtils.CALL_MSG_TYPE, EaseMsgUtils.CALL_MSG_INFO);
            // keyValues alternate key and value. A non-String key throws ClassCastException, and
            // an odd count throws ArrayIndexOutOfBoundsException on the last key.
            for (int i = 0; i < keyValues.length; i += 2) {
                c.put((String) keyValues[i], keyValues[i + 1]);
            }
            JSONObject body = new JSONObject();
            // Signals travel as "cmd" messages, unlike the invite, which the backend forwards.
            body.put("message_type", "cmd");
            body.put("message_content", c);
            ImServer.getInstance().sendCustomMessage(im, "co.user." + to, body.toString());
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The peer's app rings on the invite the caller sent (alert, the caller confirms the ring), the
     * peer answers, the caller confirms, and the peer joins the channel. Returns the invite.
     */
    public JSONObject answerInvite(long caller, boolean video) throws Exception {
        // Callee side of the handshake, in order: invite, alert, confirm ring, answer, confirm
        // callee, and only then the channel join. Each step waits for the caller's reply before
        // the next.
        JSONObject invite = awaitSignal(EaseCallAction.CALL_INVITE);
        String callId = invite.getString(EaseMsgUtils.CLL_ID);
        String callerDevice = invite.getString(EaseMsgUtils.CALL_DEVICE_ID);
        send(caller, EaseCallAction.CALL_ALERT, callId, EaseMsgUtils.CALL_DEVICE_ID, callerDevice, EaseMsgUtils.CALLED_DEVICE_ID, deviceId);
        JSONObject ring = awaitSignal(EaseCallAction.CALL_CONFIRM_RING);
        // The ring confirmation must be positive and name this peer's deviceId; otherwise the
        // caller chose another device.
        if (!ring.getBoolean(EaseMsgUtils.CALL_STATUS) || !deviceId.equals(ring.getString(EaseMsgUtils.CALLED_DEVICE_ID))) {
            throw new AssertionError("ring not confirmed for this device: " + ring);
        }
        send(caller, EaseCallAction.CALL_ANSWER, callId, EaseMsgUtils.CALL_RESULT, EaseMsgUtils.CALL_ANSWER_ACCEPT,
                EaseMsgUtils.CALL_DEVICE_ID, callerDevice, EaseMsgUtils.CALLED_DEVICE_ID, deviceId);
        JSONObject confirm = awaitSignal(EaseCallAction.CALL_CONFIRM_CALLEE);
        if (!EaseMsgUtils.CALL_ANSWER_ACCEPT.equals(confirm.getString(EaseMsgUtils.CALL_RESULT))) {
            throw new AssertionError("answer not confirmed: " + confirm);
        }
        joinChannel(invite.getString(EaseMsgUtils.CALL_CHANNELNAME), video);
        return invite;
    }

    /**
     * Rings the user with an invite through the backend and, once the user's app alerts, confirms
     * the ring for that device, as the caller's app does.
     */
    public String ring(long to, EaseCallType type, String callId) throws Exception {
        // Caller side: the invite goes through the backend, the peer waits for the app's alert,
        // then confirms the ring for the device id the alert named.
        String channel = invite(to, type, callId);
        JSONObject alert = awaitSignal(EaseCallAction.CALL_ALERT);
        send(to, EaseCallAction.CALL_CONFIRM_RING, callId, EaseMsgUtils.CALL_STATUS, true,
                EaseMsgUtils.CALLED_DEVICE_ID, alert.getString(EaseMsgUtils.CALLED_DEVICE_ID));
        // A current call class on the kit means the app has opened its call screen for the ring.
        waitFor("the call screen to be opened", () -> EaseCallKit.getInstance().getCurrentCallClass() != null);
        return channel;
    }

    /** Confirms the user's answer to the call, as the caller's app does, and joins the channel. */
    public void confirmAnswer(long to, String callId, String channel, boolean video) throws Exception {
        // Runs after the app's user tapped answer. Anything but CALL_ANSWER_ACCEPT fails the test
        // before the peer confirms or joins.
        JSONObject answer = awaitSignal(EaseCallAction.CALL_ANSWER);
        if (!EaseMsgUtils.CALL_ANSWER_ACCEPT.equals(answer.getString(EaseMsgUtils.CALL_RESULT))) {
            throw new AssertionError("not accepted: " + answer);
        }
        send(to, EaseCallAction.CALL_CONFIRM_CALLEE, callId, EaseMsgUtils.CALL_RESULT, EaseMsgUtils.CALL_ANSWER_ACCEPT,
                EaseMsgUtils.CALLED_DEVICE_ID, answer.getString(EaseMsgUtils.CALLED_DEVICE_ID));
        joinChannel(channel, video);
    }

    /** Joins the channel with the peer's own engine, as its user id, voice only. */
    public void joinChannel(String channel) throws Exception {
        joinChannel(channel, false);
    }

    /** Joins the channel with the peer's own engine, as its user id; with video, the camera is on. */
    public void joinChannel(String channel, boolean video) throws Exception {
        // Each join creates a new engine with a fixed app id. Its callbacks record remote uids
        // joining, going offline and showing their first video frame.
        engine = RtcEngine.create(RuntimeEnvironment.getApplication(), "peer-app", new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                joinedUids.add(uid);
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                offlineUids.add(uid);
            }

            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                videoUids.add(uid);
            }

            @Override
            public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
                // A remote video state of 0 takes that uid off videoUids, so the list holds only
                // users whose video is currently seen.
                if (state == 0) {
                    videoUids.remove(Integer.valueOf(uid));
                }
            }
        });
        if (video) {
            engine.enableVideo();
        }
        // Joins as the user id cast to int; offlineUids and the other lists are compared against
        // (int) ids the same way.
        engine.joinChannel("rtc." + channel, channel, null, (int) id);
    }

    /** Leaves the channel (the peer hangs up its side of the media). */
    public void leaveChannel() {
        if (engine != null) {
            engine.leaveChannel();
        }
    }

    /**
     * A request of the peer's app to the backend (its session in the query); the envelope's data,
     * or an AssertionError with the server's message.
     */
    public JSONObject api(String method, String path, Object... params) {
        try {
            // The session goes in the query, followed by params taken as key/value pairs; only the
            // values are URL-encoded. For example api("PUT", "voices", "type", 1) requests
            // voices?userId=ID&token=TOKEN&type=1.
            StringBuilder q = new StringBuilder("userId=" + id + "&token=" + server().token(id));
            for (int i = 0; i < params.length; i += 2) {
                q.append('&').append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), StandardCharsets.UTF_8));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path + "?" + q).openConnection();
            c.setRequestMethod(method);
            String text;
            // An HTTP error status makes getInputStream throw IOException, which surfaces as an
            // AssertionError below.
            try (InputStream in = c.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONObject env = new JSONObject(text);
            // A code of 1 means success. Any other code fails with the server's msg, prefixed by
            // the path.
            if (env.getInt("code") != 1) {
                throw new AssertionError(path + ": " + env.optString("msg"));
            }
            Object data = env.opt("data");
            // When data is missing or not an object (null, array, string), an empty object is
            // returned, so callers can use optString-style reads.
            return data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Calls the user as the peer's call screen does: asks for a channel token with the invite,
     * which the backend forwards to the user over IM. Returns the channel.
     */
    public String invite(long to, EaseCallType type, String callId) {
        return invite(to, type, callId, System.currentTimeMillis());
    }

    /** As invite(to, type, callId), with the invite's send time. */
    public String invite(long to, EaseCallType type, String callId, long sentAt) {
        return invite(to, type, callId, sentAt, 0);
    }

    /** Invites the user to play the game during a voice call, as the game call screen does. */
    public String inviteToGame(long to, long gameId, String callId) {
        return invite(to, EaseCallType.GAME_CHAT_CALL, callId, System.currentTimeMillis(), gameId);
    }

    /**
     * Builds the invite content and asks the backend for a channel token, sending the invite as
     * easemobContent; the backend forwards it to the user over IM. gameId is included only when
     * positive.
     */
    private String invite(long to, EaseCallType type, String callId, long sentAt, long gameId) {
        try {
            JSONObject c = new JSONObject();
            c.put(EaseMsgUtils.CALL_ACTION, EaseCallAction.CALL_INVITE.state);
            c.put(EaseMsgUtils.CALL_TYPE, type.code);
            c.put(EaseMsgUtils.CALL_DEVICE_ID, deviceId);
            c.put(EaseMsgUtils.CLL_ID, callId);
            c.put(EaseMsgUtils.CLL_TIMESTRAMEP, sentAt);
            c.put(EaseMsgUtils.CALL_MSG_TYPE, EaseMsgUtils.CALL_MSG_INFO);
            c.put("message_type", "text");
            c.put("text", "邀请您进行通话");
            if (gameId > 0) {
                c.put("gameId", gameId);
            }
            JSONObject body = new JSONObject();
            body.put("message_content", c);
            // Only SINGLE_VIDEO_CALL takes the video endpoint, with the channel named "ch" plus
            // callId. Every other type takes the voice endpoint, where the server picks the
            // channel name; the type is 6 for a game invite and 2 otherwise.
            boolean video = type == EaseCallType.SINGLE_VIDEO_CALL;
            JSONObject token = video
                    ? api("GET", "videoorders/buildToken", "targetUserId", to, "channelName", "ch" + callId, "easemobContent", body, "type", 2)
                    : api("GET", "voices/buildTokenWithUserAccount", "targetUserId", to, "easemobContent", body, "type", gameId > 0 ? 6 : 2, "gameId", gameId);
            return token.getString("channelName");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    // ---- the device under test ----

    /**
     * Taps a button the app guards against double taps (ClickThrottle drops a tap within 500 ms of
     * the last one, on the wall clock): the tap comes after a pause a person's hand would make.
     */
    public static void tap(android.view.View button) {
        try {
            // 550 ms is just over the 500 ms throttle window, so every tap registers, at the cost
            // of half a second of real time per tap.
            Thread.sleep(550);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        button.performClick();
    }

    /**
     * Stores the server's version data (GET version) as the loading screen of an earlier launch
     * left it; screens such as the recharge dialog read it.
     */
    public static void versionLoaded() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "version").openConnection();
            String text;
            try (InputStream in = c.getInputStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // Only the envelope's data object is mapped to VersionData with Gson and stored on the
            // application.
            String data = new JSONObject(text).getJSONObject("data").toString();
            MyApplication.getInstance().setVersionData(new Gson().fromJson(data, VersionData.class));
        } catch (IOException | JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Visits the main screen, which loads the signed-in user's profile from the server, until the
     * profile shows what the test set there; screens opened later read it.
     */
    public static void profileFromServer(java.util.function.BooleanSupplier loaded) {
        Application app = RuntimeEnvironment.getApplication();
        // The main screen is opened only to trigger the profile load, and destroyed once the
        // condition holds.
        ActivityController<MainActivity> main = open(MainActivity.class, new Intent(app, MainActivity.class));
        waitFor("the signed-in user's profile from the server", loaded);
        destroy(main);
        // Drains every activity the main screen started, so a later nextStarted does not return
        // one of them.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // what the main screen started is not part of the test
        }
    }

    /**
     * Static, so the pay template is added once for the whole test run; synchronized in
     * diamondsOnSale, so concurrent callers cannot add it twice.
     */
    private static boolean payTemplate;

    /** The shop sells diamonds (the recharge dialog lists the server's pay templates). */
    public static synchronized void diamondsOnSale() {
        if (!payTemplate) {
            server().addItem("payTemplates", java.util.Map.of("money", "6", "diamond", 60, "plusDiamond", 0, "isFirst", 0));
            payTemplate = true;
        }
    }

    /**
     * Whether someone is in the RTC channel (read from the engine stand-in's channel table: an
     * observer joining would itself answer the call on the other side).
     */
    public static boolean channelHas(String channel) {
        try {
            // Reads RtcEngine's static "channels" map by reflection and checks membership under
            // the class lock, so no observer has to join the channel.
            java.lang.reflect.Field f = RtcEngine.class.getDeclaredField("channels");
            f.setAccessible(true);
            java.util.Map<?, ?> channels = (java.util.Map<?, ?>) f.get(null);
            synchronized (RtcEngine.class) {
                return channels.containsKey(channel);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the last call record in the local chat with that IM user, or null. */
    public static String lastCallRecord(String imUser) {
        String[] text = new String[1];
        boolean[] done = new boolean[1];
        // getConversation answers through a callback. done is set on both success and error, so
        // the wait ends either way, and an error or a last message that is not a call_invite
        // returns null.
        AdapterClient.getInstance().chatManager().getConversation(imUser, new AdapterValueCallback<AdapterConversation>() {
            @Override
            public void onSuccess(AdapterConversation value) {
                AdapterMessage last = value.getLastMessage();
                if (last != null && "call_invite".equals(last.getStringAttribute("message_type", null))) {
                    try {
                        text[0] = new JSONObject(last.getStringAttribute("message_content", "{}")).optString("text", null);
                    } catch (JSONException e) {
                        throw new AssertionError(e);
                    }
                }
                done[0] = true;
            }

            @Override
            public void onError(int error, String errorMsg) {
                done[0] = true;
            }
        });
        waitFor("the chat", () -> done[0]);
        return text[0];
    }

    /** Logs the signed-in user of this device in to IM, as the login screen does. */
    public static void loginIm(long userId) {
        boolean[] done = new boolean[1];
        // Completes only through onSuccess; waitFor blocks until then.
        AdapterClient.getInstance().login("co.user." + userId, server().userSig(userId), new AdapterCallBack() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError("IM login failed: " + error);
            }

            @Override
            public void onProgress(int progress, String total) {
            }
        });
        waitFor("the IM login", () -> done[0]);
    }

    /**
     * Every screen opened through open, so closeScreens can destroy what a test left open.
     */
    private static final List<ActivityController<? extends Activity>> screens = new CopyOnWriteArrayList<>();

    /** Opens a screen from the intent the app started (create, start, resume, visible). */
    public static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller;
    }

    /** Ends the life of a screen that finished, as the system does after finish(). */
    public static void destroy(ActivityController<? extends Activity> controller) {
        // Removed from the registry first, so a screen whose lifecycle throws is not destroyed
        // again later.
        screens.remove(controller);
        controller.pause().stop().destroy();
    }

    /**
     * Destroys the screens a test left open: call screens hold app-wide singletons (headset
     * receiver, float window, the kit's state) that must be let go as on a device.
     */
    public static void closeScreens() {
        // Intents buffered from an earlier test are dropped, so a later payAndAwaitAnswers does
        // not run them.
        startedServices.clear();
        for (ActivityController<? extends Activity> c : screens) {
            try {
                destroy(c);
            } catch (RuntimeException e) {
                screens.remove(c);
            }
        }
        idleCallKit();
    }

    /** Forgets a call an earlier test left in the kit (the kit is a singleton). */
    public static void idleCallKit() {
        // Puts the kit back to idle with no call id, as at the end of a real call.
        EaseCallKit.getInstance().setCallState(EaseCallState.CALL_IDLE);
        EaseCallKit.getInstance().setCallID(null);
    }

    /** Collects the answers the pay service posts to the call screens. */
    public static final class PayAnswers {
        /**
         * Answers of all four types count alike; payAndAwaitAnswers only compares the total.
         */
        final List<Object> got = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onVoice(VoiceData answer) {
            got.add(answer);
        }

        @Subscribe
        public void onVideo(VideoOrderBean answer) {
            got.add(answer);
        }

        @Subscribe
        public void onVoiceOrder(VoiceOrderData answer) {
            got.add(answer);
        }

        @Subscribe
        public void onVideoOrder(VideoOrderData answer) {
            got.add(answer);
        }
    }

    /**
     * Runs the pay services the app started since the last call (see runPayServices) and waits
     * until the call screen got each answer. Returns how many ran.
     */
    public static int payAndAwaitAnswers() {
        // Subscribes before any service runs, so no answer posted during startCommand is missed.
        // The finally unregisters even when the wait times out.
        PayAnswers answers = new PayAnswers();
        EventBus.getDefault().register(answers);
        try {
            int n = runPayServices();
            // Waits for at least one answer per service run; with n of 0 it returns at once.
            waitFor("the pay answers to reach the call screen", () -> answers.got.size() >= n);
            return n;
        } finally {
            EventBus.getDefault().unregister(answers);
        }
    }

    /**
     * Runs the pay services the app started since the last call, as the system would: each
     * CallPayService intent is handled on the service's worker thread.
     */
    public static int runPayServices() {
        int n = 0;
        for (Intent intent : startedServices(CallPayService.class)) {
            // Each intent gets a new service instance with start ids 1, 2, and so on; the services
            // run in the order the app started them.
            Robolectric.buildService(CallPayService.class, intent).create().startCommand(0, ++n);
        }
        return n;
    }

    /** Services the app started and no test took yet. */
    private static final List<Intent> startedServices = new CopyOnWriteArrayList<>();

    /** Takes the intents the app started for that service since it was last asked. */
    public static List<Intent> startedServices(Class<?> service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Drains the shadow's started-service queue into the shared buffer, so intents for other
        // services stay for later callers.
        while ((intent = Shadows.shadowOf(app).getNextStartedService()) != null) {
            startedServices.add(intent);
        }
        List<Intent> taken = new java.util.ArrayList<>();
        for (Intent i : startedServices) {
            // Implicit intents without a component never match; matched ones leave the buffer, so
            // each intent is handed out once.
            if (i.getComponent() != null && service.getName().equals(i.getComponent().getClassName())) {
                taken.add(i);
                startedServices.remove(i);
            }
        }
        return taken;
    }
}
