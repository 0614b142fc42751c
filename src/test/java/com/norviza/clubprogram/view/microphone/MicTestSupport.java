/*
 * Test helpers that drive the app under Robolectric against the backend returned by server(). They
 * seed server-side catalogs, sign users in and open screens, then poll with waitFor until views,
 * list rows or dialogs appear. The seeding helpers keep, in static fields, the backend instance
 * they last filled, so each catalog is added once per backend. homeLayout also publishes the two
 * summon chat-type ids that summon sends. Sign-in helpers follow one order: store the user's data,
 * store version data, then log the IM client in. View lookups lay the window out at 1080x1920
 * inside each poll so that lists create their rows before they are searched.
 */
package com.norviza.clubprogram.view.microphone;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltelix.AdapterCallBack;
import com.daltelix.chat.AdapterClient;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.view.MainActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.ApiClient;
import goodnight.not.club.R;

/** Steps the summon, order, accost, gift and wish tests share. */
public final class MicTestSupport {

    /**
     * Each of these four fields holds the backend its seeding method last filled (homeLayout,
     * payTemplates, giftCatalog, thanksWays). They are compared with server() by identity, so a
     * new backend instance is seeded again while repeat calls on the same one return at once.
     */
    private static backend.BackendServer layoutServer;
    private static backend.BackendServer payServer;
    private static backend.BackendServer giftServer;
    private static backend.BackendServer thanksServer;
    /** The chat type of the text summon card. */
    public static long textSummonType;
    /** The chat type of the voice summon card. */
    public static long voiceSummonType;

    private MicTestSupport() {
    }

    /**
     * The summon home's cards on the server, once per backend: one big card each for the text
     * summon (6 diamonds, two topics), the voice summon and the pub, and a small-card row with
     * voice search and the blind box.
     */
    public static synchronized void homeLayout() {
        // Same backend object as last time: its chat types already exist, and adding them again
        // would give the server duplicate items.
        if (layoutServer == server()) {
            return;
        }
        // The marker is set before the items are added; the method is synchronized, so two callers
        // cannot both pass the check and seed twice.
        layoutServer = server();
        // addItem returns the new item's id, and summon sends it as the chat type. Only the text
        // and voice card ids are kept; the pub and small-card items are never looked up by id
        // here.
        textSummonType = server().addItem("chatTypes", java.util.Map.of("title", "文字召唤", "layoutType", 1, "entryType", 1, "diamond", 6,
                "topics", List.of("今晚一起看电影", "聊聊最近的烦恼")));
        voiceSummonType = server().addItem("chatTypes", java.util.Map.of("title", "语音召唤", "layoutType", 1, "entryType", 2, "diamond", 6));
        server().addItem("chatTypes", java.util.Map.of("title", "小酒馆", "layoutType", 1, "entryType", 3));
        server().addItem("chatTypes", java.util.Map.of("title", "更多玩法", "layoutType", 2, "entryType", 4));
        server().addItem("chatTypes", java.util.Map.of("title", "更多玩法", "layoutType", 2, "entryType", 5));
    }

    /** Certifies the woman's real name and community on the server (her order page needs both). */
    public static void certified(long woman) {
        server().certify(woman, "王小美", "110101199001011234");
        server().setProfile(woman, "isCommunityCertification", 1);
    }

    /** Stores the user's data as the server answers it (what the login screen stores). */
    public static UserData reloadUser(long id) {
        // The id is sent both as the caller and as the profile asked for, with the token the
        // server issued for it. blockingFirst waits for the first emission, so the data is in hand
        // before the next line.
        UserData data = ApiClient.getService().getUserProfile(String.valueOf(id), server().token(id), String.valueOf(id), 1)
                .blockingFirst().getData();
        // Replaces the app's stored user. man() relies on this: after setBalance(man, 10), this
        // call makes the stored user carry those 10 diamonds.
        MyApplication.getInstance().setUserData(data);
        return data;
    }

    /** A man's summon order (type 0 text, 1 pub, 2 voice) as his phone sends it; its id. */
    public static String summon(long man, int type, String words) {
        // Seeds the cards first, so textSummonType and voiceSummonType hold real ids rather than
        // their initial 0.
        homeLayout();
        // Worked cases: type 0 sends the text card's id, type 2 the voice card's id, and any other
        // type (the pub's 1) sends the literal "1".
        String chatType = type == 0 ? String.valueOf(textSummonType) : type == 2 ? String.valueOf(voiceSummonType) : "1";
        com.norviza.clubprogram.entiy.BaseData<com.norviza.clubprogram.entiy.summon.ChatOrderBean> answer = ApiClient.getService()
                .createChatOrder(String.valueOf(man), server().token(man), chatType, null, words, null, type).blockingFirst();
        // Only code 1 counts as accepted. Any other answer fails the test here with the server's
        // message, instead of failing later on a missing order id.
        if (answer.getCode() != 1) {
            throw new AssertionError(answer.getMsg());
        }
        return answer.getData().getChatOrderId();
    }

