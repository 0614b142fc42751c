/*
 * Runs the invite-sharing screen. It shows the user's invite code and builds a share link from the
 * configured share URL plus that code. The user can send the link to WeChat friends, WeChat
 * Moments, QQ or QQ Zone, or copy it. initViews fills shareUrl and initPresenter creates the
 * WeChat and QQ clients, so both must have run before any share or copy action. Tapping the invite
 * button opens a ShareDialog whose listener picks a share method by position. WeChat replies come
 * back through handleIntent to onResp, which shows a toast and closes the screen; QQ replies come
 * back through onActivityResult to Tencent.
 */
package com.norviza.clubprogram.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ClubUtils;
import util.ImageLoader;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.my.activity.InviteRecordActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import dialog.ShareDialog;

import goodnight.not.club.R;

import widget.RuleDialog;

/**
 * 邀请分享页面
 ****/
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.view_share_bg)
    LinearLayout viewShareBg;
    @BindView(R.id.img_rule_detail)
    ImageView ruleDetailImg;

    /**
     * Stays null until initViews runs; all four share paths and the clipboard copy in the dialog
     * listener read it.
     */
    private String shareUrl = null;
    /**
     * Tags a WeChat request with its type plus the current millis; for example, type "img" at 5000
     * ms gives "img5000", and a null type gives just "5000".
     */
    private static String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * Used only as the QQ share image; WeChat shares use a bundled mipmap as the thumbnail
     * instead.
     */
    private String logoUrl = "https://image.example/app/logo.png";
    private String shareSummary = "陪你连麦，情感树洞\n谈一场甜甜的恋爱～";

    /**
     * shareWebpage maps each value to the matching SendMessageToWX.Req scene constant.
     */
    enum ShareScene {
        Type_WXSceneSession,  //微信好友
        Type_WXSceneTimeline,  //微信朋友圈
    }
    private IWXAPI wxApi;

    private Tencent tencentApi;
    private ShareListener shareListener;
    /**
     * Uses the application context for the Tencent instance; the same listener serves both QQ
     * share calls and onActivityResult.
     */
    private void initShareApi(Context  mContext) {
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", mContext.getApplicationContext());
        shareListener = new ShareListener();
    }
    /**
     * Without WeChat installed, it shows a toast and sends nothing; otherwise it wraps shareUrl in
     * a webpage message with the app name as title and shareSummary as description.
     */
    private void shareWebpage(ShareScene shareScene) {
        if (!ClubUtils.isWeixinInstalled(this)){
            showToast("未安装微信");
            return;
        }
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareUrl;
        WXMediaMessage wxMediaMessage = new WXMediaMessage(webPage);
        wxMediaMessage.title = getString(R.string.app_name);
        wxMediaMessage.description = shareSummary;
        // Builds the thumbnail from the bundled share logo, scaled to 315 by 315 pixels.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_share);
        Bitmap bmp = Bitmap.createScaledBitmap(thumb, 315, 315, true);
        thumb.recycle();
        wxMediaMessage.setThumbImage(bmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = wxMediaMessage;

        // The enum has exactly two values, and each one sets a scene, so req.scene is always set
        // before sending.
        switch (shareScene) {
            case Type_WXSceneTimeline:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case Type_WXSceneSession :
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
        }
        wxApi.sendReq(req);
    }

    private void finishActivity() {
        finish();
    }

    /**
     * Shares to QQ with req_type 1 and cflag 2; shareToQqZone sends the same bundle except that
     * cflag is 1.
     */
    private void shareToQq() {
        Bundle param = new Bundle();
        param.putString("imageUrl", logoUrl);
        param.putString("appName", getString(R.string.app_name));
        param.putString("title", getString(R.string.app_name));
        param.putString("summary", shareSummary);
        param.putString("targetUrl", shareUrl);
        param.putInt("req_type", 1);
        param.putInt("cflag", 2);
        tencentApi.shareToQQ(this, param, shareListener);
    }
    private void shareToQqZone() {
        Bundle params = new Bundle();
        params.putString("imageUrl", logoUrl);
        params.putString("appName", getString(R.string.app_name));
        params.putString("title", getString(R.string.app_name));
        params.putString("summary", shareSummary);
        params.putString("targetUrl", shareUrl);
        params.putInt("req_type", 1);
        params.putInt("cflag", 1);
        tencentApi.shareToQQ(this, params, shareListener);
    }

    public void shareToWechatSession() {
        shareWebpage(ShareScene.Type_WXSceneSession);
    }
    public void shareToWechatTimeline() {
        shareWebpage(ShareScene.Type_WXSceneTimeline);
    }

    /**
     * All four callbacks have empty bodies, so QQ share results show no toast and leave the screen
     * open, unlike WeChat results in onResp.
     */
    private class ShareListener implements IUiListener {

        @Override
        public void onWarning(int progress) {

        }

        @Override
        public void onComplete(Object obj) {

        }

        @Override
        public void onError(UiError ret) {

        }

        @Override
        public void onCancel() {

        }
    }

    private ShareDialog.ShareDialogListener shareDialogListener = new ShareDialog.ShareDialogListener() {


        @Override
        public void onItemClick(int position) {
            // Positions 1 to 5 come from ShareDialog; any other position does nothing.
            switch (position) {
                case 1://微信好友
                    shareToWechatSession();
                    break;
                case 2://微信朋友圈
                    shareToWechatTimeline();
                    break;
                case 3://QQ
                    shareToQq();
                    break;
                case 4://QQ空间
                    shareToQqZone();
                    break;
                case 5://复制到剪切板
                    // Copies the full share link, including its ?code= query, while the copy
                    // button on the page copies only the code text.
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("Label", shareUrl));
                    showToast("复制成功");
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initViews() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // A base share URL X and invite code AB12 give X?code=AB12; this assumes both the user
        // info and the version data are already loaded.
        shareUrl = MyApplication.getInstance().getVersionData().getShareUrl() + "?code=" + userInfo.getInviteCode();
        tvInviteCode.setText(userInfo.getInviteCode());

    }

    @Override
    protected void initPresenter() {
        // handleIntent runs on the launch intent so that a WeChat reply which started this
        // activity reaches onResp.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initShareApi(this);
        viewShareBg.setBackgroundResource(R.mipmap.bg_share_activity_girl);
        // The rule card image URL comes from the share rule in the version data.
        ImageLoader.loadImageDefault(ruleDetailImg,MyApplication.getInstance().getVersionData().getShareRule().getShareCardPic());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With request 101 and RESULT_OK, it passes RESULT_OK to this screen's caller and
        // finishes, but still forwards the result to Tencent below.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finishActivity();
        }

        // Every result is forwarded so QQ share callbacks reach shareListener. 10100 with 10103 is
        // also passed through handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        if (requestCode == 10100 && resultCode == 10103) {
            Tencent.handleResultData(data, shareListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishActivity();
    }

    /**
     * The binding class routes clicks on these five views here.
     */
    @OnClick({R.id.tv_right, R.id.rl_btn_back, R.id.layout_copy_invite_code, R.id.img_invite_button, R.id.tv_rule_enter})
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right://我的受邀请人
                startActivity(new Intent(WXEntryActivity.this, InviteRecordActivity.class));
                break;
            case R.id.rl_btn_back:
                finishActivity();
                break;
            case R.id.layout_copy_invite_code:
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("Label", tvInviteCode.getText().toString()));
                showToast("复制成功");
                break;
            case R.id.img_invite_button:
                ShareDialog shareDialog = new ShareDialog(this);
                shareDialog.setShareDialogListener(shareDialogListener);
                shareDialog.show();
                break;
            case R.id.tv_rule_enter:
                RuleDialog mRuleDialog = new RuleDialog(this);
                mRuleDialog.show();
                break;



        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent; handleIntent then sends
        // any WeChat reply in it to onResp.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * Maps three error codes to specific toasts, and any other code keeps the generic text; every
     * response, including a cancel, then closes the screen.
     */
    @Override
    public void onResp(BaseResp resp) {
        String errStr = "发送返回";
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                errStr = "分享被拒绝";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                errStr = "取消分享";
                break;
            case BaseResp.ErrCode.ERR_OK:
                errStr = "分享成功";
                break;
        }
        showToast(errStr);
        finishActivity();
    }

}
