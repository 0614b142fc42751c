/*
 * Shows the summary screen after a call ends. startCallEnd packs the call details into intent
 * extras and launches the screen from the application context. initViews reads the extras back and
 * decides whether to show a notice that the call earned nothing. It then fills in the duration,
 * nickname and avatar, and wires the back and report buttons. The report button opens
 * ReportActivity with the opposite sex code and a report code chosen from the call type.
 */
package com.norviza.clubprogram.view.club.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import util.ImageLoader;

import com.daltelix.easecallkit.base.EaseCallType;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseActivity;
import com.norviza.clubprogram.widget.RoundedImageView;

import goodnight.not.club.R;

public class CallEndActivity extends BaseActivity {
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.btn_report)
    ImageView btnReport;
    @BindView(R.id.swing_card)
    RoundedImageView swingCard;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_calling_duration)
    TextView tvCallingDuration;
    /**
     * Read from the extras in initViews and captured later by the report click handler.
     */
    String userId;
    @BindView(R.id.tv_no_money)
    TextView tvNoMoney;
    /**
     * Call identifier from the extras, passed unchanged to ReportActivity when reporting.
     */
    private String callId;


    /**
     * The "duration" extra holds the numeric callTime, while "showTime" holds the preformatted
     * duration string. Because the launch uses the application context rather than an Activity,
     * FLAG_ACTIVITY_NEW_TASK is required or Android rejects startActivity.
     */
    public static void startCallEnd(String headImg, String nick, long callTime, String duration, String userId, boolean isHangUp, boolean isComingCall, String callId , int callType) {
        Intent intent = new Intent(MyApplication.getInstance(), CallEndActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("avatar", headImg);
        intent.putExtra("nickname", nick);
        intent.putExtra("duration", callTime);
        intent.putExtra("showTime", duration);
        intent.putExtra("userId", userId);
        intent.putExtra("isHangUp", isHangUp);
        intent.putExtra("isComingCall", isComingCall);
        intent.putExtra("callType", callType);
        intent.putExtra("callId", callId);
        MyApplication.getInstance().startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_call_end;
    }

    @Override
    protected void initViews() {
        // Missing extras fall back to null, 0 or false, so a missing "duration" counts as a call
        // shorter than 30.
        userId = getIntent().getStringExtra("userId");
        String headImg = getIntent().getStringExtra("avatar");
        String nick = getIntent().getStringExtra("nickname");
        String duration = getIntent().getStringExtra("showTime");
        long callTime = getIntent().getLongExtra("duration", 0);
        boolean isHangUp = getIntent().getBooleanExtra("isHangUp", false);
        boolean isComingCall = getIntent().getBooleanExtra("isComingCall", false);
        int callType = getIntent().getIntExtra("callType", 0);
        callId = getIntent().getStringExtra("callId");
        // 通话少于30s
        if (callTime < 30) {
            // The notice appears only when all four conditions hold: callTime < 30, the current
            // user's sex code is 2, isHangUp is true, and the call is a single voice call. For
            // example, 25 with a voice hang-up shows it, while 30 or a video call hides it. Every
            // other combination sets the view to GONE explicitly.
            if (MyApplication.getInstance().getUserInfo().getSex() == 2) {
                // 主动挂断且是语音通话
                if (isHangUp && callType == EaseCallType.SINGLE_VOICE_CALL.code) {
                    tvNoMoney.setVisibility(View.VISIBLE);
                    tvNoMoney.setText("通话不满30秒且主动挂断，不能获得收益");
                    tvNoMoney.setBackgroundResource(R.drawable.bg_ff335f_20dp);
                }else {
                    tvNoMoney.setVisibility(View.GONE);
                }
            } else {
                tvNoMoney.setVisibility(View.GONE);
            }
        } else {
            tvNoMoney.setVisibility(View.GONE);
        }

        // Shows the "showTime" string as passed in; callTime is used only for the 30 threshold
        // above.
        tvCallingDuration.setText(String.format("通话时长 %s", duration));
        ImageLoader.loadThumbnail(swingCard, headImg);
        tvNick.setText(nick);

        ivBack.setOnClickListener(v -> {
            finish();
        });
        btnReport.setOnClickListener(v -> {
            // toSex is the opposite of the current user's sex code: 1 gives 2, and any other value
            // gives 1.
            int toSex = 2;
            if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                toSex = 2;
            } else {
                toSex = 1;
            }
            // 判断是视频聊还是语音聊
            if (callType == EaseCallType.SINGLE_VIDEO_CALL.code) {
                // 记录视频聊的举报
                ReportActivity.startFromApplication(callId, toSex, headImg, nick, userId , 6);
            } else if (callType == EaseCallType.GAME_CHAT_CALL.code || callType == EaseCallType.GAME_MATCH_CALL.code) {
                // Game chat and game match calls both report with code 3. Any remaining call type,
                // including voice, falls through to code 2.
                ReportActivity.startFromApplication(callId, toSex, headImg, nick, userId , 3);
            } else {
                ReportActivity.startFromApplication(callId, toSex, headImg, nick, userId , 2);
            }
        });
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }
}
