/*
 * Checks the interest-label dialog on its own, hosted by a blank FragmentActivity with argument
 * type 0. setUp seeds four labels with logos on the test server, once per server instance. open()
 * signs in a man, shows the dialog and waits until the labels arrive. Labels are then picked by
 * their visible text, and the saved tag ids are compared with the local user info and a fresh
 * profile fetch from the server.
 */
package com.norviza.clubprogram.view.microphone;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.click;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.lastToast;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.man;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.text;
import static com.norviza.clubprogram.view.microphone.MicTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.norviza.clubprogram.application.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.api.ApiClient;
import goodnight.not.club.R;

/** Interest labels: pick one to three labels and save them (no screen in the tree opens the dialog). */
@RunWith(RobolectricTestRunner.class)
public class ChooseLabelDialogFragmentTest {

    /**
     * Remembers which server instance has already been seeded. Labels go in only once per server,
     * because adding them again would repeat each one.
     */
    private static backend.BackendServer labelServer;
    private ChooseLabelDialogFragment chooser;

    @Before
    public void setUp() {
        // The check and the seeding happen under one lock, so two setUps cannot both see an
        // unseeded server and add the labels twice.
        synchronized (ChooseLabelDialogFragmentTest.class) {
            if (labelServer != server()) {
                labelServer = server();
                for (String name : new String[]{"桌游", "露营", "烘焙", "滑雪"}) {
                    server().addItem("interestTags", Map.of("name", name, "logo", server().baseUrl() + "media/tag/" + name + ".png"));
                }
            }
        }
    }

    private Dialog open() {
        man("选标签的他", 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        chooser = new ChooseLabelDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        chooser.setArguments(args);
        chooser.show(host.getSupportFragmentManager(), "ChooseLabelDialogFragment");
        // The last seeded label being on screen shows the server's list has loaded. Until then the
        // dialog may exist but be empty.
        waitFor("the labels", () -> chooser.getDialog() != null && withText(chooser.getDialog().getWindow().getDecorView(), "滑雪") != null);
        return chooser.getDialog();
    }

    private View label(Dialog dialog, String name) {
        // withText finds the label's text view. Its parent is the item that takes the click and
        // holds the tag id and the selected state.
        return (View) withText(dialog.getWindow().getDecorView(), name).getParent();
    }

    @Test
    public void chosenLabelsAreSavedWithTheProfile() {
        Dialog dialog = open();
        assertEquals("系统将为你匹配你感兴趣的女生", text(dialog.getWindow().getDecorView(), R.id.content));

        click(label(dialog, "桌游"));
        click(label(dialog, "烘焙"));
        click(dialog.findViewById(R.id.tv_confirm));

        waitFor("the dialog to close", () -> !chooser.isAdded());
        // Ids are joined with commas in the order the labels were tapped; for example, tags 3 and
        // 5 give "3,5".
        String ids = label(dialog, "桌游").getTag() + "," + label(dialog, "烘焙").getTag();
        assertEquals(ids, MyApplication.getInstance().getUserInfo().getSelfTagIds());
        String me = MyApplication.getInstance().getUserInfo().getUserId();
        // The profile is fetched straight from the server with the user's token, so the check
        // covers the stored data and not only the local cache.
        assertEquals(ids, ApiClient.getService().getUserProfile(me, server().token(Long.parseLong(me)), me, 1)
                .blockingFirst().getData().getUserInfo().getSelfTagIds());
    }

    @Test
    public void oneToThreeLabelsMayBeChosen() {
        Dialog dialog = open();
        click(dialog.findViewById(R.id.tv_confirm));
        // Confirming with nothing chosen shows a toast and keeps the dialog open, so the same
        // dialog is used below.
        assertEquals("请选择至少一个标签", lastToast());

        click(label(dialog, "桌游"));
        click(label(dialog, "露营"));
        click(label(dialog, "烘焙"));
        click(label(dialog, "滑雪"));

        assertEquals("最多可选三个", lastToast());
        // The fourth pick is refused and its label stays unselected, while the three earlier picks
        // remain selected.
        assertFalse(label(dialog, "滑雪").isSelected());
        assertTrue(label(dialog, "烘焙").isSelected());
    }
}
