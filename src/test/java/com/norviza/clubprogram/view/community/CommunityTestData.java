/*
 * Arranges community test data by acting as other users against the test server. It creates and
 * logs in users, sends API requests with their tokens through request(), uploads media, and builds
 * singers, song orders, dynamics and comments from these requests. It also edits the signed-in
 * user's stored UserData by round-tripping it through Gson JSON. It opens screens and finds
 * fragments or list rows once they are filled, waiting with waitFor and laying out lists at 1080
 * by 1920. Because uploads and dynamics use storage keys, versionLoaded should be called before
 * the app itself uploads.
 */
package com.norviza.clubprogram.view.community;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.login.UserData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Predicate;

/**
 * What the community tests arrange outside the screens under test: another user's request to the
 * backend replacement (as that user's own app would send it), the signed-in user's stored profile,
 * and a row of a list once the app has filled it.
 */
public final class CommunityTestData {

    private CommunityTestData() {
    }

    /** A registered user signed in on another device (its requests go through request()); its id. */
    public static long otherUser(int sex, String nickname) {
        // The user is logged in on the server right after creation. This gives the user a token,
        // which request() appends to every call.
        long id = server().createUser(com.norviza.clubprogram.ClubTestSupport.newMobile(), sex, nickname);
        server().login(id);
        return id;
    }

    /** An approved singer (applied with a recording and a song list, then passed review); its id. */
    public static long singer(String nickname, String song) {
        // Singers are created as women (sex 2). The recording and song list are uploaded under
        // keys derived from the id, so each singer gets their own media.
        long id = otherUser(2, nickname);
        request("POST", id, "singers/apply", "songName", song, "songRecording", media("singer/" + id + ".amr"),
                "songList", media("singer/" + id + "-list.jpg"));
        // The review passes on the server side with no remark, so the singer counts as approved
        // without anyone acting in the app.
        server().audit(id, "singer", true, null);
        return id;
    }

    /** A song the buyer ordered and the singer sang (accepted with a recording); the order's id. */
    public static long sungSongOrder(long buyer, long singer, String song) {
        request("POST", buyer, "songorders/pub", "targetUserId", String.valueOf(singer), "songName", song);
        // The singer's first received order is taken to be the new one. This holds for a new
        // singer, whose only order is the one just placed.
        long orderId = request("GET", singer, "songorders/receivedOrders").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("songOrderId").getAsLong();
        request("POST", singer, "songorders/accept", "songOrderId", String.valueOf(orderId),
                "songRecording", media("song/" + orderId + ".amr"));
        return orderId;
    }

