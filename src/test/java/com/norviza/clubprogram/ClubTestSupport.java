package com.norviza.clubprogram;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.norviza.clubprogram.entiy.login.UserData;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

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
    private static BackendServer server;
    private static final AtomicInteger NUMBERS = new AtomicInteger(1000);

    private ClubTestSupport() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            // the port of the base URL that pom.xml gives the app
            server = BackendServer.start(java.net.URI.create(System.getProperty("club.api.base_url")).getPort());
        }
        return server;
    }

    /** A phone number no earlier test used. */
    public static String newMobile() {
        return "1380000" + NUMBERS.incrementAndGet();
    }

    /**
     * Creates a registered user on the backend and leaves this device as an earlier login left it:
     * consent given, user data stored, logged-in flag set, the chat services started.
     */
    public static long signIn(int sex, String nickname) {
        BackendServer s = server();
        long id = s.createUser(newMobile(), sex, nickname);
        s.login(id);
        UserData data = new Gson().fromJson(new Gson().toJson(Map.of(
                "isUserExist", "1",
                "userInfo", Map.of("userId", String.valueOf(id), "token", s.token(id), "userSig", s.userSig(id),
                        "nickname", nickname, "sex", sex, "type", 1))), UserData.class);
        com.norviza.clubprogram.application.MyApplication.getInstance().setUserData(data);
        ClubUtils.setNotFirstIn(true);
        com.norviza.clubprogram.application.MyApplication.getInstance().setLoggedIn(true);
        // what MyApplication.onCreate starts for a user who consented earlier
        com.norviza.clubprogram.application.MyApplication.getInstance().initServices();
        return id;
    }

    /** Runs the main looper until the condition holds; the app's requests run on other threads. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the activity starts another one and returns that intent. */
    public static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor("an activity to start", () -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
