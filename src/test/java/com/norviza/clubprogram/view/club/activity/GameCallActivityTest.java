/*
 * Tests game calls under Robolectric against the shared test server. game zips an index.html,
 * uploads it as media and registers a game whose package URL points at it. manWithGames and
 * refreshUser set up a man who accepts game chats and wait until the app sees that. startGame
 * walks from the game list through the detail screen into GameCallActivity. gamePage and served
 * inspect the WebView the call loads. CallPeer objects act as the remote users in the call
 * signalling; they answer, confirm, cancel and record who joined or left.
 */
package com.norviza.clubprogram.view.club.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelix.easecallkit.base.EaseCallType;
import com.daltelix.easecallkit.utils.EaseCallAction;
import com.daltelix.easecallkit.utils.EaseMsgUtils;
import com.norviza.clubprogram.view.main.activity.GameDetailActivity;
import com.norviza.clubprogram.view.main.activity.GameListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import goodnight.not.club.R;

/** Games played during a voice call: picking a game, calling with it, matching, the game page. */
@RunWith(RobolectricTestRunner.class)
public class GameCallActivityTest {
    /**
     * The package's only file; served must return exactly these bytes for index.html.
     */
    private static final String INDEX = "<html><body>game</body></html>";

    @Before
    public void setUp() {
        server();
        CallPeer.idleCallKit();
    }

    @After
    public void tearDown() {
        // Closes the screens a test opened, so the next test's call does not meet a leftover
        // activity.
        CallPeer.closeScreens();
    }

