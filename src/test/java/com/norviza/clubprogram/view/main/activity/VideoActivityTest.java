/*
 * Checks the full-screen media viewers. The opened helper starts each viewer through the app's own
 * static starter from a blank activity, then builds the started intent. VideoActivity must show
 * the player for video addresses or typed video messages, and the image view for pictures. In
 * assignment mode it shows an operation bar whose share tap goes to the server. NewVideoActivity
 * plays a dynamic's media from a Gson-built DynamicData. Both player screens must register with
 * GSYVideoManager and set FLAG_SECURE.
 */
package com.norviza.clubprogram.view.main.activity;

import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import goodnight.not.club.R;

/** A video or an image opened full screen, and the assignment mode's share. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /** Taps a view and lets the frame pass (the click binding takes one tap a frame). */
    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static final String MEDIA = System.getProperty("club.media.base_url");

    /** The viewer as the app's starter opens it from a screen (a dynamic, a chat, a homepage). */
    private static <T extends Activity> T opened(Class<T> type, java.util.function.Consumer<Activity> starter) {
        // A blank activity gives the starter a real Context; its shadow records the intent the
        // starter fires.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(from);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        // Checking the target class first means a starter that opens the wrong screen fails here,
        // not later as a missing view.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static boolean secure(Activity a) {
        // FLAG_SECURE keeps the window out of screenshots and screen recording; the helper tests
        // that single bit of the window flags.
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void aVideoPlaysFullScreenAndAnImageShowsInsteadOfThePlayer() {
        signIn(1, "看视频");
        // An address ending in .mp4 selects the player. Without assignment arguments the operation
        // bar stays hidden.
        VideoActivity video = opened(VideoActivity.class, from -> VideoActivity.startWithVideoUrl(from, MEDIA + "dynamic/a.mp4"));
        View player = video.findViewById(R.id.video_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.layout_video_operation).getVisibility());
        // GSYVideoManager's listener is the view that currently owns playback, so the same player
        // object must be registered there.
        assertSame("the player took the playback slot", player, GSYVideoManager.instance().listener());
        assertTrue(secure(video));

        // A .jpg address hides the player and shows the image view in its place.
        VideoActivity image = opened(VideoActivity.class, from -> VideoActivity.startWithVideoUrl(from, MEDIA + "pm/images/b.jpg"));
        assertEquals(View.VISIBLE, image.findViewById(R.id.imageView).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.video_player).getVisibility());

        // a chat's video message (type 1) plays even without .mp4 in its address
        VideoActivity typed = opened(VideoActivity.class, from -> VideoActivity.startWithVideoUrlAndType(from, MEDIA + "pm/video/c", 1));
        assertEquals(View.VISIBLE, typed.findViewById(R.id.video_player).getVisibility());
    }

    @Test
    public void anAssignmentShareTheServerRefusesShowsItsMessageAndAStoryVideoSharesNothing() {
        signIn(2, "分享任务");
        // In assignment mode the operation bar shows, but its chat and unlock entries stay hidden.
        // The share tap goes to the server, whose refusal text is shown as a toast.
        VideoActivity game = opened(VideoActivity.class, from -> VideoActivity.startWithAssignment(from, MEDIA + "dynamic/g.mp4", 1, "404", 2, 1));
        assertEquals(View.VISIBLE, game.findViewById(R.id.layout_video_operation).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.layout_chat).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.layout_unlock).getVisibility());
        tap(game.findViewById(R.id.layout_share));
        waitFor("the server's answer", () -> "红包不存在".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing toasts makes the later assertNull see only what the second viewer produced.
        ShadowToast.reset();
        // This call differs from the first only in the address, the id and the fourth argument.
        // With these values the share tap must produce no toast.
        VideoActivity own = opened(VideoActivity.class, from -> VideoActivity.startWithAssignment(from, MEDIA + "dynamic/o.mp4", 1, "405", 1, 1));
        tap(own.findViewById(R.id.layout_share));
        waitFor("nothing", () -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLoopingViewerPlaysTheDynamicsMediaWithScreenshotsBlocked() {
        signIn(1, "循环看");
        // Only the photo field is set in the JSON, so every other DynamicData field keeps Gson's
        // default and the viewer must cope with that.
        DynamicData dynamic = new Gson().fromJson("{\"photo\":\"" + MEDIA + "dynamic/l.mp4\"}", DynamicData.class);
        NewVideoActivity viewer = Robolectric.buildActivity(NewVideoActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewVideoActivity.class).putExtra("dynamicData", dynamic)).setup().get();
        View player = viewer.findViewById(R.id.video_player);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertSame(player, GSYVideoManager.instance().listener());
        assertTrue(secure(viewer));
        // The left title button closes the viewer directly.
        tap(viewer.findViewById(R.id.tv_left));
        assertTrue(viewer.isFinishing());
    }
}
