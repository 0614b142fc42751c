/*
 * Edits the nickname, age and avatar from the My tab and checks two things: the My tab updates in
 * place, and the homepage, loaded fresh from the server, agrees. Each field has its own editor: a
 * text dialog for the nickname, a date picker for the age, and the avatar page for the photo. The
 * test hands the avatar page's result back to the editor by hand. A nickname of only spaces is
 * refused locally and leaves the old name shown.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.imageUrl;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.lastToast;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.pickPhoto;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.shown;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.my.dialog.EditChooseDateDialogFragment;
import com.norviza.clubprogram.view.my.dialog.EditTextInfoDialogFragment;
import com.norviza.clubprogram.view.my.fragment.MyFragment;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.util.PermissionList;
import goodnight.not.club.R;

/** Editing the profile from the My tab and seeing it there and on the homepage. */
@RunWith(RobolectricTestRunner.class)
public class EditPersonalInfoActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static EditPersonalInfoActivity openEditor(MainActivity main, MyFragment my) {
        my.getView().findViewById(R.id.tv_edit_data).performClick();
        // The editor is started from the main activity, which owns the My tab.
        return start(EditPersonalInfoActivity.class, waitForStarted(main));
    }

    private static void submitNickname(EditPersonalInfoActivity edit, String nickname) {
        edit.findViewById(R.id.ll_nick_name).performClick();
        // The nickname dialog is a fragment on the editor, and its text field and submit button
        // are reached through its view.
        EditTextInfoDialogFragment dialog = shown(edit.getSupportFragmentManager(), EditTextInfoDialogFragment.class);
        ((EditText) dialog.getView().findViewById(R.id.et_text)).setText(nickname);
        dialog.getView().findViewById(R.id.tv_submit).performClick();
    }

    /** Picks, crops and uploads a photo on the avatar page the editor opens; returns the new avatar URL. */
    private static String changeAvatar(EditPersonalInfoActivity edit) throws Exception {
        // The avatar row starts EditAvatarActivity, and its intent is kept so the result can be
        // matched to this request later.
        edit.findViewById(R.id.ll_user_avatar).performClick();
        Intent avatarIntent = waitForStarted(edit);
        EditAvatarActivity avatar = start(EditAvatarActivity.class, avatarIntent);
        // Permissions are granted so the picker opens on the first tap.
        shadowOf(avatar.getApplication()).grantPermissions(PermissionList.getStoragePermissions());
        avatar.findViewById(R.id.img_avatar).performClick();
        File photo = pickPhoto(avatar, waitForStarted(avatar));
        // the cropper writes its square result where the page asked
        Intent crop = waitForStarted(avatar);
        Uri cropped = UCrop.getOutput(crop);
        // The photo is copied to the crop output because no cropper actually runs.
        Files.copy(photo.toPath(), new File(cropped.getPath()).toPath());
        shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtras(crop.getExtras()));
        avatar.findViewById(R.id.tv_change_avatar).performClick();
        waitFor("the avatar page to finish", avatar::isFinishing);
        // The page must report RESULT_OK, and its result intent carries the uploaded URL.
        assertEquals(Activity.RESULT_OK, shadowOf(avatar).getResultCode());
        // The avatar page's result is handed to the editor against the intent that started it, the
        // way a finished page returns it.
        shadowOf(edit).receiveResult(avatarIntent, Activity.RESULT_OK, shadowOf(avatar).getResultIntent());
        // The URL comes from the avatar extra of that same result.
        return shadowOf(avatar).getResultIntent().getStringExtra("avatar");
    }

    @Test
    public void editedNicknameAgeAndAvatarShowOnTheMyTabAndTheHomepage() throws Exception {
        long me = signIn(1, "老王");
        MainActivity main = launchMain();
        MyFragment my = openMyTab(main);
        // The My tab shows the signed-in nickname before any edit, which is the baseline for the
        // later check.
        assertEquals("老王", text(my.getView(), R.id.tv_name));
        EditPersonalInfoActivity edit = openEditor(main, my);

        submitNickname(edit, "老李");
        // The editor's label is awaited because it changes after the update completes.
        waitFor("the new nickname", () -> "老李".equals(text(edit.getWindow().getDecorView(), R.id.tv_nick_name)));

        edit.findViewById(R.id.ll_user_age).performClick();
        // the picker opens on the latest birthday allowed: 18 years ago today
        shown(edit.getSupportFragmentManager(), EditChooseDateDialogFragment.class).getView().findViewById(R.id.tv_confirm).performClick();
        // Confirming the picker unchanged sets a birthday exactly 18 years ago, shown as age 18.
        waitFor("the new age", () -> "18岁".equals(text(edit.getWindow().getDecorView(), R.id.tv_user_age)));

        String avatarUrl = changeAvatar(edit);
        // The media key is everything after /media/; for .../media/a/b.jpg it is a/b.jpg.
        String key = avatarUrl.substring(avatarUrl.indexOf("/media/") + "/media/".length());
        // Looking the key up on the server proves the file was uploaded, not just referenced.
        assertNotNull("the avatar is in the media store", server().mediaObject(key));

        // the My tab follows every change
        assertEquals("老李", text(my.getView(), R.id.tv_name));
        // The avatar image URL on the My tab must equal the uploaded URL.
        assertEquals(avatarUrl, imageUrl(my.getView().findViewById(R.id.view_avatar).findViewById(R.id.iv_avatar)));

        // and the homepage, loaded from the server, shows them too
        my.getView().findViewById(R.id.layout_user_info).performClick();
        // The homepage loads from the server, so matching values there prove the edits were saved.
        UserHomepageActivity home = start(UserHomepageActivity.class, waitForStarted(main));
        waitFor("the homepage to load", () -> "老李".equals(text(home.getWindow().getDecorView(), R.id.tv_nick_name)));
        // The homepage shows the age as a bare number, without the unit the editor uses.
        assertEquals("18", text(home.getWindow().getDecorView(), R.id.tv_age));
        assertEquals(avatarUrl, imageUrl(home.findViewById(R.id.iv_avatar)));
    }

    @Test
    public void anEmptyNicknameIsRefusedWithTheEditorsMessage() {
        long me = signIn(1, "老张");
        MainActivity main = launchMain();
        EditPersonalInfoActivity edit = openEditor(main, openMyTab(main));

        // Two spaces count as empty.
        submitNickname(edit, "  ");

        assertEquals("内容不能为空", lastToast());
        // The old nickname stays on the editor after the refusal.
        assertEquals("老张", text(edit.getWindow().getDecorView(), R.id.tv_nick_name));
    }
}
