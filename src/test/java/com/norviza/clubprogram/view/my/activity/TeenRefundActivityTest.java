/*
 * Walks a guardian's refund request for a minor from settings through a warning page, two form
 * steps and the review status page, then refuses it on the server and checks the refusal. tap()
 * idles the main looper after each click, so the screen's reaction is applied before the next
 * step. photo() answers the camera screen that each photo slot opens with a picture path on the
 * test server. The refusal is read from a newly built status screen, which loads the current state
 * again.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.shown;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norviza.clubprogram.view.club.dialog.RelationshipDialogFragment;
import com.norviza.clubprogram.view.main.activity.CameraActivity;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.util.PermissionList;
import goodnight.not.club.R;

/** A guardian asks for a minor's refund in two steps and follows the review. */
@RunWith(RobolectricTestRunner.class)
public class TeenRefundActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Taps a photo slot and answers the camera screen it opens with the photo it took and uploaded. */
    private static void photo(Activity screen, int slot, String name) {
        tap(screen, slot);
        // Each photo slot must start CameraActivity; the intent_path sent back is the picture the
        // form takes as uploaded.
        Intent camera = waitForStarted(screen);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The result is delivered by hand with RESULT_OK, because no camera screen actually runs.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("intent_path", server().baseUrl() + "media/refund/" + name + ".jpg"));
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aRefundRequestGoesThroughBothStepsToReviewAndARefusalIsListed() {
        long me = signIn(1, "家长");
        MyFragment my = openMyTab(launchMain());
        my.getView().findViewById(R.id.img_set).performClick();
        SettingActivity settings = start(SettingActivity.class, waitForStarted(my.getActivity()));
        // Camera permission is granted before any photo slot is tapped, so the slots go straight
        // to the camera screen.
        shadowOf(settings.getApplication()).grantPermissions(PermissionList.getCameraPermissions());
        tap(settings, R.id.tv_teen_refund);
        TeenRefundWarningActivity warning = start(TeenRefundWarningActivity.class, waitForStarted(settings));
        tap(warning, R.id.tv_confirm);
        TeenRefundActivity form = start(TeenRefundActivity.class, waitForStarted(warning));

        type(form, R.id.et_name, "王大明");
        type(form, R.id.ed_guardian_id, "11010519491231002X");
        type(form, R.id.ed_child_name, "王小明");
        type(form, R.id.ed_child_id, "11010119900307803X");
        ((CheckBox) form.findViewById(androidx.appcompat.R.id.checkbox)).setChecked(true);
        type(form, R.id.ed_guardian_phone, "13912345678");
        tap(form, R.id.tv_guardian_relation);
        // Confirming the relationship dialog without picking anything fills the field with 父亲, as
        // the next line asserts.
        shown(form.getSupportFragmentManager(), RelationshipDialogFragment.class).getView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("父亲", text(form, R.id.tv_guardian_relation));
        photo(form, R.id.img_hand_id, "hand");
        // With every field of the first step filled, confirm moves on to the second form.
        tap(form, R.id.tv_confirm);

        TeenRefundPartTwoActivity two = start(TeenRefundPartTwoActivity.class, waitForStarted(form));
        // Confirming an empty second step stays on the page and shows a toast asking for the
        // guardian's ID photos.
        tap(two, R.id.tv_confirm);
        assertEquals("请上传监护人身份证正反面照片", com.norviza.clubprogram.view.my.MyAreaTestSupport.lastToast());
        photo(two, R.id.img_guardian_id_front, "g1");
        photo(two, R.id.img_guardian_id_back, "g2");
        photo(two, R.id.img_guardian_id_account, "g3");
        photo(two, R.id.img_id_account, "c1");
        photo(two, R.id.img_pay_account, "pay");
        // Six photo slots plus the ID and bank card numbers make up the second step.
        photo(two, R.id.image_add_pay_record_pic, "record");
        type(two, R.id.ed_card_id, "11010519491231002X");
        type(two, R.id.ed_bank_card, "6222020200112233445");
        tap(two, R.id.tv_confirm);

        // A complete second step opens the status page, which must show the request under review.
        RefundStatusActivity status = start(RefundStatusActivity.class, waitForStarted(two));
        waitFor("under review", () -> "审核中".equals(text(status, R.id.tv_refund_status)));

        // The server refuses with a reason; a fresh status screen then shows the refusal, the
        // reason after its prefix, and a visible button to apply again.
        server().audit(me, "refund", false, "付款人信息不符");
        RefundStatusActivity refused = Robolectric.buildActivity(RefundStatusActivity.class).setup().get();
        waitFor("the refusal", () -> "未通过".equals(text(refused, R.id.tv_refund_status)));
        assertEquals("审核未通过原因： 付款人信息不符", text(refused, R.id.tv_refund_reason));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.tv_re_refund).getVisibility());
    }
}