    /** Sends one API request as the given user; returns the envelope. */
    public static JsonObject request(String method, long userId, String path, String... query) {
        try {
            // Every request carries the user's id and token as query parameters, before the
            // caller's own pairs.
            StringBuilder url = new StringBuilder(server().baseUrl()).append(path)
                    .append("?userId=").append(userId).append("&token=").append(server().token(userId));
            // The arguments are read as key and value pairs. A trailing key without a value is
            // skipped: for a, 1, b only a=1 is sent. Values are URL-encoded and keys are not.
            for (int i = 0; i + 1 < query.length; i += 2) {
                url.append('&').append(query[i]).append('=').append(URLEncoder.encode(query[i + 1], StandardCharsets.UTF_8));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
            c.setRequestMethod(method);
            // Status codes of 400 and above are read from the error stream, so an error envelope
            // still parses and is returned for the caller to check.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return JsonParser.parseString(out.toString(StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            // Connection failures become an AssertionError, so the calling test fails instead of
            // having to declare IOException.
            throw new AssertionError(e);
        }
    }

    /** The server's version data in the app, as the launcher screen leaves it (uploads use its storage keys). */
    public static void versionLoaded() {
        // The version data is fetched with a blocking call and stored as the launcher screen would
        // store it. Screens that upload read their storage keys from it.
        MyApplication.getInstance().setVersionData(app.api.ApiClient.getService().getVersion().blockingFirst().getData());
    }

    /** A small JPEG photo, as a camera or the gallery would hand it over. */
    public static byte[] jpeg() {
        try {
            // The photo is 64 by 48 pixels with one coloured pixel on an otherwise black image,
            // encoded as JPEG through ImageIO.
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            image.setRGB(10, 10, 0xff3366);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A photo uploaded to the media store under the key (as the app's uploader would); its URL. */
    public static String media(String key) {
        try {
            // The media is uploaded with a PUT to the media path under the key. The returned URL
            // is that same path, so callers can use it wherever the app expects a media URL.
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "media/" + key).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.getOutputStream().write(jpeg());
            // Any answer other than 200 fails the test right away, so no later step receives a URL
            // with no file behind it.
            if (c.getResponseCode() != 200) {
                throw new AssertionError("upload refused: " + c.getResponseCode());
            }
            return server().baseUrl() + "media/" + key;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** In the gift dialog the manager shows: sends the gift it offers first, as a man taps send. */
    public static void sendOfferedGift(androidx.fragment.app.FragmentManager fm) {
        com.norviza.clubprogram.view.microphone.GiftDialogFragment dialog = shown(fm, "GiftDialogFragment");
        RecyclerView gifts = dialog.getView().findViewById(goodnight.not.club.R.id.recycleView);
        waitFor("the gift templates", () -> gifts.getAdapter() != null && gifts.getAdapter().getItemCount() > 0);
        // The toasts are cleared first, so that a success toast from an earlier gift cannot end
        // the wait before this gift has been sent.
        org.robolectric.shadows.ShadowToast.reset();
        // The send button sends the first offered gift. The test waits for the template list to
        // fill first, so that there is a gift to send.
        dialog.getView().findViewById(goodnight.not.club.R.id.tv_gift_send).performClick();
        waitFor("the gift to be sent", () -> "送礼成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the fragment manager shows a fragment with the tag and a view; returns it. */
    @SuppressWarnings("unchecked")
    public static <T extends androidx.fragment.app.Fragment> T shown(androidx.fragment.app.FragmentManager fm, String tag) {
        // A fragment counts as shown only once it has a view. The cast to T is unchecked, so
        // asking for the wrong type fails with a ClassCastException in the caller.
        waitFor(tag + " to show", () -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        return (T) fm.findFragmentByTag(tag);
    }

    /** A free-post card (type 3) for the user, so a man's post costs no diamonds; its id. */
    private static String freePost(long userId) {
        // The card is of type 3, with a count of 1. Its id is passed as cardId, so each post uses
        // a new card.
        return server().giveCard(userId, 3, 1);
    }

    /** A text dynamic the user posted from another device; its id. */
    public static String post(long userId, String content) {
        // The dynamic's id is read from data.dynamicId in the response envelope.
        JsonObject env = request("POST", userId, "dynamics/v2", "content", content, "cardId", freePost(userId));
        return env.getAsJsonObject("data").get("dynamicId").getAsString();
    }

    /** A dynamic with photos (URLs joined by ';') the user posted from another device; its id. */
    public static String postPhotos(long userId, String content, String photos) {
        // contentType 1 marks the post as having photos. The photos string holds the URLs,
        // separated by semicolons.
        JsonObject env = request("POST", userId, "dynamics/v2", "content", content, "photo", photos, "contentType", "1",
                "cardId", freePost(userId));
        return env.getAsJsonObject("data").get("dynamicId").getAsString();
    }

    /** A reply of the user to a comment; its id. */
    public static String reply(long userId, String commentId, String content) {
        // Type 2 addresses a comment, while type 1 in comment() below addresses a dynamic. Both
        // return the new id from data.comment.commentId.
        JsonObject env = request("POST", userId, "comments/v2", "targetId", commentId, "type", "2", "content", content);
        return env.getAsJsonObject("data").getAsJsonObject("comment").get("commentId").getAsString();
    }

    /** A comment of the user on a dynamic; its id. */
    public static String comment(long userId, String dynamicId, String content) {
        JsonObject env = request("POST", userId, "comments/v2", "targetId", dynamicId, "type", "1", "content", content);
        return env.getAsJsonObject("data").getAsJsonObject("comment").get("commentId").getAsString();
    }

    /** Sets a profile field on the server and in the signed-in user's stored data. */
    public static void profile(long userId, String field, int value) {
        // The value is set both on the server and in the stored copy, so that screens reading
        // either source agree.
        server().setProfile(userId, field, value);
        UserData data = MyApplication.getInstance().getUserData();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // UserData is converted to a JSON tree, the field is changed, and the tree is converted
        // back. This requires the stored data to contain a userInfo object.
        JsonObject json = gson.toJsonTree(data).getAsJsonObject();
        json.getAsJsonObject("userInfo").addProperty(field, value);
        MyApplication.getInstance().setUserData(gson.fromJson(json, UserData.class));
    }

    /** A woman whose face, avatar and ID card checks passed, as the server stores her. */
    public static void certify(long userId) {
        profile(userId, "isCommunityCertification", 1);
        // The certification is posted on the server as the user. The same card number is then
        // copied into the stored UserData under certification.cardNo.
        JsonObject env = request("POST", userId, "certifications", "realName", "王芳", "cardNo", "11010519491231002X");
        UserData data = MyApplication.getInstance().getUserData();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        JsonObject json = gson.toJsonTree(data).getAsJsonObject();
        JsonObject cert = new JsonObject();
        cert.addProperty("cardNo", "11010519491231002X");
        json.add("certification", cert);
        MyApplication.getInstance().setUserData(gson.fromJson(json, UserData.class));
    }

    /**
     * The main screen on its community tab, opened once the main screen has loaded the user's
     * extra info from the server (as it has long before a person taps the tab).
     */
    public static com.norviza.clubprogram.view.MainActivity openCommunityTab() {
        com.norviza.clubprogram.view.MainActivity main = org.robolectric.Robolectric
                .buildActivity(com.norviza.clubprogram.view.MainActivity.class).setup().get();
        // The test waits for the extra user info before tapping the tab, because the community tab
        // reads it when it opens.
        waitFor("the user's extra info", () -> MyApplication.getInstance().getUserExtInfo() != null);
        main.findViewById(goodnight.not.club.R.id.tab_dynamic).performClick();
        // The tab's fragment is found by the tag tab2. It counts as open only once its view
        // exists.
        waitFor("the community tab", () -> communityTab(main) != null && communityTab(main).getView() != null);
        return main;
    }

    /** The community tab's fragment on the main screen. */
    public static androidx.fragment.app.Fragment communityTab(com.norviza.clubprogram.view.MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("tab2");
    }

    /** Opens the detail of a dynamic as the feed does and waits until it is shown. */
    public static com.norviza.clubprogram.view.community.activity.CommunityDetailActivity openDetail(String dynamicId) {
        android.content.Intent intent = new android.content.Intent().putExtra("dynamicId", dynamicId);
        com.norviza.clubprogram.view.community.activity.CommunityDetailActivity activity = org.robolectric.Robolectric
                .buildActivity(com.norviza.clubprogram.view.community.activity.CommunityDetailActivity.class, intent).setup().get();
        // The detail counts as loaded once its header row shows a non-empty user name, which means
        // the dynamic has arrived from the server.
        waitFor("the dynamic to load", () -> detailHeader(activity) != null
                && ((android.widget.TextView) detailHeader(activity).findViewById(goodnight.not.club.R.id.tv_user_name)).getText().length() > 0);
        return activity;
    }

    /** The dynamic's header on its detail screen (the first row of the comment list). */
    public static View detailHeader(android.app.Activity activity) {
        RecyclerView list = activity.findViewById(goodnight.not.club.R.id.recycleView);
        // A fixed layout pass is needed because under Robolectric the list has no view holders
        // until it is measured and laid out. Without it the header lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    /** Waits until the adapter holds an item matching the condition and returns that row's view. */
    @SuppressWarnings("unchecked")
    public static <T> View row(RecyclerView list, Class<T> type, Predicate<T> which) {
        BaseQuickAdapter<T, ?> adapter = (BaseQuickAdapter<T, ?>) list.getAdapter();
        // The index is held in an array because the lambda writes to it. It stays at -1 until a
        // match is found.
        int[] at = {-1};
        waitFor("the list to show the item", () -> {
            List<T> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (which.test(data.get(i))) {
                    at[0] = i;
                    return true;
                }
            }
            // not on the pages loaded so far: scroll to the end, as a person would, to load more
            if (!data.isEmpty()) {
                list.scrollToPosition(adapter.getItemCount() - 1);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
            }
            return false;
        });
        // The adapter's header rows come before the data, so the data index is shifted by them.
        // For example, with one header, data item 2 sits at adapter position 3.
        int position = at[0] + adapter.getHeaderLayoutCount();
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The row is scrolled into view and laid out again, so that its view holder exists. A row
        // that is still missing fails with its position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " not laid out");
        }
        return holder.itemView;
    }
}
