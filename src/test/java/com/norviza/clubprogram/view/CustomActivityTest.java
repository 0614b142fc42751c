/*
 * Drives the update offer end to end against the test server. Each test publishes a release
 * through the config keys and signs in so the launch check stores it. It then opens settings, taps
 * "about" and inspects the CustomActivity that tap starts. The download test first uploads the APK
 * bytes by HTTP PUT, then waits for the install intent and compares the cached file with those
 * bytes. The @After method sets the version back to "0" so later tests see no offer.
 */
package com.norviza.clubprogram.view;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norviza.clubprogram.view.my.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import goodnight.not.club.R;

/** Settings' "about" offers a newer server version in the update dialog, which downloads and installs it. */
@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {

    /** Taps a view and lets the frame pass (the click binding takes one tap a frame). */
    private static void tap(View view) {
        // performClick alone leaves posted work queued; idling the main looper runs it, so the
        // next tap falls in a later frame and is not dropped by the one-tap-per-frame binding.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * release publishes this as the update content, and the download test expects the dialog to
     * show it unchanged.
     */
    private static final String NOTES = "1. 修复已知问题\n2. 优化体验";

    @After
    public void noNewerRelease() {
        // Runs after every test, so a stored release never carries into the next one; "0" is the
        // same version the no-update test uses to mean nothing newer.
        server().setConfig("androidLatestVersion", "0");
        server().setConfig("androidDownloadUrl", null);
        server().setConfig("androidUpdateContent", null);
        server().setConfig("androidIsForce", 0);
    }

    /** The server offers this release; the launch check (signIn) stores it. */
    private static void release(String version, String apkUrl, int force) {
        server().setConfig("androidLatestVersion", version);
        server().setConfig("androidDownloadUrl", apkUrl);
        server().setConfig("androidUpdateContent", NOTES);
        server().setConfig("androidIsForce", force);
        // The config is set before signIn because the release the app keeps is the one the sign-in
        // check reads.
        signIn(1, "升级的人");
    }

    /** Taps "about" in settings and returns the update dialog it opened, or null. */
    private static CustomActivity about() {
        // A fresh settings screen each call, so the "about" tap acts on the release stored by the
        // latest signIn.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings.findViewById(R.id.layout_about));
        // getNextStartedActivity consumes the intent; null means the tap started nothing, which
        // the no-update test asserts.
        Intent offer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (offer == null) {
            return null;
        }
        assertEquals(CustomActivity.class.getName(), offer.getComponent().getClassName());
        // The dialog is built from the captured intent so it gets the same extras settings put in
        // it.
        return Robolectric.buildActivity(CustomActivity.class, offer).setup().get();
    }

    @Test
    public void aNewerVersionIsOfferedWithItsNotesThenDownloadedAndInstalled() throws Exception {
        // Any bytes serve; the test only checks that the download yields exactly these.
        byte[] apk = "PK\3\4 club release 2".getBytes("UTF-8");
        String url = server().baseUrl() + "media/app/club-2.apk";
        // The APK is stored on the test server first, so the URL in the release config resolves to
        // these bytes.
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(apk);
        }
        assertEquals(200, put.getResponseCode());
        release("2", url, 0);

        CustomActivity dialog = about();
        assertEquals(NOTES, ((TextView) dialog.findViewById(R.id.tv_info)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        tap(dialog.findViewById(R.id.tv_update));

        Application app = RuntimeEnvironment.getApplication();
        Intent[] install = new Intent[1];
        // The download is not finished when the tap returns, so the test polls; the one-slot array
        // lets the lambda hand the intent out, since a lambda cannot assign a local.
        waitFor("the installer", () -> (install[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The cached file is found by the last path segment of the install intent's URI under
        // cacheDir/update_apk; a mismatch makes readAllBytes throw.
        File downloaded = new File(new File(app.getCacheDir(), "update_apk"), install[0].getData().getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        // Once the installer has been started, the button is expected to show this label again.
        assertEquals("立即更新", ((TextView) dialog.findViewById(R.id.tv_update)).getText().toString());
    }

    @Test
    public void noNewerVersionShowsNoBadgeAndAboutOpensNothing() {
        release("0", null, 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With version "0" the new-version badge in settings stays GONE.
        assertEquals(View.GONE, settings.findViewById(R.id.tv_new_version_notice).getVisibility());
        assertNull(about());
    }

    @Test
    public void aForcedReleaseWithoutApkCannotBeCancelledAndOpensTheMarket() {
        // Forced, with no download URL: with nothing to fetch, the update tap must open the store
        // page instead.
        release("3", null, 1);
        CustomActivity dialog = about();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        tap(dialog.findViewById(R.id.tv_update));
        // The shadow of the dialog activity is read because that activity starts the market
        // intent.
        Intent market = Shadows.shadowOf(dialog).getNextStartedActivity();
        assertEquals("market://details?id=" + RuntimeEnvironment.getApplication().getPackageName(), market.getDataString());
    }
}
