/*
 * Drives the order-taking screen: it shows the first summon order the presenter returns, lets the
 * user skip or grab it, plays the user's recorded voice introduction, shows the voice-verification
 * and call-switch status, and runs a countdown for the level-up card. Data comes in through the
 * OrderManageView callbacks (showOrders, onGrabSuccess, showIncome, setSwitchState) and through
 * EventBus events, and these handlers re-read the user data held by MyApplication before
 * redrawing. The field orderState (waiting, ordering or cold) decides what the two reply buttons
 * do and what refreshOrderView draws, and currentOrder is set while an order is on screen.
 * initViews registers with EventBus, and onDestroy unregisters and then releases the media player,
 * the audio sensor binder and the countdown timer.
 */
package com.norviza.clubprogram.view.microphone.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import app.util.VideoCacheHolder;
import app.util.SharedPrefsUtils;
import app.util.TextLengthUtils;
import app.util.TimeUtils;
import app.util.ClubUtils;
import util.ImageLoader;

import com.airbnb.lottie.LottieAnimationView;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.easemob.order.IncomeBean;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.summon.ChatOrderBean;
import com.norviza.clubprogram.utils.AudioSensorBinder;
import com.norviza.clubprogram.view.community.activity.IncomeRankActivity;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;
import com.norviza.clubprogram.view.microphone.dialog.SummonReplyDialogFragment;
import com.norviza.clubprogram.view.microphone.dialog.VoiceOrderReplyDialogFragment;
import com.norviza.clubprogram.view.my.activity.EditPersonalInfoActivity;
import com.norviza.clubprogram.view.my.activity.MyIncomeActivity;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.view.my.activity.VoiceRecordActivity;
import com.norviza.clubprogram.widget.RoundedImageView;
import com.norviza.clubprogram.widget.dialog.LevelUpExDialogFragment;

import goodnight.not.club.R;

import java.util.Formatter;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

import event.MatchChatOrderEvent;
import event.VoiceStatusEvent;
import event.ShowDynamicEvent;
import event.TabSelectedEvent;
import event.ShowAccostEvent;
import event.CardExpiredEvent;
import event.PreventAccostEvent;
import event.PayEvent;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;

import dialog.CallHelpDialog;
import dialog.PubHelpDialog;
import dialog.VoiceOrderHelpDialog;
import dialog.ChatOrderHelpDialog;

import app.chat2.OrderManagePresenter;
import app.chat2.OrderManageView;

import app.chat.helper.ChatManager;
import org.greenrobot.eventbus.EventBus;


public class OrderFragment extends BaseMvpFragment<OrderManagePresenter> implements OrderManageView {