    /** A game on the server whose H5 package (a zip with index.html) is served as media. */
    private static long game(String name) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The zip stream is closed before toByteArray, because closing writes the zip's central
        // directory; without it the package would be unreadable.
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write(INDEX.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // The name's hash plus nanoTime makes each upload's key distinct, even when the same game
        // name is used twice.
        String key = "games/" + name.hashCode() + System.nanoTime() + ".zip";
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "media/" + key).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(zip.toByteArray());
        }
        // A 200 response confirms the package is stored before the game that points at it is
        // registered.
        assertEquals(200, c.getResponseCode());
        // A voicePrice of 10 gives the "(10钻石/分钟)" button text and the 500 to 490 balance drop
        // after one paid minute.
        return server().addItem("games", Map.of("name", name, "icon", "", "desc", name + "的玩法", "voicePrice", 10,
                "packageUrl", server().baseUrl() + "media/" + key, "packageMd5", "", "packageBytes", zip.size(),
                "versionCode", 1, "rewards", List.of("赢一局得10钻")));
    }

    private static long manWithGames(long balance) {
        long man = VoiceCallActivityTest.man(balance);
        // The flag is set only on the server; refreshUser then waits for the app's own copy of the
        // user to carry it.
        server().setProfile(man, "isAcceptGameChat", 1);
        CallPeer.versionLoaded();
        return man;
    }

    private static void refreshUser() {
        // Polls until the application's user info reports isAcceptGameChat as 1, so later screens
        // read the updated flag.
        CallPeer.profileFromServer(() -> com.norviza.clubprogram.application.MyApplication.getInstance().getUserInfo().getIsAcceptGameChat() == 1);
    }

    /** Opens the game list with these extras, picks the game and presses "发起游戏". */
    private static ActivityController<GameCallActivity> startGame(long gameId, Intent listIntent, String price) {
        GameListActivity list = CallPeer.open(GameListActivity.class, listIntent).get();
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        // A one-element array lets the lambda record the found position, because a lambda can only
        // capture effectively final locals.
        int[] pos = {-1};
        waitFor("the game in the list", () -> {
            com.chad.library.adapter.base.BaseQuickAdapter<?, ?> a = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) grid.getAdapter();
            for (int i = 0; i < a.getData().size(); i++) {
                if (((com.norviza.clubprogram.entiy.GameInfoData) a.getData().get(i)).getGameId() == gameId) {
                    pos[0] = i;
                    return true;
                }
            }
            return false;
        });
        // The grid is measured and laid out at 720 by 4000 pixels so its rows get view holders.
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 4000);
        grid.findViewHolderForAdapterPosition(pos[0]).itemView.performClick();
        Intent detailIntent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detailIntent.getComponent().getClassName());

        GameDetailActivity detail = CallPeer.open(GameDetailActivity.class, detailIntent).get();
        TextView confirm = detail.findViewById(R.id.tv_confirm);
        // The confirm text includes the price once the details load; with price "10" it reads
        // "发起游戏 (10钻石/分钟)".
        waitFor("the game's price on the button", () -> confirm.getText().toString().equals("发起游戏 (" + price + "钻石/分钟)"));
        confirm.performClick();
        Intent call = VoiceCallActivityTest.nextStarted(GameCallActivity.class);
        return CallPeer.open(GameCallActivity.class, call);
    }

    private static WebView gamePage(GameCallActivity call) {
        WebView web = call.findViewById(R.id.webview);
        // Waits until the WebView has been asked to load a URL, so callers can read the last
        // loaded URL straight away.
        waitFor("the game page to load", () -> Shadows.shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    /** What the game page's WebView gets for a request of that URL (the app serves local files). */
    private static String served(WebView web, String url) throws IOException {
        // A minimal GET request for the main frame with no headers, built here because the
        // WebViewClient is called directly.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        // A null response would mean the client did not intercept the URL and the page would go to
        // the network, which fails the assertion below.
        WebResourceResponse response = Shadows.shadowOf(web).getWebViewClient().shouldInterceptRequest(web, request);
        assertNotNull("served from the device", response);
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void manPlaysAGameWithTheHostHeCallsFromAChat() throws Exception {
        long gameId = game("你画我猜");
        CallPeer woman = CallPeer.create(2, "小游");
        server().setProfile(woman.id, "isAcceptGameChat", 1);
        long man = manWithGames(500);
        refreshUser();

        // The list is opened with type 6 and the woman's id as username, the extras this test uses
        // to call her from a chat.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class)
                .putExtra("type", 6).putExtra("username", String.valueOf(woman.id));
        ActivityController<GameCallActivity> controller = startGame(gameId, list, "10");
        GameCallActivity call = controller.get();
        VoiceCallActivityTest.callerRings(call, R.id.btn_hangup_call, R.id.iv_mute, R.id.iv_handsfree, R.id.tv_nick_voice);
        JSONObject invite = woman.answerInvite(man, false);
        // The invite must carry the game chat call type, not the match type used in
        // matchingRingsTheHostsOneAtATime.
        assertEquals(EaseCallType.GAME_CHAT_CALL.code, invite.getInt(EaseMsgUtils.CALL_TYPE));
        String channel = invite.getString(EaseMsgUtils.CALL_CHANNELNAME);

        WebView web = gamePage(call);
        // The page URL joins the web base URL, the man's uid and the channel name as rid; a man
        // with id 7 in channel c would load index.html?uid=7&rid=c&release=1.
        assertEquals(System.getProperty("club.web.base_url") + "index.html?uid=" + man + "&rid=" + channel + "&release=1",
                Shadows.shadowOf(web).getLastLoadedUrl());
        // the menu holds the small hang-up, shown only once the menu opens
        assertFalse(call.findViewById(R.id.btn_hangup_call_small).isShown());
        call.findViewById(R.id.btn_call_menu).performClick();
        assertTrue(call.findViewById(R.id.btn_hangup_call_small).isShown());
        assertEquals(INDEX, served(web, System.getProperty("club.web.base_url") + "index.html"));
        // One paid answer is expected; the minute at price 10 then takes the balance from 500 to
        // 490.
        assertEquals(1, CallPeer.payAndAwaitAnswers());
        waitFor("the game minute paid", () -> server().balance(man) == 490);

        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("JBridge");
        // Calls the bridge's closeWebview by reflection, as the page's script would, and that must
        // end the call.
        bridge.getClass().getMethod("closeWebview").invoke(bridge);
        waitFor("the call to end", call::isFinishing);
        CallPeer.destroy(controller);
        // The id is cast to int because the host records the uids that left as ints.
        waitFor("the host to see the man leave", () -> woman.offlineUids.contains((int) man));
        // A null voiceOrder among the host's in-process voices means the call's order was settled.
        assertTrue("the order is settled", woman.api("GET", "voices/inProcess").isNull("voiceOrder"));
    }

    @Test
    public void hostIsInvitedToAGameAnswersAndTheGameOpens() throws Exception {
        long gameId = game("谁是卧底");
        CallPeer man = VoiceCallActivityTest.caller("老游");
        long woman = com.norviza.clubprogram.ClubTestSupport.signIn(2, "小卧");
        server().setProfile(woman, "isAcceptGameChat", 1);
        CallPeer.loginIm(woman);

        String channel = man.inviteToGame(woman, gameId, "callG1");
        JSONObject alert = man.awaitSignal(EaseCallAction.CALL_ALERT);
        // The ring is confirmed with the device id taken from her alert, so the signal is
        // addressed to the device that is ringing.
        man.send(woman, EaseCallAction.CALL_CONFIRM_RING, "callG1", EaseMsgUtils.CALL_STATUS, true,
                EaseMsgUtils.CALLED_DEVICE_ID, alert.getString(EaseMsgUtils.CALLED_DEVICE_ID));
        // Waits until the call kit's current call screen is GameCallActivity before opening that
        // activity from its started intent.
        waitFor("her call screen to be opened", () -> com.daltelix.easecallkit.EaseCallKit.getInstance().getCurrentCallClass() == GameCallActivity.class);
        ActivityController<GameCallActivity> controller = CallPeer.open(GameCallActivity.class, VoiceCallActivityTest.nextStarted(GameCallActivity.class));
        GameCallActivity call = controller.get();
        // she answers at once, before her app has the game's details
        call.findViewById(R.id.btn_answer_call).performClick();
        man.confirmAnswer(woman, "callG1", channel, false);
        TextView name = call.findViewById(R.id.tv_game_name);
        // The game's name appears only after its details arrive, later than the answer she gave at
        // once.
        waitFor("the game named", () -> name.getText().toString().equals("邀请你玩【谁是卧底】"));
        WebView web = gamePage(call);
        // Her page carries her own uid and the caller's channel as rid.
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().contains("uid=" + woman + "&rid=" + channel + "&"));
        waitFor("the caller to hear her", () -> man.joinedUids.contains((int) woman));
    }

    @Test
    public void matchingRingsTheHostsOneAtATime() throws Exception {
        long gameId = game("成语接龙");
        CallPeer a = CallPeer.create(2, "小一");
        server().setProfile(a.id, "isAcceptGameMatch", 1);
        CallPeer b = CallPeer.create(2, "小二");
        server().setProfile(b.id, "isAcceptGameMatch", 1);
        long man = manWithGames(500);
        refreshUser();

        // the summon home's games card opens the list without extras: match mode
        ActivityController<GameCallActivity> controller = startGame(gameId,
                new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class), "10");
        GameCallActivity call = controller.get();
        // Either host may be rung first, so the wait accepts an invite at either one.
        waitFor("a host to be rung", () -> a.signal(EaseCallAction.CALL_INVITE) != null || b.signal(EaseCallAction.CALL_INVITE) != null);
        // matching: only the close icon, not the cancel / retry row
        assertTrue(call.findViewById(R.id.img_cancel_game_calling).isShown());
        assertFalse(call.findViewById(R.id.tv_cancel_game_calling).isShown());
        // The host that got the invite is the one rung; the other is expected to be rung after her
        // ringing times out.
        CallPeer rung = a.signal(EaseCallAction.CALL_INVITE) != null ? a : b;
        CallPeer next = rung == a ? b : a;
        JSONObject invite = rung.signal(EaseCallAction.CALL_INVITE);
        assertEquals(EaseCallType.GAME_MATCH_CALL.code, invite.getInt(EaseMsgUtils.CALL_TYPE));
        // The second host must not have been rung yet while the first is ringing.
        assertNull("one host at a time", next.signal(EaseCallAction.CALL_INVITE));

        // she does not answer within 12 s: her ringing is cancelled and the next host is rung
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        // The cancel must carry the same call id as the invite it cancels.
        assertEquals(invite.getString(EaseMsgUtils.CLL_ID), rung.awaitSignal(EaseCallAction.CALL_CANCEL).getString(EaseMsgUtils.CLL_ID));
        String channel = next.answerInvite(man, false).getString(EaseMsgUtils.CALL_CHANNELNAME);

        WebView web = gamePage(call);
        // The game room id must be the channel of the host who answered, not one from the first
        // invite.
        assertTrue("the game runs in her channel", Shadows.shadowOf(web).getLastLoadedUrl().contains("&rid=" + channel + "&"));
        CallPeer.payAndAwaitAnswers();
        // One paid minute at price 10 leaves 490 of the man's 500.
        waitFor("the game minute paid", () -> server().balance(man) == 490);
    }
}