    /** The IM bodies the server sent from one user to another. */
    public static List<String> sent(long from, long to) {
        List<String> out = new ArrayList<>();
        // Each entry is {from, to, body}, with IM accounts named "co.user." plus the user id. The
        // server's order is kept, and only the exact pair in that direction matches.
        for (String[] m : server().sentMessages()) {
            if (m[0].equals("co.user." + from) && m[1].equals("co.user." + to)) {
                out.add(m[2]);
            }
        }
        return out;
    }

    /**
     * A woman signed in on this device (version data stored, IM logged in), community-certified
     * or not, with these accost texts added and approved.
     */
    public static long accostingWoman(boolean certified, String... approvedTexts) {
        // 2 is the sex value these helpers use for a woman; man() passes 1.
        long woman = com.norviza.clubprogram.ClubTestSupport.signIn(2, "搭讪的她");
        if (certified) {
            certified(woman);
        }
        for (String text : approvedTexts) {
            // The call names no user, so the templates are added under the sign-in that was just
            // made.
            ApiClient.getService().addAccostTemplate(1, text).blockingFirst();
        }
        // One audit call approves her pending templates together. With no texts there is nothing
        // to approve, so the call is skipped.
        if (approvedTexts.length > 0) {
            server().audit(woman, "accostTemplates", true, null);
        }
        // Version data is stored and the IM login done last, in the same order man() uses.
        loadVersion();
        imLogin(woman);
        return woman;
    }

    /**
     * The signed-in woman's accost page, reached by the 搭讪 button of her order page (shown when
     * no replies are left for today, whatever orders are open).
     */
    public static com.norviza.clubprogram.view.microphone.fragment.StartChatFragment openAccostPage() {
        // With all three daily reply quotas at 0, the order page's right-hand button reads 搭讪
        // whatever orders are open.
        String[] quotas = {"dailyReplyChatOrderCount", "dailyReplyPubOrderCount", "dailyReplyVoiceOrderCount"};
        MainActivity main;
        try {
            for (String q : quotas) {
                server().setConfig(q, 0);
            }
            // The user data is reloaded after the quota change and before the main screen is
            // built, so the screen starts from the server's current answer.
            reloadUser(Long.parseLong(MyApplication.getInstance().getUserInfo().getUserId()));
            main = openMain();
            Fragment orders = openListTab(main);
            // The button text comes from an async load, so the click waits until the 搭讪 label is
            // actually shown.
            waitFor("the accost button", () -> "搭讪".equals(text(orders.getView(), R.id.tv_reply_right)));
            click(orders.getView().findViewById(R.id.tv_reply_right));
        } finally {
            // The finally block puts every quota back to 20 even if a wait above throws, so later
            // tests on the same backend get replies again. By then the click has already been
            // made.
            for (String q : quotas) {
                server().setConfig(q, 20);
            }
        }
        // The accost page takes the second tab's slot under the same "tab1" tag, so the wait
        // checks the fragment's type as well as its view.
        waitFor("the accost page", () -> main.getSupportFragmentManager().findFragmentByTag("tab1")
                instanceof com.norviza.clubprogram.view.microphone.fragment.StartChatFragment
                && main.getSupportFragmentManager().findFragmentByTag("tab1").getView() != null);
        return (com.norviza.clubprogram.view.microphone.fragment.StartChatFragment) main.getSupportFragmentManager().findFragmentByTag("tab1");
    }

    /** The list of the accost page's shown tab. */
    public static RecyclerView accostList(Fragment accostPage) {
        // The list may sit in a pager page that exists only after layout, so the window is laid
        // out once up front and again on every poll.
        layOut(accostPage.getView());
        waitFor("the accost list", () -> {
            layOut(accostPage.getView());
            return accostPage.getView().findViewById(R.id.recycler_view) != null;
        });
        return accostPage.getView().findViewById(R.id.recycler_view);
    }

    /** A woman whose voice introduction passed review (voice search and the blind box list her). */
    public static long voiceWoman(String nickname) {
        // The user is created on the server only and is never signed in on this device; newMobile
        // keeps each account's number fresh.
        long woman = server().createUser(com.norviza.clubprogram.ClubTestSupport.newMobile(), 2, nickname);
        server().setProfile(woman, "voiceIntroduce", server().baseUrl() + "media/voice/" + woman + ".amr?duration=5");
        server().audit(woman, "voice", true, null);
        return woman;
    }

