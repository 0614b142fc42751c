package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.newMobile;
import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.lastToast;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.shown;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.my.dialog.UserMoreDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import goodnight.not.club.R;

/** J7.1 / J7.4 / J7.12: a user's homepage, its more menu and the blacklist page. */
@RunWith(RobolectricTestRunner.class)
public class UserHomepageActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static UserHomepageActivity homepage(long userId) {
        UserHomepageActivity home = Robolectric.buildActivity(UserHomepageActivity.class,
                new Intent().putExtra("targetId", String.valueOf(userId))).setup().get();
        waitFor("the homepage to load", () -> ((TextView) home.findViewById(R.id.tv_nick_name)).getText().length() > 0);
        return home;
    }

    private static TextView blacklistButton(UserHomepageActivity home) {
        home.findViewById(R.id.iv_more).performClick();
        return shown(home.getSupportFragmentManager(), UserMoreDialogFragment.class).getView().findViewById(R.id.tv_button_blacklist);
    }

    private static String rowName(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void blacklistingFromTheHomepageAndRemovingOnTheBlacklistPage() {
        long other = server().createUser(newMobile(), 2, "小美");
        signIn(1, "老赵");
        UserHomepageActivity home = homepage(other);
        TextView button = blacklistButton(home);
        assertEquals("拉黑", button.getText().toString());
        button.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitFor("the blacklisting", () -> "添加成功".equals(lastToast()));
        assertEquals("取消拉黑", blacklistButton(home).getText().toString());

        MainActivity main = launchMain();
        openMyTab(main).getView().findViewById(R.id.img_set).performClick();
        SettingActivity settings = start(SettingActivity.class, waitForStarted(main));
        settings.findViewById(R.id.tv_my_blacklist).performClick();
        MyBlackListActivity blacklist = start(MyBlackListActivity.class, waitForStarted(settings));
        RecyclerView list = blacklist.findViewById(R.id.recycleView);
        waitFor("the blacklist", () -> list.getLayoutManager().findViewByPosition(0) != null
                && list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_name) != null);
        assertEquals("小美", rowName(list, 0));

        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_remove_blacklist).performClick();
        waitFor("the removal", () -> list.getAdapter().getItemCount() == 0
                || list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_remove_blacklist) == null);

        assertEquals("拉黑", blacklistButton(homepage(other)).getText().toString());
    }
}
