/*
 * Drives ChatActivity under Robolectric against the test server, covering sent and arrived texts,
 * voice, photos and dice, refusals by blacklist, balance or sex, the intimacy voice limit, back
 * handling, the title and the remark menu. Each test signs one user in, creates the other as a
 * peer, logs the signed-in user into IM and opens the chat through the support helpers in that
 * order. The order matters because openChat waits for the peer's nickname in the title. Results
 * are checked on the screen's rows, in the shared conversation list through conversation, and in
 * the messages the server forwarded through told. Server config changes are undone in a finally
 * block so later tests see the defaults.
 */
package com.norviza.clubprogram.view.club.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.club.ChatTestSupport.aloneInItsTask;
import static com.norviza.clubprogram.view.club.ChatTestSupport.holds;
import static com.norviza.clubprogram.view.club.ChatTestSupport.imLogin;
import static com.norviza.clubprogram.view.club.ChatTestSupport.openChat;
import static com.norviza.clubprogram.view.club.ChatTestSupport.peer;
import static com.norviza.clubprogram.view.club.ChatTestSupport.request;
import static com.norviza.clubprogram.view.club.ChatTestSupport.rowShows;
import static com.norviza.clubprogram.view.club.ChatTestSupport.say;
import static com.norviza.clubprogram.view.club.ChatTestSupport.told;
import static com.norviza.clubprogram.view.club.ChatTestSupport.type;
import static com.norviza.clubprogram.view.club.ChatTestSupport.withText;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.dialogOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.norviza.clubprogram.entiy.LocalConversationBean;
import com.norviza.clubprogram.view.community.CommunityTestData;
import com.norviza.clubprogram.view.club.dialog.ChatNoDiamondDialog;
import com.norviza.clubprogram.view.club.dialog.PrivateChatDialogFragment;
import com.norviza.clubprogram.view.my.dialog.EditTextInfoDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.chat.helper.ChatHelper;
import goodnight.not.club.R;

