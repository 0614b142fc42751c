/*
 * Drives the accost-template settings screen in Robolectric against the test server: a text
 * template from creation through review to deletion, the reply-rate label after a man answers, and
 * a recorded voice template being uploaded. Each test signs in a woman with accostingWoman, opens
 * AccostSettingActivity, and finds pages, dialogs and rows through the MicTestSupport helpers. The
 * server side is read directly through ApiClient or changed through server(). After the server
 * changes, the test opens a fresh screen, because a screen built earlier still shows what it
 * loaded then.
 */
package com.norviza.clubprogram.view.club.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.accostingWoman;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.click;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.dialog;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.find;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.layOut;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.row;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norviza.clubprogram.entiy.club.AccostTemplateBean;
import com.norviza.clubprogram.view.microphone.AddAccostAudioDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.api.ApiClient;
import goodnight.not.club.R;

/** A woman manages her accost templates: text and voice, review, reply rate, delete. */
@RunWith(RobolectricTestRunner.class)
public class AccostSettingActivityTest {

    /**
     * The "select" extra picks the mode: true opens the screen for choosing a template, which the
     * first test relies on to check that a pending row cannot be chosen. setup() runs create,
     * start and resume, so the views exist when the activity is returned.
     */
    private AccostSettingActivity open(boolean select) {
        return Robolectric.buildActivity(AccostSettingActivity.class,
                new Intent().putExtra("select", select)).setup().get();
    }

    /**
     * Blocks for the first emission of the templates request and keeps only the text list. It
     * serves both as setup (reading a template id) and as a polling condition while the server
     * catches up.
     */
    private List<AccostTemplateBean> serverTexts() {
        return ApiClient.getService().getAccostTemplates().blockingFirst().getData().getText();
    }

    /** The page fragment of this type once the pager shows it. */
    private <T extends Fragment> T page(AccostSettingActivity settings, Class<T> type) {
        // A one-slot array lets the lambda hand back the match, since a captured local must stay
        // effectively final.
        Object[] found = new Object[1];
        waitFor("the page " + type.getSimpleName(), () -> {
            // Every poll lays out the decor view and idles the main looper for 50 ms so the pager
            // can attach and measure its page; a fragment counts only once its view exists and
            // isShown.
            layOut(settings.getWindow().getDecorView());
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && f.getView().isShown()) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        // waitFor fails before this line when nothing matched, so found[0] is set here.
        return type.cast(found[0]);
    }

    @Test
    public void textTemplateWaitsForReviewThenCanBeChosenAndDeleted() {
        long woman = accostingWoman(true);
        AccostSettingActivity settings = open(false);
        AccostSettingTextFragment texts = page(settings, AccostSettingTextFragment.class);
        click(texts.getView().findViewById(R.id.tv_add_accost));
        // The add button shows its dialog from the page fragment, so the dialog is looked up by
        // tag in that fragment's child manager, not the activity's.
        Dialog add = dialog(texts.getChildFragmentManager(), "AddAccostTextDialogFragment");
        ((EditText) add.findViewById(R.id.et_accost_content)).setText("周末去爬山吗");
        click(add.findViewById(R.id.tv_submit));

        // The new template is listed straight away, with the under-review marker visible, because
        // the server has not approved it yet.
        View pending = row(find(settings, R.id.recycleView), "周末去爬山吗");
        assertEquals(View.VISIBLE, pending.findViewById(R.id.tv_accost_checking).getVisibility());
        // under review it cannot be chosen for an accost
        AccostSettingActivity choosing = open(true);
        // A second screen in choosing mode; tapping the pending row must leave it open instead of
        // returning a choice.
        click(row(find(choosing, R.id.recycleView), "周末去爬山吗"));
        assertFalse(choosing.isFinishing());

        // Approves the woman's accostTemplates on the server. The earlier screens still hold the
        // old state, so a new screen is opened to reload.
        server().audit(woman, "accostTemplates", true, null);
        AccostSettingActivity again = open(false);
        View approved = row(find(again, R.id.recycleView), "周末去爬山吗");
        // No man has been accosted with this template yet, so the rate is 0%.
        assertEquals("回复率0%", text(approved, R.id.tv_accost_reply_content));
        click(approved.findViewById(R.id.img_accost_delete));

        // Deletion runs asynchronously, so the test first waits for the server list to empty, then
        // for the on-screen list.
        waitFor("the template to go", () -> serverTexts().isEmpty());
        RecyclerView list = find(again, R.id.recycleView);
        // The item count may include one extra non-data row, so the adapter's data list decides
        // whether the list is empty.
        waitFor("the list to empty", () -> list.getAdapter().getItemCount() <= 1
                && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
    }

    @Test
    public void replyRateCountsTheMenWhoAnswered() {
        long man = signIn(1, "会回复的他");
        long woman = accostingWoman(true, "要不要一起吃饭");
        // The template was created by accostingWoman; its server id is needed for the accost
        // request.
        int template = serverTexts().get(0).getAccostTemplateId();
        // A code of 1 in the response envelope means success, as in CallPeer.api.
        assertEquals(1, ApiClient.getService().accostWithTemplate(String.valueOf(man), template, null).blockingFirst().getCode());
        // his reply from his phone
        server().setBalance(man, 10);
        // The man's reply is sent through the API with his own session token, as his device would
        // send it, not through the screen under test.
        assertEquals(1, ApiClient.getService().sendPrivateMessage(String.valueOf(man), server().token(man), String.valueOf(woman),
                "好呀", null, null, 0).blockingFirst().getCode());

        AccostSettingActivity settings = open(false);

        // One accost with this template and one reply gives 1/1, shown as 100%.
        assertEquals("回复率100%", text(row(find(settings, R.id.recycleView), "要不要一起吃饭"), R.id.tv_accost_reply_content));
    }

    @Test
    public void voiceTemplateIsRecordedUploadedAndListed() throws Exception {
        accostingWoman(true);
        AccostSettingActivity settings = open(false);
        // Switches the pager to the voice tab before waiting for the voice page.
        click(find(settings, R.id.ll_accost_audio));
        AccostSettingAudioFragment voices = page(settings, AccostSettingAudioFragment.class);
        click(voices.getView().findViewById(R.id.tv_add_accost));
        Dialog add = dialog(voices.getChildFragmentManager(), "AddAccostAudioDialogFragment");
        // The fragment itself is fetched as well as its dialog, because the test needs its
        // recordPath field.
        AddAccostAudioDialogFragment recorder =
                (AddAccostAudioDialogFragment) voices.getChildFragmentManager().findFragmentByTag("AddAccostAudioDialogFragment");

        // The first tap starts recording. The test then writes the recording file itself, idles 4
        // seconds so the recording has a length, and taps again to stop before sending.
        click(add.findViewById(R.id.iv_center_icon));
        // what the microphone would have written
        Files.write(new File(recorder.recordPath).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 7, 7});
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        click(add.findViewById(R.id.iv_center_icon));
        click(add.findViewById(R.id.iv_send_voice));

        waitFor("the voice template", () -> !ApiClient.getService().getAccostTemplates().blockingFirst().getData().getAudio().isEmpty());
        String url = ApiClient.getService().getAccostTemplates().blockingFirst().getData().getAudio().get(0).getContent();
        // The uploaded URL must point at the voice path and carry a duration query. The URL is the
        // failure message, so a mismatch shows what came back.
        assertTrue(url, url.contains("accost/voice") && url.contains("?duration="));
        RecyclerView list = voices.getView().findViewById(R.id.recycleView);
        // Exactly one data row: the voice template just uploaded.
        waitFor("the voice row", () -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
    }
}
