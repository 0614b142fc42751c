/*
 * Drives a user's homepage under Robolectric against the test server. One test blacklists another
 * user from the homepage's more dialog, finds that user on the blacklist page reached through the
 * My tab and settings, removes them there, and then checks that a new homepage shows the original
 * button label again. The other test has a man view a woman's posts: only three of her five reach
 * the list, and a footer's unlock view starts the chat with her. Each test starts with
 * newProcess() in setUp. The helpers open the homepage, reopen the more dialog and read rows, and
 * each waits until its view has content.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.newMobile;
import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.lastToast;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.request;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.row;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.shown;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.my.dialog.UserMoreDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import goodnight.not.club.R;

/** A user's homepage, its more menu and the blacklist page. */
@RunWith(RobolectricTestRunner.class)
public class UserHomepageActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    /**
     * Builds the homepage with the target id passed as a string under "targetId". It returns only
     * once the nickname view has text, so callers never read the other views of a homepage whose
     * profile hasn't loaded yet.
     */
    private static UserHomepageActivity homepage(long userId) {
        UserHomepageActivity home = Robolectric.buildActivity(UserHomepageActivity.class,
                new Intent().putExtra("targetId", String.valueOf(userId))).setup().get();
        waitFor("the homepage to load", () -> ((TextView) home.findViewById(R.id.tv_nick_name)).getText().length() > 0);
        return home;
    }

    private static TextView blacklistButton(UserHomepageActivity home) {
        // The blacklist button lives in the more dialog, so each call clicks the more icon again
        // and reads the button from the dialog shown now. Reading it after a click is how the test
        // sees the label change.
        home.findViewById(R.id.iv_more).performClick();
        return shown(home.getSupportFragmentManager(), UserMoreDialogFragment.class).getView().findViewById(R.id.tv_button_blacklist);
    }

    private static String rowName(RecyclerView list, int position) {
        // Reads the name of the row laid out at that adapter position. findViewByPosition returns
        // null for rows that aren't laid out, so callers wait for the row first, as the blacklist
        // test does.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void blacklistingFromTheHomepageAndRemovingOnTheBlacklistPage() {
        // The other user exists only on the server. signIn makes the app's session belong to a
        // second user, and it is that user's view of the first user's homepage that is tested.
        long other = server().createUser(newMobile(), 2, "小美");
        signIn(1, "老赵");
        UserHomepageActivity home = homepage(other);
        TextView button = blacklistButton(home);
        assertEquals("拉黑", button.getText().toString());
        button.performClick();
        // The confirm dialog is the latest dialog shown since the button click. The wait on the
        // success toast below is the signal that the server answered the blacklist request.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitFor("the blacklisting", () -> "添加成功".equals(lastToast()));
        // Reopening the more dialog reads the button again, so the changed label shows that the
        // homepage took in the new relation.
        assertEquals("取消拉黑", blacklistButton(home).getText().toString());

        // The blacklist page is reached as a user would reach it: My tab, the settings icon, then
        // the blacklist entry. Each start() builds the activity from the intent that
        // waitForStarted captured.
        MainActivity main = launchMain();
        openMyTab(main).getView().findViewById(R.id.img_set).performClick();
        SettingActivity settings = start(SettingActivity.class, waitForStarted(main));
        settings.findViewById(R.id.tv_my_blacklist).performClick();
        MyBlackListActivity blacklist = start(MyBlackListActivity.class, waitForStarted(settings));
        RecyclerView list = blacklist.findViewById(R.id.recycleView);
        // Waits until the first row is laid out and bound, because the list fills asynchronously
        // and rowName would otherwise hit a null view.
        waitFor("the blacklist", () -> list.getLayoutManager().findViewByPosition(0) != null
                && list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_name) != null);
        assertEquals("小美", rowName(list, 0));

        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_remove_blacklist).performClick();
        // The removal counts as done either when the list is empty or when the first row no longer
        // has a remove button. Both redraw outcomes are accepted.
        waitFor("the removal", () -> list.getAdapter().getItemCount() == 0
                || list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_remove_blacklist) == null);

        // A new homepage is built, so the label comes from a fresh profile load rather than from
        // the earlier activity.
        assertEquals("拉黑", blacklistButton(homepage(other)).getText().toString());
    }

    /** The homepage's dynamics page once it shows the user's posts. */
    private static RecyclerView dynamicsOf(UserHomepageActivity home) {
        // The one-element array lets the waiting lambda hand back the found list, since a lambda
        // can't assign a local variable. Only a UserDynamicFragment with a view and an isVideo
        // argument of 0 counts, and only once its adapter holds data. While nothing matches, the
        // lambda returns false and waitFor keeps polling.
        RecyclerView[] list = new RecyclerView[1];
        waitFor("the dynamics", () -> {
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.norviza.clubprogram.view.my.fragment.UserDynamicFragment && f.getView() != null
                        && f.getArguments().getInt("isVideo") == 0) {
                    list[0] = f.getView().findViewById(R.id.recycler_view);
                    return list[0].getAdapter() != null && !((BaseQuickAdapter<?, ?>) list[0].getAdapter()).getData().isEmpty();
                }
            }
            return false;
        });
        return list[0];
    }

    @Test
    public void aManWhoDoesNotChatWithHerSeesThreeOfHerPostsAndAnUnlockThatOpensTheChat() {
        long woman = server().createUser(newMobile(), 2, "爱分享");
        server().login(woman);
        // Five text posts (contentType 1) are created as the woman through the server API while
        // she is logged in, so the cap below that number can be checked.
        for (int i = 1; i <= 5; i++) {
            request("POST", woman, "dynamics/v2", "content", "第" + i + "条动态", "contentType", "1");
        }
        signIn(1, "路过的");
        UserHomepageActivity home = homepage(woman);
        RecyclerView posts = dynamicsOf(home);

        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) posts.getAdapter();
        // Of the five posts, only three reach the adapter's data, and exactly one footer layout is
        // added to hold the extra rows.
        assertEquals(3, adapter.getData().size());
        assertEquals(1, adapter.getFooterLayoutCount());
        // the footers: "friends only", then the unlock offer
        android.view.ViewGroup footers = (android.view.ViewGroup) row(posts, adapter.getItemCount() - 1);
        // The footer container is the adapter's last item, and its last child holds the unlock
        // view.
        View unlock = footers.getChildAt(footers.getChildCount() - 1).findViewById(R.id.tv_unlock);
        unlock.performClick();
        Intent chat = waitForStarted(home);
        assertEquals(com.norviza.clubprogram.view.club.activity.ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by "co.user." followed by her numeric id; for example, id 42 gives
        // co.user.42.
        assertEquals("co.user." + woman, chat.getStringExtra("userId"));
    }
}