/**
 * The private chat: what one user sends is shown, stored and forwarded by the server to
 * the other's IM inbox; what arrives is shown and clears the unread count; and the rules the sending
 * rests on (blacklist, balance, same sex, intimacy thresholds).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @org.junit.Before
    public void signOutPrevious() {
        com.norviza.clubprogram.view.club.ChatTestSupport.signOutPrevious();
    }

    /** A man's text is shown in the chat and the list, posted, and the server hands it to her IM inbox. */
    @Test
    public void aSentTextIsShownAndReachesThePeer() {
        long man = signIn(1, "发信人");
        long woman = peer(2, "收信人");
        imLogin(man);
        // holds sets the balance both on the server and in the app's cached user info, so the
        // chat's local check and the server agree.
        holds(man, 100);
        ChatActivity screen = openChat(woman, "收信人");

        type(screen, "晚上好");

        // told scans what the server forwarded between the two prefixed ids, so this only passes
        // once the post went through.
        waitFor("the server to forward the text", () -> told(man, woman, "晚上好"));
        assertTrue("the text shows in the chat", rowShows(screen, "晚上好"));
        assertEquals("晚上好", conversation(woman).getMsgShow());
    }

    /** Hold to record, release to send; the clip is uploaded and the voice message forwarded. */
    @Test
    public void aRecordedVoiceIsUploadedAndReachesThePeer() throws Exception {
        long man = signIn(1, "说话人");
        long woman = peer(2, "听话人");
        imLogin(man);
        holds(man, 100);
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity screen = openChat(woman, "听话人");

        View menu = screen.findViewById(R.id.input_menu);
        withText(menu, "语音").performClick();
        View speak = withText(menu, "按住 说话");
        assertNotNull("voice mode offers press to speak", speak);
        // The press starts recording; the recorder's clip file is read by reflection only after
        // it.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
        File clip = (File) field(screen.findViewById(R.id.voice_recorder), "voiceFile");
        // These 9 bytes are the exact length the upload check below expects to find on the server.
        Files.write(clip.toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        // Idling the main looper for 3 seconds is what makes the sent URL end in "?duration=3".
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));

        waitFor("the server to forward the voice", () -> told(man, woman, "\"message_type\":\"voice\""));
        String sent = server().sentMessages().stream().filter(m -> m[2].contains("\"voice\"")).findFirst().get()[2];
        String url = com.google.gson.JsonParser.parseString(sent).getAsJsonObject().getAsJsonObject("message_content").get("url").getAsString();
        assertTrue("its length: " + url, url.endsWith("?duration=3"));
        // The key is the part between the media prefix and the query: for base B, B +
        // "media/k?duration=3" gives "k".
        String key = url.substring(server().baseUrl().length() + "media/".length(), url.indexOf('?'));
        assertEquals("the clip was uploaded", 9, server().mediaObject(key).length);
        assertEquals("[语音消息]", conversation(woman).getMsgShow());
    }

    /** A text and a voice that arrived show in the chat, and opening it clears the unread count. */
    @Test
    public void arrivedMessagesShowAndOpeningTheChatReadsThem() {
        long woman = signIn(2, "读信人");
        long man = peer(1, "来信人");
        server().setBalance(man, 100);
        imLogin(woman);
        say(man, woman, "text", "{\"text\":\"你好呀\"}", "你好呀");
        // The voice URL carries duration=4, and the voice row check below looks for that "4".
        say(man, woman, "voice", "{\"url\":\"" + server().baseUrl() + "media/v.amr?duration=4\"}", "语音");
        // The null check is needed because conversation returns null until the first message
        // creates the entry, and the count of 2 proves both messages landed before the chat opens.
        waitFor("both to arrive", () -> conversation(man) != null && conversation(man).getUnreadCount() == 2);

        ChatActivity screen = openChat(man, "来信人");

        assertTrue(rowShows(screen, "你好呀"));
        assertTrue("the voice row shows its length", rowShows(screen, "4"));
        // Clearing happens asynchronously after the chat opens, and the total unread across all
        // conversations must then be 0 too.
        waitFor("the unread count to clear", () -> conversation(man).getUnreadCount() == 0);
        assertEquals(0, ChatHelper.getInstance().getUnreadCount());
    }

    /** A blacklisted sender's text is refused with the server's message and marked failed. */
    @Test
    public void aBlacklistedSenderIsRefusedWithTheServersMessage() {
        long man = signIn(1, "被拉黑");
        long woman = peer(2, "拉黑人");
        // She blacklists him on the server before his IM login, and code 1 in the envelope means
        // the request was accepted.
        assertEquals(1, request("POST", woman, "talkblacklist/add", "targetUserId", String.valueOf(man)).get("code").getAsInt());
        imLogin(man);
        holds(man, 100);
        ChatActivity screen = openChat(woman, "拉黑人");

        type(screen, "在吗");

        waitFor("the refusal", () -> "对方已将你拉黑".equals(ShadowToast.getTextOfLatestToast()));
        // Besides the toast, the server must not have forwarded the text.
        assertFalse(told(man, woman, "在吗"));
    }

    /** With no diamonds and no chat card the text stays local and the no-diamond prompt offers recharge. */
    @Test
    public void aShortBalanceShowsTheRechargePrompt() {
        long man = signIn(1, "没钱人");
        long woman = peer(2, "有缘人");
        imLogin(man);
        // A balance of 0 with no chat card means the send is stopped on the app side.
        holds(man, 0);
        ChatActivity screen = openChat(woman, "有缘人");

        type(screen, "想你了");
        // Work posted to the main looper runs here before the toast and dialog are checked.
        ShadowLooper.idleMainLooper();

        assertEquals("钻石余额不足，请充值", ShadowToast.getTextOfLatestToast());
        // The prompt lives in the chat fragment's child fragment manager under its tag, not in the
        // activity's manager.
        assertNotNull("the no-diamond prompt", chatFragment(screen).getChildFragmentManager().findFragmentByTag("ChatNoDiamondDialog"));
        assertTrue(chatFragment(screen).getChildFragmentManager().findFragmentByTag("ChatNoDiamondDialog") instanceof ChatNoDiamondDialog);
        assertTrue("the text stays in the chat", rowShows(screen, "想你了"));
        assertFalse("nothing is posted", told(man, woman, "想你了"));
    }

    /** Two users of the same sex cannot chat. */
    @Test
    public void sameSexCannotChat() {
        long me = signIn(1, "男甲");
        long other = peer(1, "男乙");
        imLogin(me);
        holds(me, 100);
        ChatActivity screen = openChat(other, "男乙");

        type(screen, "兄弟");
        ShadowLooper.idleMainLooper();

        assertEquals("同性之间无法发送消息", ShadowToast.getTextOfLatestToast());
        assertFalse(told(me, other, "兄弟"));
    }

    /** Below the server's voice threshold (for a man under the VIP level that overrides it) the intimacy limit dialog shows instead of recording. */
    @Test
    public void voiceBelowTheIntimacyThresholdShowsTheLimit() {
        // Voice unlocks at intimacy 50 unless the man's VIP level is at least 3; this new pair has
        // exchanged nothing, so the man stays below it.
        server().setConfig("intimacyConfig", java.util.Map.of("voiceMsgUnlockValue", 50, "overrideMinVip", 3));
        try {
            long man = signIn(1, "生人");
            long woman = peer(2, "陌生人");
            imLogin(man);
            holds(man, 100);
            Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            ChatActivity screen = openChat(woman, "陌生人");
            View menu = screen.findViewById(R.id.input_menu);

            withText(menu, "语音").performClick();
            ShadowLooper.idleMainLooper();

            // The send button still showing proves the input did not switch to voice.
            assertNotNull("still in text mode", withText(menu, "发送"));
            assertTrue("the limit dialog", org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog2.IntimacyLimitDialog);
        } finally {
            // The config is reset even if an assertion fails, so later tests get the default
            // thresholds.
            server().setConfig("intimacyConfig", java.util.Map.of());
        }
    }

    /** A photo taken for the chat opens in the preview; sent from there, it is uploaded and reaches the peer. */
    @Test
    public void aTakenPhotoIsPreviewedUploadedAndReachesThePeer() {
        long man = signIn(1, "拍照人");
        long woman = peer(2, "看照人");
        imLogin(man);
        holds(man, 100);
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ChatActivity screen = openChat(woman, "看照人");

        withText(screen.findViewById(R.id.input_menu), "图片").performClick();
        ShadowLooper.idleMainLooper();
        // The camera dialog is found by tag in the chat fragment's child manager, and its
        // live-picture item starts the capture.
        chatFragment(screen).getChildFragmentManager().findFragmentByTag("CameraDialogFragment").getView()
                .findViewById(R.id.tv_live_pic).performClick();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        // the camera app stores its photo where the chat asked it to
        Uri output = camera.getParcelableExtra("output");
        // Registering the JPEG under the output URI lets the chat read the photo as if the camera
        // app had written it there.
        Shadows.shadowOf(screen.getContentResolver()).registerInputStream(output, new ByteArrayInputStream(CommunityTestData.jpeg()));
        // The result carries no data intent; the chat must take the photo from the URI it
        // supplied.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);

        Intent preview = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MultiMediaPreviewActivity.class.getName(), preview.getComponent().getClassName());
        MultiMediaPreviewActivity shown = Robolectric.buildActivity(MultiMediaPreviewActivity.class, preview).setup().get();
        // The preview's image is the first child of the content view's first child.
        ViewGroup page = (ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        ImageView photo = (ImageView) page.getChildAt(0);
        waitFor("the photo shown", () -> photo.getDrawable() != null);
        withText(shown.getWindow().getDecorView(), "发送").performClick();
        assertTrue(shown.isFinishing());
        // The preview's own result code and intent are handed back to the chat as the result of
        // its request.
        shadow.receiveResult(preview, Shadows.shadowOf(shown).getResultCode(), Shadows.shadowOf(shown).getResultIntent());

        waitFor("the server to forward the photo", () -> told(man, woman, "\"message_type\":\"image\""));
        String sent = server().sentMessages().stream().filter(m -> m[2].contains("\"image\"")).findFirst().get()[2];
        String url = com.google.gson.JsonParser.parseString(sent).getAsJsonObject().getAsJsonObject("message_content").get("url").getAsString();
        String media = server().baseUrl() + "media/";
        assertTrue(url, url.startsWith(media + "pm/images/"));
        // Any query is cut off before the key is looked up among the server's uploaded media.
        assertNotNull("the photo was uploaded", server().mediaObject(url.substring(media.length(), url.contains("?") ? url.indexOf('?') : url.length())));
        // The upload's progress dialog must close once the send finishes, not just stop being the
        // latest dialog.
        waitFor("the upload dialog to close", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof app.callui.ProgressDialog && d.isShowing()));
    }

    /** The dice are paid through the server and the roll reaches the peer as a skill message. */
    @Test
    public void rolledDiceReachThePeer() {
        // Template 5 costs 2 diamonds, so 100 held becomes the 98 checked below.
        server().addItem("skillTemplates", java.util.Map.of("skillTemplateId", 5, "name", "骰子", "diamond", 2));
        long man = signIn(1, "掷骰人");
        long woman = peer(2, "看骰人");
        imLogin(man);
        holds(man, 100);
        ChatActivity screen = openChat(woman, "看骰人");
        View menu = screen.findViewById(R.id.input_menu);

        withText(menu, "更多").performClick();
        withText(menu, "骰子").performClick();

        waitFor("the dice to reach her", () -> told(man, woman, "interaction_dice"));
        assertEquals("the dice are paid", 98, server().balance(man));
        // Only the dice row exists, since nothing else was sent in this chat.
        waitFor("the dice row", () -> ((android.widget.ListView) screen.findViewById(R.id.list)).getAdapter().getCount() == 1);
    }

    /** Back first closes the open "more" panel; only the back that leaves a chat alone in its task opens the home screen. */
    @Test
    public void backClosesTheMorePanelBeforeLeavingTheChat() {
        long man = signIn(1, "返回人");
        long woman = peer(2, "被返回");
        imLogin(man);
        ChatActivity screen = openChat(woman, "被返回");
        // With the task reporting one activity, the second back below goes to MainActivity instead
        // of just closing the chat.
        aloneInItsTask(screen);
        withText(screen.findViewById(R.id.input_menu), "更多").performClick();

        screen.onBackPressed();
        assertFalse("the chat stays", screen.isFinishing());
        // The first back only closes the open panel, so nothing is started.
        assertEquals("no home screen over the open chat", null, Shadows.shadowOf(screen).getNextStartedActivity());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(com.norviza.clubprogram.view.MainActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** Tapping the title opens the intimacy levels page under its title. */
    @Test
    public void theTitleOpensTheIntimacyLevels() {
        long woman = signIn(2, "看亲密");
        long man = peer(1, "亲密人");
        imLogin(woman);
        ChatActivity screen = openChat(man, "亲密人");

        // The title is a click target that starts IntimacyValueActivity.
        screen.findViewById(R.id.view_intimacy_title).performClick();

        Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(IntimacyValueActivity.class.getName(), next.getComponent().getClassName());
        IntimacyValueActivity levels = Robolectric.buildActivity(IntimacyValueActivity.class, next).setup().get();
        assertEquals("心动值", ((android.widget.TextView) levels.findViewById(R.id.tv_title)).getText().toString());
    }

    /** The menu's remark item opens the remark editor, blank while no remark is set. */
    @Test
    public void theMenuOpensTheRemarkEditorWithNoRemarkSet() {
        long woman = signIn(2, "备注人");
        long man = peer(1, "未备注");
        server().setBalance(man, 200);
        // His text is sent before the gift, and the 200 diamonds cover the 100-diamond gift.
        say(man, woman, "text", "{\"text\":\"你好\"}", "你好");
        // a gift of 100 diamonds lifts the intimacy past the friend threshold (10), where remarks open
        long gift = server().addItem("giftTemplates", java.util.Map.of("name", "花束", "diamond", 100, "scene", "热门", "isLuck", 0));
        assertEquals(1, request("POST", man, "giftTemplates/v6", "giftTemplateId", String.valueOf(gift), "count", "1",
                "targetType", "1", "targetId", String.valueOf(woman)).get("code").getAsInt());
        // She logs in only after the gift, so her loaded data already reflects the raised
        // intimacy.
        imLogin(woman);
        ChatActivity screen = openChat(man, "未备注");

        screen.findViewById(R.id.layout_right_menu).performClick();
        // The right menu opens PrivateChatDialogFragment, whose remark item opens the editor.
        dialogOf(chatFragment(screen).getChildFragmentManager(), PrivateChatDialogFragment.class).getView().findViewById(R.id.tv_remark).performClick();

        EditTextInfoDialogFragment editor = dialogOf(chatFragment(screen).getChildFragmentManager(), EditTextInfoDialogFragment.class);
        assertEquals("", ((android.widget.TextView) editor.getView().findViewById(R.id.et_text)).getText().toString());
    }

    /**
     * Matches the plain numeric id; returns null while no conversation with the peer exists yet.
     */
    private static LocalConversationBean conversation(long peer) {
        for (LocalConversationBean c : ChatHelper.getInstance().getConversations()) {
            if (String.valueOf(peer).equals(c.getConversationId())) {
                return c;
            }
        }
        return null;
    }

    /**
     * Failing here rather than returning null makes a missing chat fragment stop the test where it
     * is first used.
     */
    private static Fragment chatFragment(ChatActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.norviza.clubprogram.view.club.fragment.EaseChatFragment) {
                return f;
            }
        }
        throw new AssertionError("no chat fragment");
    }

    /**
     * getDeclaredField sees only fields declared on the runtime class itself, not inherited ones.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
