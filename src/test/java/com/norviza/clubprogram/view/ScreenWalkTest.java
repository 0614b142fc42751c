/*
 * Walks a new install by touch from the loading screen's consent dialog through SMS sign-in to
 * every main tab and the recharge dialog. touch is the only input: it lays out, scrolls the target
 * into view, checks it, hit-tests its middle with topmostClickable and dispatches a down/up pair
 * there. assertShowsEveryControl checks the whole view tree through walk. walk passes a scrolls
 * flag down from any scrolling container, so check skips the on-screen test for views inside one.
 * Faults collect into a list, so one assertion reports every bad control. Native graphics and a
 * fixed screen qualifier give real pixel positions to compare with the decor view's size.
 */
package com.norviza.clubprogram.view;

import static com.norviza.clubprogram.ClubTestSupport.newMobile;
import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norviza.clubprogram.view.club.activity.CallPeer;
import com.norviza.clubprogram.view.club.fragment.ClubFragment;
import com.norviza.clubprogram.view.community.activity.VoiceMeetFragment;
import com.norviza.clubprogram.view.community.fragment.CommunityFragment;
import com.norviza.clubprogram.view.login.activity.LoadingActivity;
import com.norviza.clubprogram.view.login.activity.LoginActivity;
import com.norviza.clubprogram.view.microphone.MicTestSupport;
import com.norviza.clubprogram.view.microphone.fragment.ChatSummonFragment;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.util.ClubUtils;
import goodnight.not.club.R;

