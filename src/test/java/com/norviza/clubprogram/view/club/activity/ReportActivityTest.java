/*
 * Drives the whole report flow on simulated Android screens against the test server. A reason
 * template is seeded on the server, and the user to report is created there. The test opens that
 * user's homepage and reaches the report screen through the more menu. It then picks the seeded
 * reason, types a remark and adds one photo before submitting. It checks that a success toast
 * appears and that the report screen finishes.
 */
package com.norviza.clubprogram.view.club.activity;

import static com.norviza.clubprogram.ClubTestSupport.newMobile;
import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.lastToast;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.pickPhoto;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.shown;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.view.my.dialog.UserMoreDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import app.util.PermissionList;
import goodnight.not.club.R;

/** Reporting a user from the homepage with a reason, a remark and a picture. */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    @Test
    public void aReportWithAReasonAndAPictureIsSent() {
        // The reason the test later picks is stored as a report template first, so the reason list
        // is sure to contain it.
        server().addItem("reportTemplates", Map.of("name", "骚扰辱骂"));
        // The reported user exists only on the server and is not signed in here; its id reaches
        // the homepage as a string extra.
        long target = server().createUser(newMobile(), 2, "被举报的");
        signIn(1, "举报人");
        UserHomepageActivity home = Robolectric.buildActivity(UserHomepageActivity.class,
                new Intent().putExtra("targetId", String.valueOf(target))).setup().get();
        // Waiting for a non-empty nickname makes sure the profile has been loaded before the more
        // menu is used.
        waitFor("the homepage", () -> ((TextView) home.findViewById(R.id.tv_nick_name)).getText().length() > 0);
        home.findViewById(R.id.iv_more).performClick();
        // The dialog's first button asks for the report screen, and start launches the intent the
        // homepage produced.
        shown(home.getSupportFragmentManager(), UserMoreDialogFragment.class).getView().findViewById(R.id.tv_button_first).performClick();
        ReportActivity report = start(ReportActivity.class, waitForStarted(home));
        // Media permissions are granted before the add-picture tap, so picking a photo can go
        // straight to the picker.
        shadowOf(report.getApplication()).grantPermissions(PermissionList.getMediaPermissions());

        ViewGroup reasons = report.findViewById(R.id.layout_report_type_container);
        // A one-element array lets the lambda below hand back the matching view, because a lambda
        // cannot assign a local variable.
        View[] reason = new View[1];
        // The reasons load asynchronously, so the scan is repeated until a child's text equals the
        // seeded name; if several match, the last one wins.
        waitFor("the reasons", () -> {
            for (int i = 0; i < reasons.getChildCount(); i++) {
                if ("骚扰辱骂".equals(((TextView) reasons.getChildAt(i)).getText().toString())) {
                    reason[0] = reasons.getChildAt(i);
                }
            }
            return reason[0] != null;
        });
        reason[0].performClick();
        ((EditText) report.findViewById(R.id.et_report_remark)).setText("深夜反复骚扰");
        ViewGroup pictures = report.findViewById(R.id.layout_report_pic_container);
        // The count before the pick lets the wait below require exactly one added picture view,
        // whatever the container held at first.
        int before = pictures.getChildCount();
        report.findViewById(R.id.image_add_pic).performClick();
        pickPhoto(report, waitForStarted(report));
        waitFor("the picture", () -> pictures.getChildCount() == before + 1);
        // Pending main-thread work runs here so that the remark and the picture are settled before
        // submitting.
        ShadowLooper.idleMainLooper();

        report.findViewById(R.id.tv_submit_report).performClick();
        // Success shows only as a toast, and once it appears the screen must also be finishing.
        waitFor("the report", () -> "举报成功".equals(lastToast()));
        assertEquals(true, report.isFinishing());
    }
}