    /** A man signed in on this device as his login left him, with these diamonds. */
    public static long man(String nickname, long diamonds) {
        long man = com.norviza.clubprogram.ClubTestSupport.signIn(1, nickname);
        // The balance is set on the server first, and reloadUser then copies it into the stored
        // user.
        server().setBalance(man, diamonds);
        reloadUser(man);
        loadVersion();
        imLogin(man);
        return man;
    }

    /** Stores the server's version data as the launch screen does. */
    public static void loadVersion() {
        MyApplication.getInstance().setVersionData(ApiClient.getService().getVersion().blockingFirst().getData());
    }

    /** Logs this device's IM client in as the user. */
    public static void imLogin(long id) {
        // The callback sets the flag and waitFor polls it. An AtomicBoolean keeps the write
        // visible if the callback runs on another thread.
        AtomicBoolean done = new AtomicBoolean();
        AdapterClient.getInstance().login("co.user." + id, server().userSig(id), new AdapterCallBack() {
            @Override
            public void onSuccess() {
                done.set(true);
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError("IM login failed: " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        waitFor("the IM login", done::get);
    }

    /** The message bodies (JSON) of this device's conversation with the user, oldest first. */
    public static List<String> localMessages(long peer) {
        List<String> bodies = new ArrayList<>();
        AtomicBoolean done = new AtomicBoolean();
        V2TIMMessageListGetOption option = new V2TIMMessageListGetOption();
        // Reads at most 100 messages of this one-to-one conversation.
        option.setUserID("co.user." + peer);
        option.setCount(100);
        V2TIMManager.getMessageManager().getHistoryMessageList(option, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                for (V2TIMMessage m : messages) {
                    // Each message is inserted at the front, which reverses the order the SDK
                    // hands them over: [c, b, a] becomes [a, b, c]. Custom messages give their
                    // data bytes decoded as UTF-8; all others give their text element.
                    bodies.add(0, m.getCustomElem() != null
                            ? new String(m.getCustomElem().getData(), StandardCharsets.UTF_8) : m.getTextElem().getText());
                }
                done.set(true);
            }

            @Override
            public void onError(int code, String desc) {
                // A failed fetch also ends the wait, so the caller gets an empty list instead of a
                // timeout.
                done.set(true);
            }
        });
        waitFor("the local messages", done::get);
        return bodies;
    }

    /** The main screen with its second tab (summon for men, orders for women) open. */
    public static <T extends Fragment> T openListTab(MainActivity main) {
        // The second tab's fragment is registered under the tag "tab1"; the wait below also lets
        // the click's work run.
        main.findViewById(R.id.tab_list).performClick();
        waitFor("the second tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab1") != null
                && main.getSupportFragmentManager().findFragmentByTag("tab1").getView() != null);
        // T is chosen by the caller and is not checked here. A wrong T fails with a
        // ClassCastException where the result is assigned.
        @SuppressWarnings("unchecked")
        T page = (T) main.getSupportFragmentManager().findFragmentByTag("tab1");
        return page;
    }

    /**
     * Robolectric's setup() takes a new MainActivity through create, start and resume, so every
     * call builds a separate instance.
     */
    public static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits for the dialog fragment shown under this tag and returns its dialog. */
    public static Dialog dialog(FragmentManager fm, String tag) {
        // All three conditions must hold: the fragment is added, its dialog exists, and the dialog
        // is showing. The cast assumes the tag belongs to a DialogFragment.
        waitFor("dialog " + tag, () -> fm.findFragmentByTag(tag) != null
                && ((DialogFragment) fm.findFragmentByTag(tag)).getDialog() != null
                && ((DialogFragment) fm.findFragmentByTag(tag)).getDialog().isShowing());
        return ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
    }

    /** Waits for a shown dialog fragment of this type (shown under any tag) and returns it. */
    public static <T extends DialogFragment> T dialogOf(FragmentManager fm, Class<T> type) {
        // A one-element array, because the lambda can only capture effectively final locals.
        Object[] found = new Object[1];
        waitFor("dialog " + type.getSimpleName(), () -> {
            // Only the manager's own fragments are scanned, not their child managers; the first
            // match in list order wins.
            for (Fragment f : fm.getFragments()) {
                if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    /**
     * Checks without waiting: false for a missing tag, a fragment that is not a dialog fragment,
     * or a dismissed dialog. Tests use it to assert the state right now.
     */
    public static boolean showing(FragmentManager fm, String tag) {
        Fragment f = fm.findFragmentByTag(tag);
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                && ((DialogFragment) f).getDialog().isShowing();
    }

    /** The row of the list that shows this text, once the list shows it. */
    public static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        waitFor("a row with " + text, () -> {
            // count is 0 when there is no adapter. The loop runs count + 1 passes and scrolls
            // between them. With count 3 it checks, scrolls to 0, checks, scrolls to 1, checks,
            // scrolls to 2, and checks again: four checks in all.
            int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int p = 0; p <= count; p++) {
                layOut(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (withText(list.getChildAt(i), text) != null) {
                        found[0] = list.getChildAt(i);
                        return true;
                    }
                }
                if (p < count) {
                    // rows beyond the screen
                    list.scrollToPosition(p);
                }
            }
            return false;
        });
        // the wait ends by running the looper, which may have rebound the rows
        layOut(list);
        // The current children are searched again after a fresh layout. found[0] is returned only
        // if the text is no longer on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return found[0];
    }

    /** The view with this id on the activity's screen, once laid out (pager pages show late). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(android.app.Activity activity, int id) {
        waitFor("view " + id, () -> {
            // The whole decor view is laid out before each search, so views of pages built late
            // can be found.
            layOut(activity.getWindow().getDecorView());
            return activity.findViewById(id) != null;
        });
        return (T) activity.findViewById(id);
    }

    /** Lays out the window holding the view as a 1080x1920 screen would. */
    public static void layOut(View view) {
        // EXACTLY specs give every view a real size; a RecyclerView creates no child rows until it
        // has been measured and laid out.
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The first view under root (itself included) showing exactly this text, or null. */
    public static View withText(View root, String text) {
        // Matches the full text only, searching depth-first with the parent before its children;
        // the first match is returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the view and lets the main looper run (ButterKnife takes one tap per frame). */
    public static void click(View view) {
        // performClick runs the listener at once; idling the main looper then runs whatever the
        // click posted.
        view.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** Recharge offers on the server, once per backend (the recharge dialog lists them). */
    public static synchronized void payTemplates() {
        // Same once-per-backend check as homeLayout.
        if (payServer == server()) {
            return;
        }
        payServer = server();
        server().addItem("payTemplates", java.util.Map.of("money", 6, "diamond", 60, "plusDiamond", 0, "isFirst", 0));
    }

    /**
     * Gifts on the server, once per backend: scene "心意礼物" with 玫瑰 (10 diamonds) and 跑车 (100),
     * scene "幸运盲盒" with a lucky box (20).
     */
    public static synchronized void giftCatalog() {
        // Same once-per-backend check as homeLayout; the three gifts are added to one backend only
        // once.
        if (giftServer == server()) {
            return;
        }
        giftServer = server();
        server().addItem("giftTemplates", java.util.Map.of("name", "玫瑰", "diamond", 10, "scene", "心意礼物",
                "logo", server().baseUrl() + "media/gift/rose.png"));
        server().addItem("giftTemplates", java.util.Map.of("name", "跑车", "diamond", 100, "scene", "心意礼物",
                "logo", server().baseUrl() + "media/gift/car.png"));
        server().addItem("giftTemplates", java.util.Map.of("name", "幸运盲盒", "diamond", 20, "scene", "幸运盲盒", "isLuck", 1,
                "logo", server().baseUrl() + "media/gift/box.png"));
    }

    /** Ways of thanking for a wish on the server, once per backend: 语音感谢, 私聊一小时. */
    public static synchronized void thanksWays() {
        // Same once-per-backend check as homeLayout.
        if (thanksServer == server()) {
            return;
        }
        thanksServer = server();
        server().addItem("thanksWays", java.util.Map.of("name", "语音感谢"));
        server().addItem("thanksWays", java.util.Map.of("name", "私聊一小时"));
    }

    /** The chat screen with this user, its chat fragment shown. */
    public static androidx.fragment.app.Fragment openChat(long peer) {
        // Opens the chat with the user id as a string extra and chatType 1.
        com.norviza.clubprogram.view.club.activity.ChatActivity chat = Robolectric.buildActivity(
                com.norviza.clubprogram.view.club.activity.ChatActivity.class,
                new android.content.Intent().putExtra("chatType", 1).putExtra("userId", String.valueOf(peer))).setup().get();
        // The chat fragment is taken as the activity's first fragment, once it exists and has a
        // view.
        waitFor("the chat", () -> !chat.getSupportFragmentManager().getFragments().isEmpty()
                && chat.getSupportFragmentManager().getFragments().get(0).getView() != null);
        return chat.getSupportFragmentManager().getFragments().get(0);
    }

    public static String lastToast() {
        // Toasts appear after async replies, so callers poll this inside waitFor rather than
        // reading it once.
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(View root, int id) {
        // The cast assumes the id names a TextView. If the id is not found, getText throws a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
