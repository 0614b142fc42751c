/*
 * Drives publishing a community post against the test server. openPublish launches the main
 * screen, switches to the community tab, waits for a readiness condition given by the caller, taps
 * publish and builds the publish screen from the started intent. It returns null when the tap
 * starts nothing. pickPhotos, publish and postsOf feed back the picker's result, fill in the text
 * and tap publish, and read the user's posts from the server. The tests cover a photo post, a
 * voice post, a man's free card, the diamond price and a shortfall, and the gates of
 * certification, VIP and empty text.
 */
package com.norviza.clubprogram.view.club.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lcw.library.imagepicker.activity.ImagePickerActivity;
import com.lcw.library.imagepicker.data.MediaFile;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.club.dialog.DynamicVoiceDialogFragment;
import com.norviza.clubprogram.view.community.CommunityTestData;
import com.norviza.clubprogram.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;

import org.junit.After;
import org.junit.Before;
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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.dialog2.RechargeNoticeDialog;
import app.util.ClubUtils;
import app.util.PermissionList;
import goodnight.not.club.R;

@RunWith(RobolectricTestRunner.class)
public class PublishDynamicActivityTest {

    /**
     * Every openPublish call builds a new main screen and stores it here.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // setUp calls server() before each test.
        server();
    }

    @After
    public void tearDown() {
        // tearDown drains the main looper, so work still queued on the main thread runs before the
        // next test.
        ShadowLooper.idleMainLooper();
    }

    private PublishDynamicActivity openPublish() {
        // The default readiness is true at once, for users whose gate needs nothing refreshed from
        // the server.
        return openPublish(() -> true);
    }

    /**
     * Main screen > community tab > publish icon, once the main screen's refresh of the user and
     * the cards from the server shows (ready); the publish screen, or null when none opened.
     */
    private PublishDynamicActivity openPublish(java.util.function.BooleanSupplier ready) {
        CommunityTestData.versionLoaded();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_dynamic).performClick();
        waitFor("the community tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab2") != null);
        Fragment community = main.getSupportFragmentManager().findFragmentByTag("tab2");
        // Without this wait the tap could be judged on user info from before the refresh, for
        // example a VIP flag still at 0.
        waitFor("the user and cards from the server", ready);
        // Runs pending main-thread work, so the tab reflects the refreshed state before the tap.
        ShadowLooper.idleMainLooper();
        community.getView().findViewById(R.id.iv_publish_dynamic).performClick();
        ShadowActivity.IntentForResult next = Shadows.shadowOf(main).getNextStartedActivityForResult();
        // A null result means the tap started no screen, as the gate test expects.
        if (next == null) {
            return null;
        }
        assertEquals(PublishDynamicActivity.class.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(PublishDynamicActivity.class, next.intent).setup().get();
    }

    /** Picks photos in the gallery for the post (the picker hands back the chosen files). */
    private static void pickPhotos(PublishDynamicActivity activity, int count) throws Exception {
        // Permissions are granted first, so the add-picture tap goes straight to the picker.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionList.getPermissions());
        activity.findViewById(R.id.image_add_pic).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<MediaFile> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File photo = File.createTempFile("photo", ".jpg");
            Files.write(photo.toPath(), CommunityTestData.jpeg());
            // Each picked file is a real temporary JPEG, so the upload sends actual bytes.
            picked.add(new MediaFile(photo.getPath(), "image/jpeg", "Camera", 0, 0, 64, 48));
        }
        // receiveResult hands the list back under selectMedias, as the picker would.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selectMedias", picked));
        ViewGroup container = activity.findViewById(R.id.layout_dynamic_pic_container);
        // the add-picture and add-voice buttons stay at the end of the container
        waitFor("the photos to be uploaded and audited", () -> container.getChildCount() == count + 2);
    }

    private static void publish(PublishDynamicActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_dynamic_content)).setText(text);
        // Runs the main-thread work caused by the new text before the tap.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.layout_summon).performClick();
    }

    private static JsonArray postsOf(long userId) {
        // dynamics/byTime is queried for the user's own id. The tests read index 0 as the post
        // just made.
        return CommunityTestData.request("GET", userId, "dynamics/byTime", "targetUserId", String.valueOf(userId))
                .getAsJsonArray("data");
    }

    @Test
    public void certifiedWomanPublishesAPostWithPhotos() throws Exception {
        long me = signIn(2, "晒照的");
        CommunityTestData.certify(me);
        PublishDynamicActivity activity = openPublish();
        assertEquals("发布动态", ((TextView) activity.findViewById(R.id.tv_summon)).getText().toString());

        pickPhotos(activity, 3);
        ViewGroup container = activity.findViewById(R.id.layout_dynamic_pic_container);
        // a photo opens the preview, another is taken out again
        container.getChildAt(0).performClick();
        // Child 0 is the first photo. With three photos the container holds 3 + 2 children.
        Intent preview = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PreviewDynamicPicActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives all three photos, not just the one that was tapped.
        assertEquals(3, preview.getParcelableArrayListExtra("preMediaList").size());
        // Deleting the third photo leaves two photos plus the two buttons.
        container.getChildAt(2).findViewById(R.id.iv_delete).performClick();
        assertEquals(2 + 2, container.getChildCount());
        publish(activity, "周末的海边");

        waitFor("the publish screen to close", activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // RESULT_OK goes back to the main screen, which started publishing for a result.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        JsonObject post = postsOf(me).get(0).getAsJsonObject();
        assertEquals("周末的海边", post.get("content").getAsString());
        String[] photos = post.get("photo").getAsString().split(";");
        // Only the two photos still shown are posted, joined by semicolons in the photo field.
        assertEquals(2, photos.length);
        String base = System.getProperty("club.media.base_url");
        for (String photo : photos) {
            assertTrue(photo, photo.startsWith(base + "dynamic/") && photo.contains(".jpg?width="));
            // The store key is the URL with the base and the query removed: base +
            // dynamic/a.jpg?width=... gives dynamic/a.jpg.
            byte[] stored = server().mediaObject(photo.substring(base.length(), photo.indexOf('?')));
            assertTrue("the photo is in the media store", stored != null && stored.length > 0);
        }
    }

    @Test
    public void womanWithVoiceVerificationPublishesAVoicePost() throws Exception {
        long me = signIn(2, "声音动态");
        CommunityTestData.certify(me);
        PublishDynamicActivity activity = openPublish();
        activity.findViewById(R.id.image_add_voice).performClick();
        // Without voice verification the voice button is refused with a toast.
        assertEquals("请在【我的】页面完成\"声音认证\"", ShadowToast.getTextOfLatestToast());

        // isVoiceOpen is set on the server and the looper is idled before the button is tapped
        // again.
        CommunityTestData.profile(me, "isVoiceOpen", 1);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.image_add_voice).performClick();
        DynamicVoiceDialogFragment voice = CommunityTestData.shown(activity.getSupportFragmentManager(), "DynamicVoiceDialogFragment");
        voice.getView().findViewById(R.id.iv_center_icon).performClick();
        // the microphone writes the take while the seconds tick
        byte[] clip = "#!AMR\n 十六秒的语音动态".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // The clip bytes are written to the dialog's audioPath, the file it later uploads.
        Files.write(new File(voice.audioPath).toPath(), clip);
        // Advancing the clock by 16.1 seconds lets the counter reach 16, which the duration label
        // and the URL later show.
        ShadowLooper.idleMainLooper(16100, java.util.concurrent.TimeUnit.MILLISECONDS);
        voice.getView().findViewById(R.id.iv_center_icon).performClick();
        ShadowLooper.idleMainLooper();
        // After stopping, the clip is not yet on the post; it appears only once it is sent and
        // uploaded.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.layout_voice).getVisibility());
        voice.getView().findViewById(R.id.iv_send_voice).performClick();
        waitFor("the voice to be uploaded", () -> activity.findViewById(R.id.layout_voice).getVisibility() == android.view.View.VISIBLE);
        assertEquals("16''", ((TextView) activity.findViewById(R.id.tv_duration)).getText().toString());
        // A voice post hides the photo container.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.layout_dynamic_pic_container).getVisibility());

        publish(activity, "听听我的声音");
        waitFor("the publish screen to close", activity::isFinishing);
        JsonObject post = postsOf(me).get(0).getAsJsonObject();
        // The server stores the voice post with contentType 2.
        assertEquals(2, post.get("contentType").getAsInt());
        String url = post.get("photo").getAsString();
        String base = System.getProperty("club.media.base_url");
        // The URL carries the 16 seconds as duration, and the stored object must match the clip
        // byte for byte.
        assertTrue(url, url.startsWith(base + "voice-verification/") && url.endsWith(".amr?duration=16"));
        org.junit.Assert.assertArrayEquals(clip, server().mediaObject(url.substring(base.length(), url.indexOf('?'))));
    }

    @Test
    public void manPaysSixDiamondsOrSpendsAFreeCardAndIsSentToRechargeWhenShort() throws Exception {
        long me = signIn(1, "发动态的男士");
        server().setProfile(me, "vip", 1);
        // The card given here is the one countValidCards(3) counts in the readiness check. The 8
        // diamonds set next must still be there after the first post.
        server().giveCard(me, 3, 7);
        server().setBalance(me, 8);

        // the free card goes first
        PublishDynamicActivity activity = openPublish(() -> MyApplication.getInstance().getUserInfo().getVip() == 1
                && ClubUtils.countValidCards(3) == 1);
        // The readiness wait covers both the VIP flag and the card, so the label is judged on
        // refreshed state. While he holds the card, no price is shown.
        assertEquals("发布动态", ((TextView) activity.findViewById(R.id.tv_summon)).getText().toString());
        publish(activity, "用免费次数");
        waitFor("the publish screen to close", activity::isFinishing);
        // The free card was spent: the balance is still 8 and no valid card is left.
        assertEquals(8, server().balance(me));
        assertEquals(0, CommunityTestData.request("GET", me, "cards/vaild").getAsJsonArray("data").size());

        // then six diamonds a post
        activity = openPublish(() -> MyApplication.getInstance().getUserInfo().getVip() == 1);
        // With no card left, the label shows the price per post.
        assertEquals("发布动态，6钻石/次", ((TextView) activity.findViewById(R.id.tv_summon)).getText().toString());
        publish(activity, "花钻石发");
        // The lambda needs an effectively final reference, so the reassigned variable is copied.
        PublishDynamicActivity paid = activity;
        waitFor("the publish screen to close", paid::isFinishing);
        // The paid post costs 6: 8 - 6 = 2.
        assertEquals(2, server().balance(me));

        // two diamonds are not enough: the recharge prompt, and nothing is posted
        activity = openPublish(() -> MyApplication.getInstance().getUserInfo().getVip() == 1);
        // 2 diamonds are less than the 6-diamond price.
        publish(activity, "钻石不够了");
        HoldPartyBalanceNotEnoughDialogFragment dialog =
                CommunityTestData.shown(activity.getSupportFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
        assertTrue(dialog.isAdded());
        // Still only the two earlier posts.
        assertEquals(2, postsOf(me).size());
    }

    @Test
    public void publishingNeedsCertificationVipAndText() {
        // a woman without certification stays on the feed
        signIn(2, "未认证女士");
        // Each gate signs in a different user before reopening; openPublish builds a new main
        // screen every time.
        assertNull(openPublish());
        assertEquals("人脸认证和实名认证审核通过后，解锁全部功能", ShadowToast.getTextOfLatestToast());

        // a man without VIP is asked to recharge
        signIn(1, "非会员男士");
        assertNull(openPublish());
        assertTrue(ShadowDialog.getLatestDialog() instanceof RechargeNoticeDialog);

        // text is required
        long woman = signIn(2, "认证女士");
        CommunityTestData.certify(woman);
        PublishDynamicActivity activity = openPublish();
        // Text made only of spaces is refused like no text at all.
        publish(activity, "   ");
        assertEquals("请搭配文字发布吸引回复哦！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, postsOf(woman).size());
    }
}
