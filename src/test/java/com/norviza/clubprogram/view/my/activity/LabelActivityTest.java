/*
 * Tests the label picker reached from My tab, then edit profile. Label catalogs are seeded on the
 * server first so that LabelActivity's two lists load them. Taps select labels, and the save
 * button writes them to the profile. tap() finds a row by label name through the adapter, then
 * idles the main looper so each click's effects, including toasts, settle before the next check.
 * The second test covers the bounds on personal labels: saving with none chosen is refused, a
 * fourth choice is refused, and the last one cannot be deselected.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.lastToast;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.position;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.request;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.row;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.my.LabelData;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import goodnight.not.club.R;

/** Choosing personal and interest labels from the profile editor. */
@RunWith(RobolectricTestRunner.class)
public class LabelActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static long tag(String catalog, String name) {
        // Each label gets a logo named after it; the returned id is what the profile later stores.
        return server().addItem(catalog, Map.of("name", name, "logo", name + ".png"));
    }

    @SuppressWarnings("unchecked")
    private static void tap(RecyclerView list, String name) {
        // Waits only for an adapter, so the name lookup below relies on the catalog already being
        // bound by then.
        waitFor("the labels", () -> list.getAdapter() != null);
        // position() gives the adapter index of the label with that name, so no test depends on
        // the catalog's order.
        row(list, position((BaseQuickAdapter<LabelData, ?>) list.getAdapter(), t -> name.equals(t.getName()))).performClick();
        // Runs the queued main-thread work, so the selection and any toast exist before the caller
        // reads lastToast().
        ShadowLooper.idleMainLooper();
    }

    /** My tab > edit profile, with the profile the My tab loaded. */
    private static EditPersonalInfoActivity openEditor() {
        MyFragment my = openMyTab(launchMain());
        // The editor is opened only after the My tab has loaded the profile into MyApplication,
        // shown by a non-null mobile.
        waitFor("the profile", () -> MyApplication.getInstance().getUserInfo().getMobile() != null);
        my.getView().findViewById(R.id.tv_edit_data).performClick();
        return start(EditPersonalInfoActivity.class, waitForStarted(my.getActivity()));
    }

    @Test
    public void chosenLabelsAreSavedAndShownInTheEditor() {
        long sing = tag("selfTags", "爱唱歌");
        long travel = tag("interestTags", "旅行");
        long me = signIn(1, "有标签");
        EditPersonalInfoActivity edit = openEditor();
        edit.findViewById(R.id.ll_label).performClick();
        // The started Intent is kept so the result can later be delivered for this same request.
        Intent labelsIntent = waitForStarted(edit);
        LabelActivity labels = start(LabelActivity.class, labelsIntent);

        tap(labels.findViewById(R.id.rv_own_label), "爱唱歌");
        tap(labels.findViewById(R.id.rv_interest_label), "旅行");
        labels.findViewById(R.id.tv_right).performClick();
        // The page finishes once the save is done, so isFinishing marks the save as complete.
        waitFor("the saved labels", labels::isFinishing);
        assertEquals("修改成功", lastToast());

        JsonObject info = request("GET", me, "users/v6").getAsJsonObject().getAsJsonObject("userInfo");
        // With one label chosen per list, each stored id field is just that single id in string
        // form.
        assertEquals(String.valueOf(sing), info.get("selfTagIds").getAsString());
        assertEquals(String.valueOf(travel), info.get("interestTagIds").getAsString());

        // The result is delivered by hand through the shadow, as RESULT_OK with no data for the
        // label Intent; the editor then shows the two saved labels.
        shadowOf(edit).receiveResult(labelsIntent, Activity.RESULT_OK, null);
        RecyclerView shown = edit.findViewById(R.id.rv_label);
        waitFor("the labels in the editor", () -> shown.getAdapter().getItemCount() == 2);
        // The personal label comes first and the interest label second.
        assertEquals("爱唱歌", ((TextView) row(shown, 0).findViewById(R.id.tv_label)).getText().toString());
        assertEquals("旅行", ((TextView) row(shown, 1).findViewById(R.id.tv_label)).getText().toString());
    }

    @Test
    public void personalLabelsStayBetweenOneAndThree() {
        for (String name : new String[]{"甲", "乙", "丙", "丁"}) {
            tag("selfTags", "标签" + name);
        }
        signIn(2, "挑标签");
        EditPersonalInfoActivity edit = openEditor();
        edit.findViewById(R.id.ll_label).performClick();
        LabelActivity labels = start(LabelActivity.class, waitForStarted(edit));
        RecyclerView own = labels.findViewById(R.id.rv_own_label);
        waitFor("the labels", () -> own.getAdapter() != null);

        // Saving with no personal label chosen is refused with a toast.
        labels.findViewById(R.id.tv_right).performClick();
        assertEquals("最少选择一个个人标签", lastToast());

        tap(own, "标签甲");
        tap(own, "标签乙");
        tap(own, "标签丙");
        // The fourth pick goes past the limit of three and is refused with a toast.
        tap(own, "标签丁");
        assertEquals("最多不能超过3个", lastToast());
        tap(own, "标签乙");
        tap(own, "标签丙");
        // After 乙 and 丙 are deselected only 甲 remains, and deselecting it is refused, so one
        // personal label always stays chosen.
        tap(own, "标签甲");
        assertEquals("最少选择1个", lastToast());
    }
}
