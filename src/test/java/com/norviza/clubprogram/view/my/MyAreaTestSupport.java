/*
 * Shared steps for the My-tab and money-screen tests. newProcess must run before signing in.
 * launchMain and openMyTab then follow the app's real route, Loading to Main to the My tab. The
 * helpers that wait (shown, row, position) poll through waitFor and hand back what the poll found
 * through a one-slot array. pickPhoto, pickVideo and request play the roles of the device's
 * pickers and of other clients, and imageUrl reads what Glide was asked to load.
 */
package com.norviza.clubprogram.view.my;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daltelix.AdapterCallBack;
import com.daltelix.chat.AdapterClient;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcw.library.imagepicker.data.MediaFile;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.login.activity.LoadingActivity;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import goodnight.not.club.R;

/**
 * What the tests of the My tab and the money screens share: the route Loading > Main(tab_my), the
 * device's side of pickers and recorders, requests other users' devices send, and reading screens.
 */
public final class MyAreaTestSupport {

    private MyAreaTestSupport() {
    }

    /**
     * Leaves nothing of an earlier test's screens and user behind, as a new process would: screens
     * Robolectric never destroyed stay subscribed to the app's event bus (the bus is new), and the IM
     * session of that test's user is logged out. Call before a test signs in.
     */
    public static void newProcess() {
        // EventBus keeps its default bus in a static field; nulling it makes the next
        // EventBus.getDefault() build a new bus, so leftover screens' subscriptions stay on the
        // old one and never receive this test's events.
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Logout is asked for only when a session exists, and every callback is empty, so its
        // outcome is neither awaited nor checked.
        if (AdapterClient.getInstance().isLoggedIn()) {
            AdapterClient.getInstance().logout(new AdapterCallBack() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(int code, String error) {
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
    }

    /** Launches the app for the signed-in user as the launcher does and returns the main screen it opens. */
    public static MainActivity launchMain() {
        // The loading screen runs its startup logic in setup, then starts the next screen;
        // waitForStarted returns that intent.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent main = waitForStarted(loading);
        // Fails here if the loading screen routed anywhere but the main screen, for example when
        // no user is signed in.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Building Main from the very intent Loading produced keeps any extras Loading put on it.
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Taps the My tab of the main screen and returns its page. */
    public static MyFragment openMyTab(MainActivity main) {
        // The click only schedules the fragment transaction; idling the main looper commits it so
        // the tag lookup below can find the page.
        main.findViewById(R.id.tab_my).performClick();
        ShadowLooper.idleMainLooper();
        // The My page is looked up by the tag the main screen gives it.
        MyFragment my = (MyFragment) main.getSupportFragmentManager().findFragmentByTag("tab4");
        assertNotNull("the My tab", my);
        // Any activities opened while the tab came up are discarded, so a test's later
        // waitForStarted sees only what its own tap starts.
        dropStarted(main);
        return my;
    }

    /** Forgets the activities started so far, so the next waitForStarted sees the one a tap starts. */
    public static void dropStarted(Activity activity) {
        // Each call removes and returns the oldest started intent, so the loop ends when the queue
        // is empty.
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** The fragment of this class the manager shows, waiting until it is added. */
    public static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        // A lambda cannot assign a local variable, so the match is carried out through this
        // one-element array.
        Object[] found = new Object[1];
        waitFor(type.getSimpleName() + " to show", () -> {
            List<Fragment> fragments = fm.getFragments();
            // Searching from the end returns the most recently added instance when an old one of
            // the same class is still in the list.
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment f = fragments.get(i);
                // A fragment on its way out, or one whose view is not yet created, does not count
                // as shown.
                if (type.isInstance(f) && f.isAdded() && !f.isRemoving() && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    /** The row view of a list at this adapter position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // Scrolling only requests a layout; findViewByPosition returns null until the row is
        // actually laid out, so the lookup is polled.
        list.scrollToPosition(position);
        View[] found = new View[1];
        waitFor("row " + position, () -> (found[0] = list.getLayoutManager().findViewByPosition(position)) != null);
        return found[0];
    }

    /** The adapter position of the first item that passes the test, waiting for the list to hold one. */
    public static <T> int position(BaseQuickAdapter<T, ?> adapter, Predicate<T> test) {
        // The index starts at -1 and is replaced by the first match the poll finds.
        int[] found = {-1};
        waitFor("a matching list item", () -> {
            List<T> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                if (test.test(data.get(i))) {
                    // getData indexes items only, while the list's positions also count header
                    // views; with one header, data index 2 becomes adapter position 3.
                    found[0] = i + adapter.getHeaderLayoutCount();
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Starts the activity an intent names, as the system would. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Asserting the target first makes a tap that opened the wrong screen fail with a clear
        // message instead of building the wrong activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Answers an image picker the screen opened with a fresh JPEG photo, as the user picking one. */
    public static File pickPhoto(Activity screen, Intent picker) {
        // nanoTime in the name keeps files from repeated picks in one test apart.
        File photo = new File(screen.getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 300 by 300 bitmap compressed at quality 90 gives a real, decodable JPEG
            // file.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ArrayList<String> items = new ArrayList<>();
        items.add(photo.getPath());
        ArrayList<MediaFile> medias = new ArrayList<>();
        // The MediaFile's width and height, 300 by 300, match the bitmap written above.
        medias.add(new MediaFile(photo.getPath(), "image/jpeg", "cache", 0, photo.lastModified(), 300, 300));
        // receiveResult delivers the result to the screen's onActivityResult under the request
        // code it used for this picker intent, with the selected paths under the extras the screen
        // reads.
        Shadows.shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("selectItems", items).putParcelableArrayListExtra("selectMedias", medias));
        return photo;
    }

    /**
     * What another device or the server's own side does, sent straight to the backend in the user's
     * session: the answer's data (a JSON value), failing on any answer but success.
     */
    public static JsonElement request(String method, long userId, String path, String... query) {
        try {
            // Every request carries the user's id and the server's token for that user, so the
            // backend treats it as coming from that user's session.
            StringBuilder url = new StringBuilder(server().baseUrl()).append(path)
                    .append("?userId=").append(userId).append("&token=").append(server().token(userId));
            // Query arguments come as name and value pairs; values are URL-encoded, names are not,
            // and an odd trailing name is skipped, so ("page", "1") adds "&page=1".
            for (int i = 0; i + 1 < query.length; i += 2) {
                url.append('&').append(query[i]).append('=').append(URLEncoder.encode(query[i + 1], StandardCharsets.UTF_8));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url.toString()).openConnection();
            c.setRequestMethod(method);
            // For status 400 and above the error stream is read instead, so the body is still
            // parsed and shown in the assertion message.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                // Only code 1 counts as success; the message includes the path and the whole
                // answer.
                assertEquals(path + ": " + answer, 1, answer.get("code").getAsInt());
                return answer.get("data");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Answers the picker with a recorded MP4 clip of this length, as the user picking one from the gallery. */
    public static File pickVideo(Activity screen, Intent picker, int seconds) {
        // nanoTime keeps clip names from repeated picks apart.
        File clip = new File(screen.getCacheDir(), "clip" + System.nanoTime() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // The bytes are there only so the file exists; what the app reads about the clip comes
            // from the metadata registered below.
            out.write("\0\0\0\u0018ftypmp42 a short clip".getBytes(StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // what the device's media framework reads from such a file
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ArrayList<MediaFile> medias = new ArrayList<>();
        // seconds * 1000L is computed as a long to fit MediaFile's duration, and 720 by 1280 match
        // the metadata registered above.
        medias.add(new MediaFile(clip.getPath(), "video/mp4", "cache", seconds * 1000L, clip.lastModified(), 720, 1280));
        ArrayList<String> items = new ArrayList<>();
        items.add(clip.getPath());
        Shadows.shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("selectItems", items).putParcelableArrayListExtra("selectMedias", medias));
        return clip;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The URL Glide was last asked to load into the view (its request's model). */
    public static String imageUrl(ImageView view) {
        // Glide keeps the request it last started for a view in the view's glide_tag tag.
        Object request = view.getTag(R.id.glide_tag);
        try {
            // With a thumbnail, the tag holds a coordinator, and the requested URL is on its
            // full-size request.
            if (request instanceof com.bumptech.glide.request.ThumbnailRequestCoordinator) {
                request = field(request, "full");
            }
            // A view Glide never loaded into has no tag and gives null.
            return request == null ? null : String.valueOf(field(request, "model"));
        } catch (ReflectiveOperationException e) {
            // Reflection failing here means the request class has no such field, which fails the
            // test as an assertion.
            throw new AssertionError(e);
        }
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, not its superclasses, and
     * setAccessible opens the private field for reading.
     */
    private static Object field(Object o, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
