/*
 * Starts the backend on the configured port with seeded catalogues, finds the app's launcher
 * activity through the package manager, starts it under Robolectric, and prints its view tree and
 * every dialog still showing. Each root is measured and laid out at 1080x1920 before printing, so
 * positions and sizes are filled in. Only visible views are printed, indented two spaces per
 * level.
 */
package com.norviza.clubprogram.launch;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * Not a unit test: starts the backend replacement on loopback where pom.xml points the app's
 * settings, starts the app's LAUNCHER activity (as AndroidManifest.xml declares it) under Robolectric and
 * prints the screen's view tree and any dialog on it. The name does not match surefire's default
 * includes, so `mvn test` skips it; the README gives the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * Started and stopped around each test by this class itself, apart from ClubTestSupport's
     * shared server.
     */
    private BackendServer server;

    @Before
    public void startServers() {
        // pom.xml points the app's settings at this port
        server = BackendServer.start(java.net.URI.create(System.getProperty("club.api.base_url")).getPort());
        // the recharge, gift, report and income catalogues the screens list
        server.seedCatalogs();
    }

    @After
    public void stopServers() {
        server.stop();
    }

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // The query is limited to the app's own package. If several activities declare LAUNCHER,
        // the first match is used.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new AssertionError("no LAUNCHER activity in manifest");
        String name = found.get(0).activityInfo.name;
        // The class name is set on the same intent, so the activity is built from the launcher
        // intent with its action and category intact.
        main.setClassName(app.getPackageName(), name);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup and visible bring the activity up and attach its window. Idling the looper then
        // runs the work it posted while starting.
        Activity activity = Robolectric.buildActivity(cls, main).setup().visible().get();
        ShadowLooper.idleMainLooper();

        StringBuilder out = new StringBuilder();
        out.append("=== ").append(app.getPackageName()).append(" / ").append(name)
           .append(" title=\"").append(activity.getTitle()).append("\"\n");
        dump(layout(activity.getWindow().getDecorView()), 0, out);
        // getShownDialogs lists every dialog shown at some point, so ones already dismissed are
        // skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            out.append("=== dialog ").append(dialog.getClass().getName()).append('\n');
            dump(layout(dialog.getWindow().getDecorView()), 0, out);
        }
        System.out.println(out);
    }

    private static View layout(View root) {
        // EXACTLY specs force the root to 1080x1920 whatever size it asks for. layout then places
        // it at the origin, which fills in every child's bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    private static void dump(View v, int depth, StringBuilder out) {
        // An INVISIBLE or GONE view returns here, so its whole subtree is left out.
        if (v.getVisibility() != View.VISIBLE) return;
        out.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // An id with no resource entry name falls back to hex, so an id of 255 prints
                // #0xff.
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                out.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        // Bounds print as [left,top widthxheight], with left and top relative to the parent, e.g.
        // [0,63 1080x1857].
        out.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
           .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView) out.append(" text=\"").append(((TextView) v).getText()).append('"');
        out.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are printed depth-first in child order, each one level deeper.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, out);
        }
    }
}