/**
 * The way in from the launcher on a 360 x 740 dp phone, by touch only: consent, sign-in and each
 * tab. Every control a screen shows must have a size, lie on the screen (or in something that
 * scrolls) and take the touch aimed at its middle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-xhdpi")
public class ScreenWalkTest {

    @Test
    public void aNewInstallIsWalkedByTouchFromConsentThroughSignInToEveryTab() {
        server();
        // a woman on the voice square, so the first tab lists a card
        CallPeer.voiceWoman("小美");
        // and packs in the shop
        CallPeer.diamondsOnSale();
        MicTestSupport.payTemplates();
        // Marked as a first launch, the loading screen opens the consent dialog awaited next.
        ClubUtils.setNotFirstIn(false);
        ShadowChoreographer.setPaused(true);
        // visible() attaches the window, so views get real sizes and dispatched touches reach
        // them.
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().visible().get();
        waitFor("the consent notice", () -> loading.getSupportFragmentManager().findFragmentByTag("PersonalDialogFragment") != null);
        // The consent dialog has its own window, so its controls are looked up and touched under
        // that window's decor view, not the activity's.
        View consent = ((DialogFragment) loading.getSupportFragmentManager().findFragmentByTag("PersonalDialogFragment"))
                .getDialog().getWindow().getDecorView();
        touch(consent, R.id.tv_confirm);

        // The login screen is built from the intent the loading screen really started after
        // consent.
        Intent toLogin = waitForStarted(loading);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().visible().get();
        String mobile = newMobile();
        // The account exists with this number before the code is requested.
        server().createUser(mobile, 1, "阿行");
        View screen = login.getWindow().getDecorView();
        touch(screen, R.id.et_mobile);
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        touch(screen, R.id.checkbox);
        touch(screen, R.id.im_check_mobile);
        // The server records the code it sends; the test polls until there is one.
        waitFor("the SMS code", () -> server().lastCode(mobile) != null);
        touch(screen, R.id.et_code);
        ((EditText) login.findViewById(R.id.et_code)).setText(server().lastCode(mobile));

        Intent toMain = waitForStarted(login);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().visible().get();
        View mainScreen = main.getWindow().getDecorView();
        // tabs and pages are parallel: tabs[i] must show pages[i].
        int[] tabs = {R.id.tab_list, R.id.tab_dynamic, R.id.tab_message, R.id.tab_my, R.id.tab_call};
        Class<?>[] pages = {ChatSummonFragment.class, CommunityFragment.class, ClubFragment.class, MyFragment.class, VoiceMeetFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            // the notice the main screen opens first (teen mode) is closed the way a user would
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only dialogs actually showing are closed, each through its tv_cancel; a showing
                // dialog without one fails inside touch.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                    touch(((DialogFragment) f).getDialog().getWindow().getDecorView(), R.id.tv_cancel);
                }
            }
            touch(mainScreen, tabs[i]);
            Class<?> page = pages[i];
            // Any fragment of the class that isVisible counts here, unlike MainActivityTest's
            // lookup by tag.
            waitFor(page.getSimpleName(), () -> main.getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> page.isInstance(f) && f.isVisible()));
            // Half a second lets the page's first load change the layout before the check, so the
            // loaded page is what gets checked.
            long settled = System.currentTimeMillis() + 500;
            waitFor("the page's first load", () -> System.currentTimeMillis() > settled);
            assertShowsEveryControl(mainScreen);
        }
        // The card arrives later than the tab; once it shows, the screen is checked again so the
        // card's controls are covered.
        waitFor("the woman's card on the voice square", () -> withText(mainScreen, "小美") != null);
        assertShowsEveryControl(mainScreen);

        // My > wallet opens the recharge dialog, which lays the shop's packs out in a grid
        touch(mainScreen, R.id.tab_my);
        touch(mainScreen, R.id.rl_diamond);
        // Waits until the latest dialog's grid holds at least two children, that is two packs laid
        // out.
        waitFor("the packs", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.grid_layout_recharge) != null
                && ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.grid_layout_recharge)).getChildCount() >= 2);
        // One more frame so the grid's children get their sizes before they are checked.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertShowsEveryControl(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Touches the middle of the view with that id, as a finger would, after checking it can be seen there. */
    private static void touch(View screen, int id) {
        // a frame lays out what the last touch changed
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        View target = screen.findViewById(id);
        // a user scrolls a control into view before touching it
        target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), true);
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        List<String> faults = new ArrayList<>();
        // scrolls is false: once scrolled into view the target must lie wholly on the screen.
        check(screen, target, false, faults);
        assertTrue(faults.toString(), faults.isEmpty());
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The middle in window coordinates: a view at 40,600 sized 200x80 is touched at 140,640.
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        // The view that would take the touch there must be the target, a view inside it, or a
        // clickable ancestor of it; otherwise the message names what covers it.
        View hit = topmostClickable(screen, (int) x, (int) y);
        assertTrue(name(target) + " is covered by " + (hit == null ? "nothing that takes a touch" : name(hit)),
                hit != null && (hit == target || isInside(hit, target) || isInside(target, hit)));
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap, not a drag; both events are
        // recycled after dispatch.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        screen.dispatchTouchEvent(down);
        screen.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        // Runs the work the click posted, such as starting the next screen.
        ShadowLooper.idleMainLooper();
    }

    private static void assertShowsEveryControl(View screen) {
        List<String> faults = new ArrayList<>();
        walk(screen, screen, false, faults);
        assertTrue(faults.toString(), faults.isEmpty());
    }

    private static void walk(View screen, View v, boolean scrolls, List<String> faults) {
        // A view that is not VISIBLE is skipped with its whole subtree, so hidden controls are
        // never faults here.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Clickable views and any TextView with text are checked, labels included, because they
        // must be seen too.
        if (v.isClickable() || (v instanceof TextView && ((TextView) v).getText().length() > 0)) {
            check(screen, v, scrolls, faults);
        }
        if (v instanceof ViewGroup) {
            // Once an ancestor scrolls, every descendant counts as scrollable; ViewPager is
            // matched by class name, so any class with that in its name counts.
            boolean inner = scrolls || v instanceof ScrollView || v instanceof NestedScrollView
                    || v instanceof AbsListView || v instanceof RecyclerView || v.getClass().getName().contains("ViewPager");
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                walk(screen, ((ViewGroup) v).getChildAt(i), inner, faults);
            }
        }
    }

    /** A control with no size, or out of the screen where nothing scrolls it in. */
    private static void check(View screen, View v, boolean scrolls, List<String> faults) {
        // isShown needs every ancestor visible too; null means the id was not found under the
        // screen.
        if (v == null || !v.isShown()) {
            faults.add(v == null ? "missing" : name(v) + " hidden");
            return;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // A zero-sized view is reported for its size and not also tested for position.
        if (v.getWidth() == 0 || v.getHeight() == 0) {
            faults.add(name(v) + " is " + v.getWidth() + "x" + v.getHeight() + " px");
        } else if (!scrolls && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > screen.getWidth() || at[1] + v.getHeight() > screen.getHeight())) {
            faults.add(name(v) + " lies off the screen at " + at[0] + "," + at[1]);
        }
    }

    private static View topmostClickable(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Bounds are half-open, so a point on the right or bottom edge is outside.
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            // Later children draw on top, so they are tried first and the first hit wins.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View hit = topmostClickable(((ViewGroup) v).getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // A view that is not clickable returns null even when the point is inside it, so the
        // search falls through to siblings beneath it and then to a clickable parent.
        return v.isClickable() ? v : null;
    }

    private static boolean isInside(View v, View group) {
        // Climbs while the parent is a View, so it stops at the window root.
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == group) {
                return true;
            }
        }
        return false;
    }

    private static String name(View v) {
        // The resource entry name when the view has an id, otherwise its class name; used in fault
        // messages.
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }
}
