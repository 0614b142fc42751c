/*
 * Helpers shared by the test classes. signIn builds on server and launchedAndConsented. waitFor
 * underlies waitForStarted and the other classes' async checks. The server and the number counter
 * are statics, so every test in the JVM shares them.
 */
package com.norviza.clubprogram;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.norviza.clubprogram.entiy.login.UserData;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.util.ClubUtils;
import backend.BackendServer;

/**
 * What the tests share: one backend replacement per test JVM, on the port of the base URL that
 * pom.xml sets (the app reads it when its Application starts), fresh phone numbers, signing a user in the way LoginActivity leaves the
 * app, and running the main looper while the app's background threads work.
 */
public final class ClubTestSupport {
    /**
     * Started lazily by server() and never stopped here, so every test in the JVM talks to the
     * same backend and sees the data earlier tests left.
     */
    private static BackendServer server;
    /**
     * incrementAndGet gives 1001 first, so numbers start at 13800001001 and never repeat within
     * one JVM.
     */
    private static final AtomicInteger NUMBERS = new AtomicInteger(1000);

    private ClubTestSupport() {
    }

    /**
     * Synchronized, so two threads asking at once still start only one server on the port.
     */
    public static synchronized BackendServer server() {
        if (server == null) {
            // the port of the base URL that pom.xml gives the app
            server = BackendServer.start(java.net.URI.create(System.getProperty("club.api.base_url")).getPort());
        }
        return server;
    }

    /**
     * The app as the launcher leaves it: LoadingActivity ran in this process (BaseActivity sends any
     * other screen back to it otherwise) and stored the version data, and the user consented, so the
     * chat services run.
     */
    public static void launchedAndConsented() {
        server();
        com.norviza.clubprogram.application.MyApplication.startupState = 1;
        ClubUtils.setNotFirstIn(true);
        com.norviza.clubprogram.application.MyApplication.getInstance().initServices();
        // the version data LoadingActivity's check stores
        com.norviza.clubprogram.application.MyApplication.getInstance().setVersionData(
                app.api.ApiClient.getService().getVersion().blockingFirst().getData());
    }

    /** A phone number no earlier test used. */
    public static String newMobile() {
        return "1380000" + NUMBERS.incrementAndGet();
    }

    /**
     * Creates a registered user on the backend and leaves this device as an earlier login left it:
     * user data stored, logged-in flag set, launched and consented (see launchedAndConsented).
     */
    public static long signIn(int sex, String nickname) {
        BackendServer s = server();
        long id = s.createUser(newMobile(), sex, nickname);
        s.login(id);
        // The map is turned into JSON and parsed back, so UserData gets its fields by their JSON
        // names, as from a login response. The backend's token and userSig for this id go in with
        // it.
        UserData data = new Gson().fromJson(new Gson().toJson(Map.of(
                "isUserExist", "1",
                "userInfo", Map.of("userId", String.valueOf(id), "token", s.token(id), "userSig", s.userSig(id),
                        "nickname", nickname, "sex", sex, "type", 1))), UserData.class);
        com.norviza.clubprogram.application.MyApplication.getInstance().setUserData(data);
        com.norviza.clubprogram.application.MyApplication.getInstance().setLoggedIn(true);
        launchedAndConsented();
        return id;
    }

    /**
     * Runs the main looper until the condition holds; the app's requests run on other threads. The
     * clock moves a frame at a time, so delayed posts and (with a paused Choreographer) frames run.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The wait is bounded by 15000 ms of wall-clock time, not looper time. On timeout the
        // failure also names the last toast the app showed.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            // Each pass moves the main-looper clock 16 ms, about one frame, then sleeps 10 ms of
            // real time so background threads can post their results.
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt restores the flag and returns without checking the condition again
                // or failing.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Runs whatever is due once the condition holds, including when it held from the start;
        // UriRouterTest relies on this to drain posted work.
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the activity starts another one and returns that intent. */
    public static Intent waitForStarted(Activity activity) {
        // A one-element array lets the lambda keep the popped intent. getNextStartedActivity
        // removes the intent, so a second call would not see it.
        Intent[] started = new Intent[1];
        waitFor("an activity to start", () -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
