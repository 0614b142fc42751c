/*
 * Covers the avatar frames in the dress-up mall. The first test buys a frame with diamonds and
 * wears it from the own-decorations page, then sees it on the My tab and after a new launch. The
 * second test gives a frame to a friend found by search. Frames are created on the test server
 * with newFrame and found in lists by id through frameRow, so list order never matters, and
 * balances and the friend's decorations are read from the server.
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
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.position;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.request;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.row;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.start;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.entiy.AvatarFrameBean;
import com.norviza.clubprogram.view.MainActivity;
import com.norviza.clubprogram.view.my.fragment.MyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import goodnight.not.club.R;

/** Buying an avatar frame in the dress-up mall and wearing it. */
@RunWith(RobolectricTestRunner.class)
public class DressUpMallActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    @SuppressWarnings("unchecked")
    private static View frameRow(RecyclerView list, long frameId) {
        // position searches the adapter data for the frame's id, and row returns the view at that
        // position.
        return row(list, position((BaseQuickAdapter<AvatarFrameBean, ?>) list.getAdapter(), f -> f.getAvatarFrameId() == frameId));
    }

    private static long newFrame(String name, int diamonds) {
        // Every frame lasts 7 days, and its image sits under the server's media path, named after
        // the frame.
        return server().addItem("avatarFrames", Map.of("name", name, "diamond", diamonds, "expireDays", 7,
                "image", server().baseUrl() + "media/frames/" + name + ".png", "type", 1));
    }

    private static String frameShown(MyFragment my) {
        // The worn frame is read from the frame image view inside the My tab's avatar view.
        return imageUrl(my.getView().findViewById(R.id.view_avatar).findViewById(R.id.img_avatar_frame));
    }

    @Test
    public void aFrameBoughtWithDiamondsIsWornOnTheMyTab() {
        long frame = newFrame("星河", 30);
        long me = signIn(1, "老周");
        server().setBalance(me, 100);
        MainActivity main = launchMain();
        MyFragment my = openMyTab(main);
        my.getView().findViewById(R.id.tv_dress_up_mall).performClick();
        DressUpMallActivity mall = start(DressUpMallActivity.class, waitForStarted(main));

        frameRow(mall.findViewById(R.id.recycler_view), frame).performClick();
        // The price label combines the frame's 30 diamonds with its 7 expiry days.
        assertEquals("30钻石/7天", ((TextView) mall.findViewById(R.id.tv_price)).getText().toString());
        mall.findViewById(R.id.tv_go_and_get).performClick();
        // Buying needs a second confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitFor("the purchase", () -> "购买成功".equals(lastToast()));
        // The balance of 100 minus the 30-diamond frame leaves 70.
        assertEquals(70, server().balance(me));

        // The right action in the title bar opens the user's own decorations.
        mall.findViewById(R.id.tv_right).performClick();
        MyDressUpActivity mine = start(MyDressUpActivity.class, waitForStarted(mall));
        TextView use = frameRow(mine.findViewById(R.id.recycler_view), frame).findViewById(R.id.tv_use);
        // A bought frame that is not yet worn offers the use action.
        assertEquals("使用", use.getText().toString());
        use.performClick();
        waitFor("the frame in use", () -> "使用成功".equals(lastToast()));
        String image = server().baseUrl() + "media/frames/星河.png";
        // Wearing the frame updates the My tab that is already open to the frame's image URL.
        assertEquals(image, frameShown(my));

        // the server keeps wearing it: a new launch shows it from the profile it loads
        MyFragment again = openMyTab(launchMain());
        // The new launch has its own My tab, which gets the frame from the profile it loads from
        // the server.
        waitFor("the frame from the profile", () -> image.equals(frameShown(again)));
    }

    @Test
    public void aFrameIsGivenToAFriendFoundBySearch() {
        long frame = newFrame("月光", 30);
        long friend = server().createUser(com.norviza.clubprogram.ClubTestSupport.newMobile(), 2, "好朋友小月");
        long me = signIn(1, "送礼的");
        // A 100-diamond gift uses the whole balance of 100 to make them friends.
        long gift = server().addItem("giftTemplates", Map.of("name", "友谊", "diamond", 100, "logo", "f.png", "scene", 1, "isLuck", 0));
        server().setBalance(me, 100);
        // a gift makes them friends (intimacy 10)
        request("POST", me, "giftTemplates/v6", "giftTemplateId", String.valueOf(gift), "count", "1",
                "targetType", "1", "targetId", String.valueOf(friend));
        // The balance is then reset to 50 so the frame's cost can be read off exactly.
        server().setBalance(me, 50);
        MainActivity main = launchMain();
        openMyTab(main).getView().findViewById(R.id.tv_dress_up_mall).performClick();
        DressUpMallActivity mall = start(DressUpMallActivity.class, waitForStarted(main));
        frameRow(mall.findViewById(R.id.recycler_view), frame).performClick();

        // tv_send opens a contact search for choosing who receives the frame.
        mall.findViewById(R.id.tv_send).performClick();
        SendAvatarContactSearchActivity search = start(SendAvatarContactSearchActivity.class, waitForStarted(mall));
        ((EditText) search.findViewById(R.id.et_keyword)).setText("小月");
        RecyclerView list = search.findViewById(R.id.rv_invite_record_list);
        // The search is re-run on each poll to cover a friend list that loads after the first tap.
        waitFor("the friend found", () -> {
            search.findViewById(R.id.tv_confirm).performClick();
            return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1;
        });
        View found = row(list, 0);
        assertEquals("好朋友小月", ((TextView) found.findViewById(R.id.tv_contact_name)).getText().toString());
        found.findViewById(R.id.tv_send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        waitFor("the gift", () -> "赠送成功".equals(lastToast()));
        // 50 minus the 30-diamond frame leaves 20, so the giver pays for it.
        assertEquals(20, server().balance(me));
        // Logging in as the friend lets the next request read her decorations.
        server().login(friend);
        // The given frame is the first entry in the friend's own frames.
        assertEquals(frame, request("GET", friend, "decorations/myAvatarFrame").getAsJsonArray().get(0)
                .getAsJsonObject().get("avatarFrameId").getAsLong());
    }
}
