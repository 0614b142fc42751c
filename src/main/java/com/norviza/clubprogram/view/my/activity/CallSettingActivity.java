/*
 * Shows and edits a user's call settings: switches for private voice calls, voice-call order
 * taking, private video, video orders, private game voice chat and game matching, plus per-minute
 * voice and video prices. The starting state is read from the UserInfo held by MyApplication. Each
 * switch click redraws its own icon and label at once, then hands the change to
 * IncomeSettingPresenter. The presenter answers through the IncomeSettingView callbacks at the end
 * of the class. Those write the confirmed or restored values back into the shared UserData and
 * redraw through refreshVideoCallStatus or refreshGameCallStatus. Which rows are visible depends
 * on the stored sex value, and price choices come from option lists the presenter delivers after
 * loadIncomeConfig.
 */
package com.norviza.clubprogram.view.my.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ClubUtils;
import app.util.DialogUtils;
import app.util.PermissionList;
import app.util.TitleBarHelper;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.my.dialog.SelectListDialogFragment;

import goodnight.not.club.R;

import java.util.ArrayList;
import java.util.List;

import app.presenter2.IncomeSettingView;
import app.presenter2.IncomeSettingPresenter;

public class CallSettingActivity extends BaseMvpActivity<IncomeSettingPresenter> implements IncomeSettingView, View.OnClickListener {

    @BindView(R.id.tv_beauty_setting) TextView beautySettingTv;
    @BindView(R.id.tv_voice_price) TextView tvVoicePrice;
    @BindView(R.id.tv_video_price) TextView videoPriceTv;
    @BindView(R.id.tv_chat_call_status) TextView tvChatCallStatus;
    @BindView(R.id.switch_close_call) ImageView switchCloseCall;
    @BindView(R.id.tv_video_chat_status) TextView videoChatStatusTv;
    @BindView(R.id.tv_video_order_status) TextView videoOrderStatusTv;
    @BindView(R.id.switch_video_chat) ImageView videoChatSwitch;
    @BindView(R.id.switch_video_order) ImageView videoOrderSwitch;
    @BindView(R.id.tv_square_call_status) TextView tvSquareCallStatus;
    @BindView(R.id.switch_voice_match) ImageView switchVoiceMatch;
    @BindView(R.id.layout_call_close) RelativeLayout layout_call_close;
    @BindView(R.id.layout_voice_price) RelativeLayout layoutVoicePrice;
    @BindView(R.id.layout_voice_match) RelativeLayout layout_voice_match;
    @BindView(R.id.layout_video_price) RelativeLayout layoutVideoPrice;
    @BindView(R.id.layout_video_chat) RelativeLayout videoChatLayout;
    @BindView(R.id.layout_video_order) RelativeLayout videoOrderLayout;
   // 游戏连麦
    @BindView(R.id.layout_game_chat) RelativeLayout gameChatLayout;
    @BindView(R.id.tv_game_chat_status) TextView gameChatStatusTv;
    @BindView(R.id.switch_game_chat) ImageView gameChatSwitch;
    @BindView(R.id.layout_game_match) RelativeLayout gameMatchLayout;
    @BindView(R.id.tv_game_match_status) TextView gameMatchStatusTv;
    @BindView(R.id.switch_game_match) ImageView gameMatchSwitch;