    /**
     * Every view below is bound by ButterKnife from the fragment_order layout, so these fields can
     * be read only after binding. The listeners in initViews rely on that.
     */
    @BindView(R.id.layout_title)
    LinearLayout layoutTitle;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_reply_left)
    TextView tvReplayLeft;
    @BindView(R.id.tv_reply_right)
    TextView tvReplayRight;
    @BindView(R.id.tv_big_content)
    TextView tvBigContent;
    @BindView(R.id.tv_sub_content)
    TextView tvSubContent;
    @BindView(R.id.layout_order)
    FrameLayout layoutOrder;
    @BindView(R.id.tv_voice_auth_title)
    TextView voiceAuthTitleTv;
    @BindView(R.id.tv_voice_auth_content)
    TextView voiceAuthContentTv;
    @BindView(R.id.layout_play_voice)
    FrameLayout playVoiceLayout;

    @BindView(R.id.tv_voice_action)
    TextView voiceActionTv;
    @BindView(R.id.iv_voice_control)
    ImageView voiceControlImg;
    @BindView(R.id.layout_my_income)
    FrameLayout myIncomeLayout;
    @BindView(R.id.tv_today_income
    )
    TextView tvTodayIncome;
    @BindView(R.id.tv_voice_failed_reason)
    TextView voiceFailedReason;
    @BindView(R.id.iv_avatar)
    RoundedImageView avatarImg;
    @BindView(R.id.img_vip_level)
    ImageView vipLevelImg;
    @BindView(R.id.img_call_talent)
    ImageView callTalentImg;
    @BindView(R.id.tv_max_call_minutes)
    TextView maxCallMinutesTv;
    @BindView(R.id.progress_call)
    ProgressBar callProcess;
    @BindView(R.id.tv_call_time_tip)
    TextView callTimeTipTv;
    @BindView(R.id.switch_voice_match)
    ImageView callSwitch;
    @BindView(R.id.tv_call_switch_tip)
    TextView callSwitchTipTv;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.layout_voice_auth)
    LinearLayout layoutVoiceAuth;
    @BindView(R.id.layout_call_status)
    LinearLayout layoutCallStatus;
    @BindView(R.id.tv_edit_profile)
    TextView editProfileTv;
    @BindView(R.id.tv_duration)
    TextView callDurationTv;
    @BindView(R.id.anim_play_voice)
    LottieAnimationView playVoiceAnim;
    @BindView(R.id.img_call_help)
    ImageView callHelpImg;
    @BindView(R.id.img_call_help_again)
    ImageView callHelpAgainImg;
    @BindView(R.id.img_word_order_help)
    ImageView wordOrderHelpImg;
    @BindView(R.id.img_to_get_level_two)
    ImageView toGetLevelTwoImg;
    @BindView(R.id.tv_level_two_count_down)
    TextView levelTowCountDownTv;


    @BindView(R.id.tv_level_two_no_voice_count_down)
    TextView levelTwoNoVoiceCountDownTv;




    @BindView(R.id.img_to_get_level_two_no_voice)
    ImageView  toGetLevelTwoNoVoiceImg;

    @BindView(R.id.view_using_level_two)
    FrameLayout usingLevelTwoView;

    @BindView(R.id.view_star_rank)
    FrameLayout viewStarRank;
    @BindView(R.id.view_up_task)
    FrameLayout upTaskView;
    @BindView(R.id.view_girl_play_way)
    FrameLayout viewGirlPlayWay;

    @BindView(R.id.view_using_level_two_no_voice)

    FrameLayout usingLevelTwoNoVoiceView;


    /**
     * Holds one of the three STATE_ constants and starts as waiting. In the ordering state
     * refreshOrderView reads currentOrder without a null check, so state 2 has to be set together
     * with a current order, as updateOrderState does.
     */
    private int orderState = STATE_WAITING;
    private static final int STATE_ORDERING = 2; // 接单中
    private static final int STATE_WAITING = 1; // 等待接单
    private static final int STATE_ORDER_COLD = 3; // 接单冷却中
    /**
     * The first entry of the last list passed to showOrders. It is cleared when that list is empty
     * or when a reply dialog from onGrabSuccess is closed.
     */
    private ChatOrderBean currentOrder;
    /**
     * Created the first time the voice plays and reused after that through reset(). onDestroy
     * stops, releases and nulls it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * A cached copy of MyApplication's user data, fetched again by refreshVoiceStatus, loadOrders
     * and updateOrderCountText. setSwitchState writes it back.
     */
    private UserData userData;

    /**
     * One Timer serves the whole life of the fragment. Countdown tasks are scheduled on it and
     * cancelled one at a time. After onDestroy cancels the timer itself, java.util.Timer throws
     * IllegalStateException on any further schedule call.
     */
    final Timer countDownTimer=new Timer();


    /**
     * Keeps onEvent(CardExpiredEvent) from scheduling a second task while one is live. It becomes
     * true when a task is scheduled and false when that task is cancelled.
     */
    private boolean countDownRunning=false;

    private TimerTask countDownTask;


    /**
     * Runs once a second on the UI thread, driven by the timer started in
     * onEvent(CardExpiredEvent). Only card status 2 counts down. Any other status cancels the
     * countdown task, leaving the timer reusable, and returns without drawing.
     */
    private void updateLevelUpCountdown(){
        // If there is no ext info, the tick returns without cancelling anything, so a running
        // countdown keeps firing.
        if(MyApplication.getInstance().getUserExtInfo()==null)
            return;
        if(MyApplication.getInstance().getUserExtInfo().getLevelUpCardStatus()!=2){
            if(countDownRunning){
                countDownRunning=false;
                countDownTask.cancel();
            }
            return;
        }

        // Milliseconds left until the card expires, counted against the device clock.
        long d=MyApplication.getInstance().getUserExtInfo().getLevelUpCardExpiredAt()-System.currentTimeMillis();

        // Once the time is up, status becomes 3 and a CardExpiredEvent is posted. Status 3 lands
        // in the handler's final branch, which hides all level-two views and cancels this countdown.
        if(d<=0){
            MyApplication.getInstance().getUserExtInfo().setLevelUpCardStatus(3);
            EventBus.getDefault().post(new CardExpiredEvent());
            return;
        }

        // Splits the remaining time into clock fields. For example, d = 3,725,000 gives 3725
        // seconds, so second = 5, minute = 62 % 60 = 2 and hour = 1, shown as 01:02:05. Hours do
        // not wrap, so more than 99 hours shows three or more digits.
        long second=d/1000%60;
        long minute=d/1000/60%60;
        long hour=d/1000/60/60;
        // When the bound view is null the tick returns before drawing. Only this view is checked
        // before both texts are set.
        if(levelTwoNoVoiceCountDownTv==null)
            return;
        levelTwoNoVoiceCountDownTv.setText(new Formatter().format("%02d:%02d:%02d", hour,minute,second).toString());
        levelTowCountDownTv.setText(new Formatter().format("%02d:%02d:%02d", hour,minute,second).toString());

    }

    private AudioSensorBinder audioSensor;


    @Override
    protected OrderManagePresenter createPresenter() {
        return new OrderManagePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }


    /**
     * Unregistering comes first so that no event handler runs against the player or sensor after
     * they are released. Cancelling the Timer stops every task scheduled on it, including the
     * countdown.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (audioSensor != null) {
            audioSensor.release();
            audioSensor = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        countDownRunning=false;
        countDownTimer.cancel();


        super.onDestroy();
    }

    /**
     * Reloads orders without a spinner. It goes through the UI thread because loadOrders can
     * redraw the order views directly.
     */
    @Subscribe
    public void onEvent(MatchChatOrderEvent event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadOrders(false);
            }
        });
    }

    /**
     * Playback stops only if the player is running, but onVoiceStopped always runs. That call
     * resets the play button, cancels the animation and releases the audio sensor even when
     * nothing was playing.
     */
    @Override
    public void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pauseVoice();
        }
        onVoiceStopped();
        super.onPause();
    }

    /**
     * Re-reads the user data each time the screen comes back, so the voice section matches
     * whatever MyApplication holds at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshVoiceStatus();
    }

    /**
     * Handles three cases. With no player yet, it creates one and starts playing. If the player is
     * playing, it stops it, resets the UI and waits 500 ms before reset and play. If the player is
     * stopped, it resets and plays at once. MediaPlayer accepts setDataSource only in its idle
     * state, which is why each reused player is reset first.
     */
    private void playVoiceIntro() {
        String voiceUrl = userData.getUserInfo().getVoiceIntroduce();

        // Playback uses the address returned by the cache holder's proxy for the voice URL, not
        // the raw URL.
        Uri uri=Uri.parse(VideoCacheHolder.getCache().getProxyUrl(voiceUrl));

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            playVoice(uri);
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            onVoiceStopped();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mediaPlayer.reset();
                    playVoice(uri);
                }
            }, 500);
        } else {
            mediaPlayer.reset();
            playVoice(uri);
        }
        // Every call replaces the audio sensor binder with a new one tied to the current player.
        // onVoiceStopped releases it and sets it to null.
        audioSensor = new AudioSensorBinder((AppCompatActivity) activity, mediaPlayer);
    }

    @Override
    protected void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        // the level-up card as the stored ext info has it, as when CardExpiredEvent arrives
        onEvent(new CardExpiredEvent());
        // Pushes the title bar below the status bar with a top margin equal to the status bar's
        // height, and fixes its height to dimen_44.
        int top = ClubUtils.getStatusBarHeight(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        layoutParams.setMargins(0, top, 0, 0);
        layoutTitle.setLayoutParams(layoutParams);

        // The left button: in waiting it refreshes with a spinner, in cold it posts
        // ShowDynamicEvent, and in ordering it skips the current order.
        tvReplayLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderState == STATE_WAITING) {
                    requestOrder();
                } else if (orderState == STATE_ORDER_COLD) {
                    EventBus.getDefault().post(new ShowDynamicEvent());

                } else if (orderState == STATE_ORDERING) {
                    skipOrder();
                }
            }
        });

        // The right button: in waiting and cold it posts ShowAccostEvent, and in ordering it tries
        // to grab the current order.
        tvReplayRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderState == STATE_WAITING) {
                    EventBus.getDefault().post(new ShowAccostEvent());
                } else if (orderState == STATE_ORDER_COLD) {
                    EventBus.getDefault().post(new ShowAccostEvent());
                } else if (orderState == STATE_ORDERING) {
                    acceptOrder();
                }
            }
        });

        // Toggles playback. The pause path stops the player, so the next play goes through reset
        // in playVoiceIntro and starts from the beginning.
        playVoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    pauseVoice();
                } else {
                    playVoiceIntro();
                }
            }
        });


        // States 0 and 2 open the recorder with argument 1, and state 4 opens it with argument 0.
        // States 1 and 3 ignore the tap.
        voiceActionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (voiceAuthState == 0 || voiceAuthState == 2) {
                    VoiceRecordActivity.startFromActivity(getActivity(), 1);
                } else if (voiceAuthState == 4) {
                    VoiceRecordActivity.startFromActivity(getActivity(), 0);
                }
            }
        });

        // Chooses the new setting from the stored isAvmi flag. The image and tip text change at
        // once, but the stored flag changes only when the presenter calls setSwitchState.
        callSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userData.getUserInfo().getIsAvmi() == 1) {
                    presenter.toggleSwitch(false);
                    callSwitch.setImageResource(R.mipmap.icon_switch_off);
                    callSwitchTipTv.setText("连麦接单已关闭");
                } else {
                    presenter.toggleSwitch(true);
                    callSwitch.setImageResource(R.mipmap.icon_switch_on);
                    callSwitchTipTv.setText("连麦接单已开启");

                }
            }
        });

        editProfileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), EditPersonalInfoActivity.class));
            }
        });

        callHelpImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CallHelpDialog(getActivity()).show();
            }
        });

        callHelpAgainImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CallHelpDialog(getActivity()).show();
            }
        });
        // While an order is shown, the help dialog depends on its type: 1 uses PubHelpDialog and 2
        // uses VoiceOrderHelpDialog. Every other case uses ChatOrderHelpDialog.
        wordOrderHelpImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(orderState == STATE_ORDERING && (currentOrder != null)&& currentOrder.getType() == 1)
                {
                    //小酒馆
                    new PubHelpDialog(getActivity()).show();
                }else if (orderState == STATE_ORDERING && (currentOrder != null) && currentOrder.getType() == 2){
                    new VoiceOrderHelpDialog(getActivity()).show();
                }else
                {
                    //接单
                    new ChatOrderHelpDialog(getActivity()).show();

                }
            }
        });

        // Opens the homepage of the logged-in user, read from MyApplication, not from the cached
        // userData.
        avatarImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserHomepageActivity.start(getActivity(), MyApplication.getInstance().getUserInfo().getUserId());
            }
        });

        myIncomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyIncomeActivity.class));
            }
        });

        // This view and the next three all open the same level-up dialog under the same tag.
        toGetLevelTwoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LevelUpExDialogFragment().show(getChildFragmentManager(),"LevelUpExDialogFragment");


            }
        });

        usingLevelTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LevelUpExDialogFragment().show(getChildFragmentManager(),"LevelUpExDialogFragment");
            }
        });


        toGetLevelTwoNoVoiceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LevelUpExDialogFragment().show(getChildFragmentManager(),"LevelUpExDialogFragment");
            }
        });

        usingLevelTwoNoVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new LevelUpExDialogFragment().show(getChildFragmentManager(),"LevelUpExDialogFragment");
            }
        });

        viewStarRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), IncomeRankActivity.class));
            }
        });

        viewGirlPlayWay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fixed play-guide page in the web view.
                WebviewActivity.start(getActivity(),"https://app.host.example/background/girl-tour.html");
            }
        });

        // Builds the task page address with the current user's id and token appended as query
        // parameters.
        upTaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                String url ="https://app.host.example/background/tasks.html?user_id="+userInfo.getUserId()+"&token="+userInfo.getToken()+"";
                WebviewActivity.start(getActivity(),url);

            }
        });

        // The guide appears only when the fragment was built with showGuide set to true.
        if (showGuide) {
            showGuide();
        }
    }



    /**
     * 是否显示新手引导
     */
    private boolean showGuide = false;
    /**
     * Constructor that lets the caller choose whether initViews shows the newbie guide.
     */
    public OrderFragment(boolean showGuide) {
        this.showGuide = showGuide;
    }
    public OrderFragment() {
        this.showGuide = false;
    }

    /**
     * Held so that the highlight's click listener can remove the guide it belongs to.
     */
    private Controller guideController;

    /**
     * 展示新手引导
     */
    private void showGuide() {
        // A click on the highlighted area removes the guide, and the removal runs onRemoved below.
        HighlightOptions presenter1 = new HighlightOptions.Builder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != guideController) {
                    guideController.remove();
                }
            }
        }).build();

        // Builds one guide page that highlights the play-guide view. When the guide is removed,
        // showGuide is cleared and the same play-guide page as viewGirlPlayWay's opens.
        guideController = NewbieGuide.with(this).setLabel("guide1").alwaysShow(true).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onRemoved(Controller controller) {
                showGuide = false;
                WebviewActivity.start(getActivity(),"https://app.host.example/background/girl-tour.html");
            }

            @Override
            public void onShowed(Controller controller) {

            }
        }).addGuidePage(GuidePage.newInstance().addHighLight(viewGirlPlayWay, presenter1)
                .setLayoutRes(R.layout.view_guide_simple)).build();
        guideController.show();
    }

    /**
     * Uses stop() rather than pause(). The UI is reset before the player stops.
     */
    private void pauseVoice() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            onVoiceStopped();
            mediaPlayer.stop();
        }
    }

    /**
     * Preparation is asynchronous. Once prepared, the player starts and the playing UI is drawn on
     * the UI thread, and on completion the stopped UI comes back. Any exception, such as a bad URI
     * or a wrong player state, is only printed, and the button stays in its stopped look.
     */
    public void playVoice(Uri uri) {
        if (audioSensor != null) {
            audioSensor.routeToSpeaker();
        }
        try {
            mediaPlayer.setDataSource(activity, uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onVoicePlaying();
                        }
                    });

                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onVoiceStopped();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty voice message skin picks the VIP pause icon; otherwise the plain pause icon is
     * used. The animation then starts.
     */
    public void onVoicePlaying() {
        if (userData != null && !TextLengthUtils.isEmptyOrNull(userData.getUserInfo().getVoiceMsgSkin())) {
            ImageLoader.loadResourceImage(voiceControlImg, R.mipmap.icon_voice_status_vip_pause_female);
        } else {
            ImageLoader.loadResourceImage(voiceControlImg, R.mipmap.club_icon_main_voice_suspend);
        }
        playVoiceAnim.playAnimation();
    }

    /**
     * Runs on every stop path. It releases the audio sensor binder, cancels the animation only if
     * it is running, and restores the play icon that matches the skin.
     */
    public void onVoiceStopped() {
        if (audioSensor != null) {
            audioSensor.release();
            audioSensor = null;
        }
        if (playVoiceAnim != null && playVoiceAnim.isAnimating()) {
            playVoiceAnim.cancelAnimation();
        }
        if (userData != null && !TextLengthUtils.isEmptyOrNull(userData.getUserInfo().getVoiceMsgSkin())) {
            ImageLoader.loadResourceImage(voiceControlImg, R.mipmap.icon_voice_status_vip_play_female);
        } else {
            ImageLoader.loadResourceImage(voiceControlImg, R.mipmap.club_icon_main_voice_play);
        }
    }

    /**
     * Which branch of the voice section is shown. 0 is the default for the voice status, 1 is
     * voice status 1, 2 is voice status 3, 3 means voice and match are both open, and 4 means
     * voice is open but match is not. voiceActionTv's click reads it.
     */
    private int voiceAuthState=0;

    /**
     * Fetches the user data again. If it is missing, the method returns and leaves the section and
     * voiceAuthState as they were.
     */
    private void refreshVoiceStatus() {
        UserData data = MyApplication.getInstance().getUserData();
        userData = data;
        if (userData == null) {
            return;
        }
        // The verification status is used only when voice is not open.
        int voiceStatus = userData.getVerifyStatus().getVoiceStatus();

        if (userData.getUserInfo().getIsVoiceOpen() == 1) { // 已开启
            if (userData.getUserInfo().getIsVoiceMatchOpen() == 1) { // 已开启
                voiceAuthState = 3;
                layoutVoiceAuth.setVisibility(View.GONE);
                layoutCallStatus.setVisibility(View.VISIBLE);
                ImageLoader.loadThumbnail(avatarImg, userData.getUserInfo().getAvatar());
                nameTv.setText(userData.getUserInfo().getNickname());
                ImageLoader.loadResourceImage(vipLevelImg, ClubUtils.getCharmIcon(userData.getUserInfo().getCharmLevel()));
                ImageLoader.loadResourceImage(callTalentImg, userData.getUserInfo().getIsVoiceChampion() == 1 ?
                        R.mipmap.icon_call_talent_enable : R.mipmap.icon_call_talent_disable);
                // Progress is a whole-number percentage of the day's limit. For example, 25
                // minutes against 60 gives 25 * 100 / 60 = 41.
                int maxCallMinutes = MyApplication.getInstance().getVersionData().getVoiceChampionMinutes();
                maxCallMinutesTv.setText(String.valueOf(maxCallMinutes));
                callProcess.setProgress(userData.getUserInfo().getTodayVoiceOrderMinutes() * 100 / maxCallMinutes);
                callTimeTipTv.setText("今日连麦时长：" + userData.getUserInfo().getTodayVoiceOrderMinutes() + "分钟");
                // The clip length comes from the duration query parameter of the voice intro URL.
                // A URL ending in ?duration=15 is shown as 15''.
                String dd=userData.getUserInfo().getVoiceIntroduce();
                String durationTimeStr=Uri.parse(dd).getQueryParameter("duration");
                callDurationTv.setText(String.format("%s''",durationTimeStr));
                // An empty skin selects the default animation file and any skin selects the female
                // one, matching the icon choice in onVoicePlaying.
                if (TextLengthUtils.isEmptyOrNull(userData.getUserInfo().getVoiceMsgSkin())) {
                    playVoiceAnim.setAnimation("voicenew.json");
                } else {
                    playVoiceAnim.setAnimation("voice_anim_female.json");
                }

                // The switch shows the stored isAvmi flag: 1 means on and anything else means off.
                if (userData.getUserInfo().getIsAvmi() == 1) {
                    callSwitchTipTv.setText("连麦接单已开启");
                    callSwitch.setImageResource(R.mipmap.icon_switch_on);
                } else {
                    callSwitchTipTv.setText("连麦接单已关闭");
                    callSwitch.setImageResource(R.mipmap.icon_switch_off);
                }
            } else {
                // Voice is open but match is not. It shows the re-record prompt and sets state 4,
                // so the action button opens the recorder with argument 0.
                layoutVoiceAuth.setVisibility(View.VISIBLE);
                layoutCallStatus.setVisibility(View.GONE);
                voiceAuthState = 4;
                voiceActionTv.setText("重新录制");
                voiceActionTv.setTextColor(getResources().getColor(R.color.white));
                voiceActionTv.setBackgroundResource(R.drawable.pink_sure_gradient_shape_bg);
                voiceFailedReason.setVisibility(View.GONE);
                voiceAuthTitleTv.setText("语音展示修改");
                voiceAuthContentTv.setText("语音展示内容违规，请重新录制");
            }

        } else { // 未开启
            voiceAuthTitleTv.setText("语音认证");
            voiceAuthContentTv.setText("通过语音认证即可解锁心动连麦接单功能赚取收益");
            switch (voiceStatus) {
                default: // 未认证
                    voiceAuthState = 0;
                    layoutVoiceAuth.setVisibility(View.VISIBLE);
                    layoutCallStatus.setVisibility(View.GONE);
                    voiceActionTv.setText("去认证");
                    voiceFailedReason.setVisibility(View.GONE);
                    voiceActionTv.setTextColor(getResources().getColor(R.color.white));
                    voiceActionTv.setBackgroundResource(R.drawable.pink_sure_gradient_shape_bg);
                    break;

                case 1: // 审核中
                    voiceAuthState = 1;
                    voiceActionTv.setText("审核中");
                    layoutVoiceAuth.setVisibility(View.VISIBLE);
                    layoutCallStatus.setVisibility(View.GONE);
                    voiceFailedReason.setVisibility(View.GONE);
                    voiceActionTv.setTextColor(getResources().getColor(R.color.white_transparency_thirty_color));
                    voiceActionTv.setBackgroundResource(R.drawable.pink_sure_gradient_alaph_30_shape_bg);
                    break;

                case 3:
                    voiceAuthState = 2;
                    layoutVoiceAuth.setVisibility(View.VISIBLE);
                    layoutCallStatus.setVisibility(View.GONE);
                    voiceActionTv.setText("去认证");
                    voiceActionTv.setTextColor(getResources().getColor(R.color.white));
                    voiceActionTv.setBackgroundResource(R.drawable.pink_sure_gradient_shape_bg);
                    // The failure reason is kept in SharedPrefs under the key made of the user id
                    // followed by voice_reason. The reason view appears only when that value is
                    // not empty.
                    if (TextUtils.isEmpty(SharedPrefsUtils.getString(MyApplication.getInstance().getUserInfo().getUserId() + "" + "voice_reason"))) {
                        voiceFailedReason.setVisibility(View.GONE);
                    } else {
                        voiceFailedReason.setVisibility(View.VISIBLE);
                        voiceFailedReason.setText(SharedPrefsUtils.getString(MyApplication.getInstance().getUserInfo().getUserId() + "" + "voice_reason"));
                    }
                    break;

                // Voice status 2 changes nothing, so the views and voiceAuthState from the last
                // refresh stay.
                case 2:
                    break;
            }
        }
    }

    /**
     * When true, the waiting view says the order was taken instead of saying there is no order.
     * onOrderTabSelected sets it, and hideOrders and updateOrderState clear it. updateOrderState
     * clears it after its redraw, so the wording shows for that one draw.
     */
    private boolean orderGrabbed = false;
    /**
     * Only clears the grabbed flag and does not redraw.
     */
    @Override
    public void hideOrders() {
        orderGrabbed = false;
    }

    /**
     * Ends the spinner started by acceptOrder and shows the presenter's message.
     */
    @Override
    public void showGrabError(String message) {
        dismissProgress();
        showToast(message);
    }


    /**
     * Shows today's income as plain string concatenation, without formatting.
     */
    @Override
    public void showIncome(IncomeBean income) {
        tvTodayIncome.setText(""+income.getTodayIncome());
    }

    /**
     * Does nothing without an order. The spinner shown here is dismissed by onGrabSuccess or
     * showGrabError.
     */
    private void acceptOrder() {
        if (currentOrder == null) {
            return;
        }
        showProgress("");
        presenter.grabOrder(currentOrder);
    }

    /**
     * Stores the switch result from the presenter, 1 on success and 0 otherwise, and saves the
     * user data back to MyApplication.
     */
    @Override
    public void setSwitchState(boolean success) {
        if (userData == null) {
            userData = MyApplication.getInstance().getUserData();
        }
        userData.getUserInfo().setIsAvmi(success ? 1 : 0);
        MyApplication.getInstance().setUserData(userData);
    }

    /**
     * Takes one reply from the counter that matches the order type: 1 for pub, 2 for voice,
     * anything else for chat. For example, a voice order with 3 remaining leaves 2. The count text
     * is then redrawn, the chat cache is refreshed and a reply dialog is opened for currentOrder.
     * Neither dialog can be cancelled, so only its callbacks end the order. Both callbacks return
     * to waiting, clear the order and reload without a spinner.
     */
    @Override
    public void onGrabSuccess(int orderType) {
        dismissProgress();
        UserData userData = MyApplication.getInstance().getUserData();

        if(orderType == 1){
            userData.setTodayRemainReplyPubOrderCount(userData.getTodayRemainReplyPubOrderCount() - 1);
        }else if(orderType == 2){
            userData.setTodayRemainReplyVoiceOrderCount(userData.getTodayRemainReplyVoiceOrderCount() - 1);
        }else{
            userData.setTodayRemainReplyChatOrderCount(userData.getTodayRemainReplyChatOrderCount() - 1);
        }

        MyApplication.getInstance().updateUserData(userData);
        updateOrderCountText();
        // 更新缓存
        ChatManager.getInstance().getCache().refresh();
        if (orderType == 2)
        {
            VoiceOrderReplyDialogFragment fragment = VoiceOrderReplyDialogFragment.newInstance(currentOrder);
            fragment.show(getChildFragmentManager(), "SummonReplyDialogFragment");
            fragment.setCancelable(false);
            fragment.setListener(new VoiceOrderReplyDialogFragment.ReplyCallback() {
                @Override
                public void onCancel() {
                    orderState = STATE_WAITING;
                    currentOrder = null;
                    loadOrders(false);
                }

                @Override
                public void onFinish() {
                    orderState = STATE_WAITING;
                    currentOrder = null;
                    loadOrders(false);
                }
            });
        }else {
            SummonReplyDialogFragment fragment = SummonReplyDialogFragment.newInstance(currentOrder);
            fragment.show(getChildFragmentManager(), "SummonReplyDialogFragment");
            fragment.setCancelable(false);
            fragment.setReplyListener(new SummonReplyDialogFragment.ReplyListener() {
                @Override
                public void onCancel() {
                    orderState = STATE_WAITING;
                    currentOrder = null;
                    loadOrders(false);
                }

                @Override
                public void onConfirm() {
                    orderState = STATE_WAITING;
                    currentOrder = null;
                    loadOrders(false);
                }
            });
        }

    }

    /**
     * Calls the presenter directly, which skips loadOrders' check for remaining replies and its
     * count text update.
     */
    @Override
    public void onSubmitSuccess() {
        presenter.loadOrders();
    }

    /**
     * Does nothing without an order. Otherwise it asks the presenter to remove the order by its
     * chat order id.
     */
    private void skipOrder() {
        if (currentOrder == null) {
            return;
        }
        presenter.removeChatOrder(currentOrder.getChatOrderId());
    }

    /**
     * The first load of the tab fetches orders without a spinner, and income as well.
     */
    @Override
    protected void onLazyLoad() {
        loadOrders(false);
        presenter.loadIncome();
    }

    /**
     * Used by the refresh button, the only caller that asks loadOrders for a spinner.
     */
    private void requestOrder() {
        loadOrders(true);

    }

    /**
     * Reloads from the presenter in two cases: no order is shown and any of the three reply counts
     * is non-zero, or the shown order's end time has passed. Otherwise the grabbed flag set at the
     * start is cleared at once, so it lasts only until the next updateOrderState.
     */
    public void onOrderTabSelected(boolean grabState) {
        presenter.loadIncome();
        orderGrabbed = grabState;
        ChatManager.getInstance().getCache().refresh(); // 更新缓存
        if (orderState != STATE_ORDERING && (MyApplication.getInstance().getUserData().getTodayRemainReplyChatOrderCount() != 0 ||
                MyApplication.getInstance().getUserData().getTodayRemainReplyPubOrderCount() != 0 ||MyApplication.getInstance().getUserData().getTodayRemainReplyVoiceOrderCount() != 0)) {
            presenter.loadOrders();
            return;
        }
        if (currentOrder != null && TimeUtils.isPast(currentOrder.getEndTime())) {
            presenter.loadOrders();
            return;
        }
        orderGrabbed = false;
    }

    /**
     * If all three counters are 0, the state becomes cold locally without asking the presenter.
     * Otherwise the presenter is asked, with a spinner only on request. The count text is redrawn
     * in both cases, and the cold path is then drawn a second time.
     */
    private void loadOrders(boolean showLoading) {
        userData = MyApplication.getInstance().getUserData();
        if (userData == null) {
            return;
        }
        if (userData.getTodayRemainReplyChatOrderCount() == 0 && userData.getTodayRemainReplyPubOrderCount() == 0 && userData.getTodayRemainReplyVoiceOrderCount() == 0) {
            orderState = STATE_ORDER_COLD;
            refreshOrderView();
        } else {
            if (showLoading) {
                showProgress("");
            }
            presenter.loadOrders();
        }
        updateOrderCountText();
    }

    /**
     * Posts to the UI thread. While an order is shown, the label uses the counter for that order's
     * type (1 for pub, 2 for voice). In every other case it shows the chat count, with 0 for any
     * count of 0 or less.
     */
    private void updateOrderCountText() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                userData = MyApplication.getInstance().getUserData();
                int count = userData.getTodayRemainReplyChatOrderCount();
                int PubCount = userData.getTodayRemainReplyPubOrderCount();
                int voiceCount = userData.getTodayRemainReplyVoiceOrderCount();
                if (orderState == STATE_ORDERING && currentOrder != null && currentOrder.getType() == 1) {
                    tvOrderNum.setText(ClubUtils.fromHtml(String.format("小酒馆接单：<font color=\"#FFDB5B\">%d次</font>", PubCount)));
                } else if (orderState == STATE_ORDERING && currentOrder != null && currentOrder.getType() == 2) {
                    tvOrderNum.setText(ClubUtils.fromHtml(String.format("语音接单：<font color=\"#FFDB5B\">%d次</font>", voiceCount)));
                }else{
                    if (count <= 0) {
                        tvOrderNum.setText(ClubUtils.fromHtml(String.format("文字接单：<font color=\"#FFDB5B\">%s次</font>", "0")));
                    } else {
                        tvOrderNum.setText(ClubUtils.fromHtml(String.format("文字接单：<font color=\"#FFDB5B\">%d次</font>", count)));
                    }
                }
                // This check runs after the label is set, so an ordering state with all three
                // counters at 0 turns cold before refreshOrderView draws.
                if (count == 0 && PubCount == 0 && voiceCount == 0) {
                    orderState = STATE_ORDER_COLD;
                }
                refreshOrderView();
            }
        });
    }


    /**
     * Only the first order in the list is used. An empty list returns the screen to waiting.
     */
    @Override
    public void showOrders(List<ChatOrderBean> orders) {
        if (orders.size() != 0) {
            currentOrder = orders.get(0);
        } else {
            orderState = STATE_WAITING;
            currentOrder = null;
        }
        updateOrderState();


    }

    /**
     * The ordering state is drawn through updateOrderCountText, which ends in refreshOrderView and
     * can still turn it cold. The waiting state is drawn directly, using the current value of
     * orderGrabbed.
     */
    private void updateOrderState() {
        if (currentOrder != null) {
            orderState = STATE_ORDERING;
            updateOrderCountText();
        } else {
            orderState = STATE_WAITING;
            refreshOrderView();
        }
        orderGrabbed = false;
    }

    /**
     * Rewrites the order card to fit orderState. Any value other than the three constants leaves
     * the card unchanged.
     */
    private void refreshOrderView() {
        if (orderState == STATE_WAITING) {
            layoutOrder.setBackgroundResource(R.drawable.shape_gradient_order_bg);
            tvReplayLeft.setText("刷新");
            tvReplayRight.setText("搭讪");
            tvBigContent.setText(orderGrabbed ? "「来晚了，单子被抢走啦~」" : "「当前暂无召唤单」");
            tvSubContent.setText("主动搭讪他吧，开始一段新故事~");
            tvSubContent.setVisibility(View.VISIBLE);
            tvBigContent.setTextSize(22);
        }else if (orderState == STATE_ORDER_COLD) {
            layoutOrder.setBackgroundResource(R.drawable.shape_gradient_order_bg);
            tvReplayLeft.setText("动态");
            tvReplayRight.setText("搭讪");
            tvBigContent.setText("「接单次数将于每日6点重置」");
            tvSubContent.setText("主动搭讪他吧，开始一段新故事~");
            tvBigContent.setTextSize(22);
            tvSubContent.setVisibility(View.VISIBLE);
        } else if (orderState == STATE_ORDERING) {
            // Type 1 orders get the pub background and all other types get the default one.
            if (currentOrder.getType() == 1) {
                layoutOrder.setBackgroundResource(R.drawable.shape_gradient_pub_order_bg);
            } else {
                layoutOrder.setBackgroundResource(R.drawable.shape_gradient_order_bg);
            }
            tvReplayLeft.setText("下一条");
            tvReplayRight.setText("接单");
            tvBigContent.setText(currentOrder.getChatTopicName());
            // Text size comes from the topic length without the prefix: 35 or more characters
            // gives 16, and fewer gives 22. For example, a 40-character topic is shown at 16.
            if (currentOrder.getChatTopicName().length() >= 35) {
                tvBigContent.setTextSize(16);
            } else {
                tvBigContent.setTextSize(22);
            }
            // Overwrites the text set above, so the card shows the topic with this prefix.
            tvBigContent.setText("他：" + currentOrder.getChatTopicName());
            tvSubContent.setVisibility(View.GONE);
        }
    }

    /**
     * Switching to any tab other than index 0 stops the voice and resets its controls.
     */
    @Subscribe
    public void onEvent(TabSelectedEvent event) {
        if (event.getIndex() != 0) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                pauseVoice();
            }
            onVoiceStopped();
        }
    }

    /**
     * Runs the whole first-load path again, orders and income, and then the voice section.
     */
    @Subscribe
    public void onEvent(PreventAccostEvent event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLazyLoad();
                refreshVoiceStatus();
            }
        });
    }

    @Subscribe
    public void onEvent(VoiceStatusEvent event){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshVoiceStatus();
            }
        });
    }
    /**
     * Only the success action string updates the voice section. Every other pay action is ignored.
     */
    @Subscribe
    public void onEvent(PayEvent event) {
        if ("ACTION_PAY_RESULT_BROADCAST_SUCCESS".equals(event.getAction())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshVoiceStatus();
                }

            });
        }
    }




    /**
     * Card status 1 shows both get-card buttons. Status 2 shows both in-use views and starts a
     * one-second countdown if none is running. Any other status cancels the countdown and hides
     * all four views. A missing ext info returns without changes.
     */
    @Subscribe
    public void onEvent(CardExpiredEvent event){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(MyApplication.getInstance().getUserExtInfo() == null)
                    return ;
                if(MyApplication.getInstance().getUserExtInfo().getLevelUpCardStatus() == 1 ){
                    toGetLevelTwoNoVoiceImg.setVisibility(View.VISIBLE);
                    toGetLevelTwoImg.setVisibility(View.VISIBLE);
                    usingLevelTwoNoVoiceView.setVisibility(View.GONE);
                    usingLevelTwoView.setVisibility(View.GONE);

                }else if(MyApplication.getInstance().getUserExtInfo().getLevelUpCardStatus() == 2){
                    usingLevelTwoNoVoiceView.setVisibility(View.VISIBLE);
                    usingLevelTwoView.setVisibility(View.VISIBLE);
                    toGetLevelTwoImg.setVisibility(View.GONE);
                    toGetLevelTwoNoVoiceImg.setVisibility(View.GONE);
                    if(!countDownRunning){
                        countDownRunning=true;
                        countDownTask=new TimerTask() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateLevelUpCountdown();
                                    }
                                });
                            }
                        };
                        // A delay of 0 makes the first tick run at once. Each tick then moves to
                        // the UI thread before calling updateLevelUpCountdown.
                        countDownTimer.schedule(countDownTask,0,1000);

                    }

                }else {
                    if(countDownRunning){
                        countDownRunning=false;
                        countDownTask.cancel();
                    }
                    toGetLevelTwoImg.setVisibility(View.GONE);
                    toGetLevelTwoNoVoiceImg.setVisibility(View.GONE);
                    usingLevelTwoView.setVisibility(View.GONE);
                    usingLevelTwoNoVoiceView.setVisibility(View.GONE);

                }

            }
        });
    }


}
