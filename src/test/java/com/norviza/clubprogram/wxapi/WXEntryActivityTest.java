/*
 * Exercises WXEntryActivity both as the invite page and as the receiver of WeChat's answer to a
 * share. The first test reaches it from the My tab's share tile, compares the shown invite code
 * with the profile API's value, checks that the code and the share link are copied to the
 * clipboard, and checks that the right title view opens the invite record page. The second builds
 * the page directly for a user with neither app installed, checks the share sheet's toast, and
 * checks that the page stays open. The third sends a cancelled-share response through the WeChat
 * SDK channel and builds the page from the resulting intent, which shows a toast and finishes.
 */
package com.norviza.clubprogram.wxapi;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.ClubTestSupport.waitForStarted;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.launchMain;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.openMyTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norviza.clubprogram.view.my.activity.InviteRecordActivity;
import com.norviza.clubprogram.view.my.fragment.MyFragment;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import goodnight.not.club.R;

/** The invite page with the user's code, sharing its link, and WeChat's share callback. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** Taps a view and lets the frame pass (the click binding takes one tap a frame). */
    private static void tap(View view) {
        // performClick only runs the listener. Idling the main looper lets posted work, such as
        // the sheet's dismissal, happen before the caller asserts.
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip. If nothing was copied, getPrimaryClip returns
        // null and the test fails here.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static void share(WXEntryActivity page, int target) {
        tap(page.findViewById(R.id.img_invite_button));
        // The sheet is the latest dialog after the invite button is tapped. Tapping any target
        // closes it, as the assertFalse below checks.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        tap(sheet.findViewById(target));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void theShareTileOpensTheInvitePageWhoseCodeAndLinkAreCopied() {
        long id = signIn(1, "邀请人");
        MyFragment my = openMyTab(launchMain());
        View tile = my.getView().findViewById(R.id.layout_single_share);
        waitFor("the share tile", () -> tile.getVisibility() == View.VISIBLE);
        tap(tile);
        // The page is built from the intent the share tile started, so it gets whatever extras the
        // My tab set.
        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class, waitForStarted(my.getActivity())).setup().get();

        // the user's code as the server answers it
        String code = ApiClient.getService().getUserProfile(String.valueOf(id), server().token(id), String.valueOf(id), 0)
                .blockingFirst().getData().getUserInfo().getInviteCode();
        // The expected code comes straight from the server's profile answer, fetched with the
        // user's server token.
        assertEquals(code, ((TextView) page.findViewById(R.id.tv_invite_code)).getText().toString());
        tap(page.findViewById(R.id.layout_copy_invite_code));
        assertEquals(code, clipboard());

        share(page, R.id.tv_share_copy_link);
        // The link is the club.web.base_url system property, then share?code=, then the code. For
        // example, a base ending in a slash and the code ABC give that base followed by
        // share?code=ABC.
        assertEquals(System.getProperty("club.web.base_url") + "share?code=" + code, clipboard());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        tap(page.findViewById(R.id.tv_right));
        // The right title view starts InviteRecordActivity.
        assertEquals(InviteRecordActivity.class.getName(), Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutWeChatOrQqTheShareSaysSoAndThePageStays() {
        signIn(2, "没微信");
        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // With neither app installed, the WeChat target gives the not-installed toast, and the QQ
        // target is checked only for leaving the page open.
        share(page, R.id.tv_share_wechat);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        share(page, R.id.tv_share_qq);
        assertFalse(page.isFinishing());
    }

    @Test
    public void weChatsAnswerToAShareIsToldAndClosesThePage() {
        signIn(1, "微信回来");
        // WeChat answers through the SDK's channel: a cancelled share comes back to this screen
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // ERR_USER_CANCEL is the response code that the page turns into its cancelled-share toast.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        // The target class and the message token route the SDK's intent to WXEntryActivity. The
        // started intent is captured, and the token is then put on it again as an extra.
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = answer;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent back = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);

        // Building the page from that intent hands it the response, and the page shows the
        // cancellation toast and finishes during setup.
        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class, back).setup().get();
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