    /**
     * Choices for the two price dialogs. They start empty and are replaced whole by
     * showVoicePriceOptions and showVideoPriceOptions, so a price dialog opened before the
     * presenter has answered lists nothing.
     */
    List<String> voicePriceOptions = new ArrayList<>();
    List<String> videoPriceOptions = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_call_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        new TitleBarHelper(this).setTitle("连麦视频设置");
    }


    @Override
    protected IncomeSettingPresenter createPresenter() {
        return new IncomeSettingPresenter();
    }

    @Override
    protected void initViews() {

        // Every click listener below reads this one UserInfo captured here. Each compares a flag
        // with 1 to decide whether the click turns the setting off or on, so any value other than
        // 1 counts as off.
        final UserInfo info = MyApplication.getInstance().getUserInfo();

        if(info.getIsAvi()==1){
            tvChatCallStatus.setText("私聊连麦已开启");
            switchCloseCall.setImageResource(R.mipmap.icon_switch_on);
        }else{
            tvChatCallStatus.setText("私聊连麦已关闭");
            switchCloseCall.setImageResource(R.mipmap.icon_switch_off);
        }

        // Only sex value 1 hides the game matching row; every other value shows it.
        // refreshGameCallStatus makes the same split and skips that row for 1.
        if(info.getSex()==1){
            gameMatchLayout.setVisibility(View.GONE);
        }else{
            gameMatchLayout.setVisibility(View.VISIBLE);
        }


        // The first drawing goes through the same refresh methods the presenter callbacks use
        // later, so initial and later redraws set identical icons and labels.
        refreshVideoCallStatus();
        refreshGameCallStatus();

        videoChatSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first and third arguments depend on the switch state: closing sends 0
                // and 1, opening sends 1 and 0. Both the second and fourth slots carry the current
                // video-order flag unchanged. The icon and label flip before any answer arrives;
                // showVideoPriceError puts back whatever flags it is given.
                if(info.getIsAcceptVideoChat()==1){
                    //关闭
                    presenter.updateVideoPrice(0,info.getIsAcceptVideoOrder(),1,info.getIsAcceptVideoOrder());
                    videoChatSwitch.setImageResource(R.mipmap.icon_switch_off);
                    videoChatStatusTv.setText("私聊视频已关闭");
                }else{
                    presenter.updateVideoPrice(1,info.getIsAcceptVideoOrder(),0,info.getIsAcceptVideoOrder());
                    videoChatSwitch.setImageResource(R.mipmap.icon_switch_on);
                    videoChatStatusTv.setText("私聊视频已开启");

                }
            }
        });

        videoOrderSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the private-video switch: the order flag moves in the second and
                // fourth slots, and the current chat flag fills the first and third.
                if(info.getIsAcceptVideoOrder()==1){
                    presenter.updateVideoPrice(info.getIsAcceptVideoChat(),0,info.getIsAcceptVideoChat(),1);
                    videoOrderSwitch.setImageResource(R.mipmap.icon_switch_off);
                    videoOrderStatusTv.setText("视频接单已关闭");
                }else{
                    presenter.updateVideoPrice(info.getIsAcceptVideoChat(),1,info.getIsAcceptVideoChat(),0);
                    videoOrderSwitch.setImageResource(R.mipmap.icon_switch_on);
                    videoOrderStatusTv.setText("视频接单已开启");

                }
            }
        });

        switchCloseCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation comes back through showAviState, which only stores 1 or 0 and
                // does not redraw, so the icon set here stays as the displayed state.
                if(info.getIsAvi()==1){
                    //关闭
                    presenter.setAvi(false);
                    switchCloseCall.setImageResource(R.mipmap.icon_switch_off);
                    tvChatCallStatus.setText("私聊连麦已关闭");
                }else{
                    presenter.setAvi(true);
                    switchCloseCall.setImageResource(R.mipmap.icon_switch_on);
                    tvChatCallStatus.setText("私聊连麦已开启");
                }
            }
        });


        if(info.getIsAvmi()==1){
            tvSquareCallStatus.setText("连麦接单已开启");
            switchVoiceMatch.setImageResource(R.mipmap.icon_switch_on);
        }else{
            tvSquareCallStatus.setText("连麦接单已关闭");
            switchVoiceMatch.setImageResource(R.mipmap.icon_switch_off);
        }

        switchVoiceMatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the private-call switch; showAvmiState stores the result without
                // redrawing.
                if(info.getIsAvmi()==1){
                    //关闭
                    presenter.setAvmi(false);
                    switchVoiceMatch.setImageResource(R.mipmap.icon_switch_off);
                    tvSquareCallStatus.setText("连麦接单已关闭");
                }else{
                    presenter.setAvmi(true);
                    switchVoiceMatch.setImageResource(R.mipmap.icon_switch_on);
                    tvSquareCallStatus.setText("连麦接单已开启");
                }
            }
        });


        // Only sex value 2 gets the voice matching row, the voice price row, the video order row,
        // the video price row and the income config request. The second argument to
        // loadIncomeConfig is true only when the level-up card status equals 2. Any other sex
        // value hides all four rows.
        if(info.getSex()==2){
            layout_voice_match.setVisibility(View.VISIBLE);

            layoutVoicePrice.setVisibility(View.VISIBLE);
            tvVoicePrice.setText(String.format("%s钻石/分钟",ClubUtils.toIntString(info.getVoicePrice())));
            presenter.loadIncomeConfig(info.getCharmLevel(),MyApplication.getInstance().getUserExtInfo().getLevelUpCardStatus()==2);

            videoOrderLayout.setVisibility(View.VISIBLE);
            layoutVideoPrice.setVisibility(View.VISIBLE);
        }else{
            layoutVoicePrice.setVisibility(View.GONE);
            layout_voice_match.setVisibility(View.GONE);

            videoOrderLayout.setVisibility(View.GONE);
            layoutVideoPrice.setVisibility(View.GONE);
        }
        // The private video row is shown for every user.
        videoChatLayout.setVisibility(View.VISIBLE);

        // 应用宝版本隐藏连麦关闭开关和连麦价格设置
        if(ClubUtils.isYingyongbaoVersionMatch(this)){
            layout_call_close.setVisibility(View.GONE);
            layoutVoicePrice.setVisibility(View.GONE);
        }

        //==游戏连麦====
        gameChatSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The game switches call updateVoicePrice with the same four-slot pattern as the
                // video switches: chat flag in slots one and three, match flag in slots two and
                // four. Results arrive through showVoicePriceUpdated or showVoiceSettingError.
                if(info.getIsAcceptGameChat()==1){
                    //关闭
                    presenter.updateVoicePrice(0,info.getIsAcceptGameMatch(),1,info.getIsAcceptGameMatch());
                    gameChatSwitch.setImageResource(R.mipmap.icon_switch_off);
                    gameChatStatusTv.setText("私聊游戏连麦已关闭");
                }else{
                    presenter.updateVoicePrice(1,info.getIsAcceptGameMatch(),0,info.getIsAcceptGameMatch());
                    gameChatSwitch.setImageResource(R.mipmap.icon_switch_on);
                    gameChatStatusTv.setText("私聊游戏连麦已开启");

                }
            }
        });



        gameMatchSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(info.getIsAcceptGameMatch()==1){
                    presenter.updateVoicePrice(info.getIsAcceptGameChat(),0,info.getIsAcceptGameChat(),1);
                    gameMatchSwitch.setImageResource(R.mipmap.icon_switch_off);
                    gameMatchStatusTv.setText("游戏连麦接单已关闭");
                }else{
                    presenter.updateVoicePrice(info.getIsAcceptGameChat(),1,info.getIsAcceptGameChat(),0);
                    gameMatchSwitch.setImageResource(R.mipmap.icon_switch_on);
                    gameMatchStatusTv.setText("游戏连麦接单已开启");

                }
            }
        });


    }


    /**
     * Fetches UserInfo again from MyApplication on each call, so it draws whatever the latest
     * callback stored. It returns before the matching row for sex value 1, since initViews hides
     * that row in that case.
     */
    private void refreshGameCallStatus(){
        final UserInfo info = MyApplication.getInstance().getUserInfo();

        if(info.getIsAcceptGameChat()==1){
            gameChatStatusTv .setText("私聊游戏连麦已开启");
            gameChatSwitch.setImageResource(R.mipmap.icon_switch_on);
        }else{
            gameChatStatusTv.setText("私聊游戏连麦已关闭");
            gameChatSwitch.setImageResource(R.mipmap.icon_switch_off);
        }

        if(info.getSex()==1){
            return;
        }

        if(info.getIsAcceptGameMatch()==1){
            gameMatchStatusTv.setText("游戏连麦接单已开启");
            gameMatchSwitch.setImageResource(R.mipmap.icon_switch_on);
        }else{
            gameMatchStatusTv.setText("游戏连麦接单已关闭");
            gameMatchSwitch.setImageResource(R.mipmap.icon_switch_off);
        }

    }


    /**
     * Redraws both video switches and the video price. The price passes through
     * ClubUtils.toIntString before the per-minute unit text is appended.
     */
    private void  refreshVideoCallStatus(){
        final UserInfo info = MyApplication.getInstance().getUserInfo();
        if(info.getIsAcceptVideoChat()==1){
            videoChatStatusTv.setText("私聊视频已开启");
            videoChatSwitch.setImageResource(R.mipmap.icon_switch_on);
        }else{
            videoChatStatusTv.setText("私聊视频已关闭");
            videoChatSwitch.setImageResource(R.mipmap.icon_switch_off);
        }

        if(info.getIsAcceptVideoOrder()==1){
            videoOrderStatusTv.setText("视频接单已开启");
            videoOrderSwitch.setImageResource(R.mipmap.icon_switch_on);
        }else{
            videoOrderStatusTv.setText("视频接单已关闭");
            videoOrderSwitch.setImageResource(R.mipmap.icon_switch_off);
        }
        videoPriceTv.setText(String.format("%s钻石/分钟", ClubUtils.toIntString(info.getVideoPrice())));

    }

    @Override
    @OnClick({R.id.tv_beauty_setting, R.id.layout_voice_price, R.id.layout_video_price})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_beauty_setting: //美颜设置

                // While MyApplication reports isEnabled, the beauty screen is refused with a toast
                // and no permission request is made.
                if(MyApplication.getInstance().isEnabled()){
                    showToast("正在通话中");
                    return;
                }
                // Asks for camera permission. If granted, BeautySettingActivity opens; if denied,
                // a confirm dialog is shown whose positive button runs openPermissionSettings.
                ClubUtils.requestPermissionsForActivity(this,
                        "视频功能需要手机的相机权限",
                        PermissionList.getCameraPermissions(),
                        new ClubUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {

                                startActivity(new Intent(CallSettingActivity.this, BeautySettingActivity.class));
                            }

                            @Override
                            public void onDenied() {
                                DialogUtils.createConfirmDialog(CallSettingActivity.this,
                                        "去申请权限",
                                        "相机权限被你禁止了，无法完成视频功能，是否要去重新设置？",
                                        (dialog, which) -> openPermissionSettings(dialog,which)).show();

                            }
                        });

                break;
            case R.id.layout_voice_price: //语音价格

                // toArray(new String[0]) copies the current list into an array of its size; an
                // empty list yields an empty array.
                showVoicePriceDialog(voicePriceOptions.toArray(new String[0]), "设置连麦价格");

                break;
            case R.id.layout_video_price: //视频价格
                showVideoPriceDialog(videoPriceOptions.toArray(new String[0]), "设置视频价格");
                break;


        }
    }

    /**
     * Opens the system settings page for this app, then closes the dialog that offered it.
     */
    private void openPermissionSettings(DialogInterface dialog, int which) {
        ClubUtils.openAppSettings(this);
        dialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Drops both option lists when the screen is destroyed.
        voicePriceOptions = null;
        videoPriceOptions = null;
        super.onDestroy();
    }

    /**
     * Registers the dialog in the fragment manager under its title as the tag. The chosen entry
     * goes to onVoicePriceSelected.
     */
    private void showVoicePriceDialog(String[] options, String title) {
        SelectListDialogFragment dialogFragment = new SelectListDialogFragment(options, title);
        dialogFragment.setListener(this::onVoicePriceSelected);
        dialogFragment.show(getSupportFragmentManager(), title);
    }

    /**
     * Keeps the text before the first "钻石", so "30钻石/分钟" sends "30". Text without that unit is
     * sent whole. The label and the stored price change only when the presenter calls
     * showVoicePrice.
     */
    private void onVoicePriceSelected(String content) {
        String price = content.split("钻石")[0];
        presenter.setVoicePrice(price);
    }

    /**
     * The UserInfo is captured when the dialog opens and passed along with the choice, so
     * onVideoPriceSelected can send the price stored at that moment as the previous one.
     */
    private void showVideoPriceDialog(String[] options, String title) {
        final UserInfo info = MyApplication.getInstance().getUserInfo();
        SelectListDialogFragment dialogFragment = new SelectListDialogFragment(options, title);
        dialogFragment.setListener((v) -> {
            onVideoPriceSelected(info,v);
        });
        dialogFragment.show(getSupportFragmentManager(), title);
    }

    /**
     * Unlike the voice path, the price label updates before the presenter answers. The new price
     * is parsed with Integer.parseInt from the text before "钻石", so "20钻石/分钟" gives 20 and a
     * prefix such as "20.5" throws NumberFormatException. The stored price goes through
     * Double.valueOf and an int cast that truncates, so "12.5" becomes 12.
     */
    private void onVideoPriceSelected(UserInfo info ,String content) {
        videoPriceTv.setText(String.format("%s钻石/分钟", content.split("钻石")[0]));
        double price = Double.valueOf(info.getVideoPrice());
        String finalprice = content.split("钻石")[0];
        presenter.setVideoPrice(Integer.parseInt(finalprice), (int) price);
    }

    @Override
    public void showIncomeError(String msg) {
        showToast(msg);
    }

    @Override
    public void showVideoPriceError(int isAcceptVideoChat,int isAcceptVideoOrder, String msg) {
        showToast(msg);
        UserData newDataObject = MyApplication.getInstance().getUserData();
        newDataObject.getUserInfo().setIsAcceptVideoChat(isAcceptVideoChat);
        newDataObject.getUserInfo().setIsAcceptVideoOrder(isAcceptVideoOrder);
        MyApplication.getInstance().setUserData(newDataObject);
        refreshVideoCallStatus();
    }

    @Override
    public void showVoicePriceOptions(List<String> options) {
        voicePriceOptions = options;
    }

    @Override
    public void showVideoPriceOptions(List<String> options) {
        videoPriceOptions = options;
    }

    @Override
    public void showVoicePrice(String price) {
        UserData newDataObject = MyApplication.getInstance().getUserData();
        newDataObject.getUserInfo().setVoicePrice(price);
        MyApplication.getInstance().setUserData(newDataObject);
        tvVoicePrice.setText(String.format("%s钻石/分钟", price));
    }

    @Override
    public void showVideoPriceUpdated(int oldVideoPrice,int isAcceptOrder) {
        UserData newDataObject = MyApplication.getInstance().getUserData();
        newDataObject.getUserInfo().setIsAcceptVideoChat(oldVideoPrice);
        newDataObject.getUserInfo().setIsAcceptVideoOrder(isAcceptOrder);
        MyApplication.getInstance().setUserData(newDataObject);
        refreshVideoCallStatus();
    }

    //游戏连麦
    @Override
    public void showVoicePriceUpdated(int isAcceptGameChat,int isAcceptGameMatch) {
        UserData newDataObject = MyApplication.getInstance().getUserData();
        newDataObject.getUserInfo().setIsAcceptGameChat(isAcceptGameChat);
        newDataObject.getUserInfo().setIsAcceptGameMatch(isAcceptGameMatch);

        MyApplication.getInstance().setUserData(newDataObject);
        refreshGameCallStatus();
    }

    @Override
    public void showAviState(boolean isOpen) {
        UserData newDataObject = MyApplication.getInstance().getUserData();
        newDataObject.getUserInfo().setIsAvi(isOpen?1:0);
        MyApplication.getInstance().setUserData(newDataObject);
    }

    @Override
    public void showVoiceSettingError(int isAcceptGameChat,int isAcceptGameMatch, String msg) {
        showToast(msg);
        UserData newDataObject = MyApplication.getInstance().getUserData();
        newDataObject.getUserInfo().setIsAcceptGameChat(isAcceptGameChat);
        newDataObject.getUserInfo().setIsAcceptGameMatch(isAcceptGameMatch);
        MyApplication.getInstance().setUserData(newDataObject);
        refreshGameCallStatus();
    }

    @Override
    public void showVideoSettingError(int videoPrice, String msg) {
        showToast(msg);
        UserData newDataObject = MyApplication.getInstance().getUserData();
        newDataObject.getUserInfo().setVideoPrice(videoPrice+"");
        MyApplication.getInstance().setUserData(newDataObject);
        refreshVideoCallStatus();
    }

    @Override
    public void showVideoPriceSet(int price) {
        UserData newDataObject = MyApplication.getInstance().getUserData();
        newDataObject.getUserInfo().setVideoPrice(price+"");
        MyApplication.getInstance().setUserData(newDataObject);
        refreshVideoCallStatus();
    }

    //==接单布尔
    @Override
    public void showAvmiState(boolean isOpen) {
        UserData newDataObject = MyApplication.getInstance().getUserData();
        newDataObject.getUserInfo().setIsAvmi(isOpen?1:0);
        MyApplication.getInstance().setUserData(newDataObject);
    }

}
