/*
 * Runs the home screen that lists chat entries and tracks a user's text summon, voice summon and
 * pub orders, each shown either as a full "going" panel or as a small looping Lottie icon. Orders
 * come from the order dialogs or are restored through the presenter's showOrderState callbacks,
 * and are held in wordSummonOrder, voiceSummonOrder and pubOrder, with summonType and pubCalling
 * marking what is active. While an order runs, one shared Timer posts a tick each second to
 * uiHandler, which raises a notified count by 1 to 3. uiHandler also holds a timeout that ends the
 * order 5 s after its end time. EventBus reply events raise the order's reply count: the first
 * reply collapses the panel and the fifth ends the order.
 */
package com.norviza.clubprogram.view.microphone.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.ClubUtils;
import app.util.SharedPrefsUtils;
import app.util.TimeUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.HomeLayoutBean;
import com.norviza.clubprogram.entiy.HomeLayoutSubBean;
import com.norviza.clubprogram.entiy.VersionData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.summon.ChatOrderBean;
import com.norviza.clubprogram.view.club.activity.HeartBlinkBoxActivity;
import com.norviza.clubprogram.view.club.activity.HeartVoiceSearchActivity;
import com.norviza.clubprogram.view.fun.dialog.HoldPartyBalanceNotEnoughDialogFragment;
import com.norviza.clubprogram.view.main.activity.GameListActivity;
import com.norviza.clubprogram.view.main.activity.WebviewActivity;
import com.norviza.clubprogram.view.microphone.FreeChatDialogFragment;
import com.norviza.clubprogram.view.microphone.adapter.MaleStartEnterAdapter;
import com.norviza.clubprogram.view.microphone.dialog.StartPubDialogFragment;
import com.norviza.clubprogram.view.microphone.dialog.SummonChatOrderDialogFragment;
import com.norviza.clubprogram.view.microphone.dialog.TeenModelFragment;
import com.norviza.clubprogram.view.microphone.dialog.VoiceChatOrderDialogFragment;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CallStateResetEvent;
import event.SingUnlockEvent;
import event.SummonRequestEvent;
import event.SummonTimeoutEvent;
import event.VideoUnlockEvent;
import event.VoiceReplyEvent;
import event.WordReplyEvent;
import event.PubReplyEvent;

import app.chat2.HomeOrderPresenter;
import app.chat2.HomeOrderView;

public class ChatSummonFragment extends BaseMvpFragment<HomeOrderPresenter> implements HomeOrderView {

    /**
     * Injected by ButterKnife from the layout named in getLayoutId; initViews uses them right
     * away, so binding must be done before it runs.
     */
    @BindView(R.id.img_minify_calling)
    ImageView imgMinifyCalling;
    @BindView(R.id.img_minify_pub)
    ImageView imgMinifyPub;
    @BindView(R.id.topic_recycler_view)
    RecyclerView topicRecyclerView;
    @BindView(R.id.iv_summon_animation)
    LottieAnimationView ivSummonAnimation;
    @BindView(R.id.iv_pub_animation)
    LottieAnimationView animPubBig;
    @BindView(R.id.anim_mini_word_calling)
    LottieAnimationView animMiniWordCalling;
    @BindView(R.id.anim_mini_pub_calling)
    LottieAnimationView animPubSmall;
    @BindView(R.id.layout_summon_going)
    RelativeLayout layoutSummonGoing;
    @BindView(R.id.layout_summon_girl_message)
    RelativeLayout layoutSummonGirlMessage;
    @BindView(R.id.layout_summon)
    LinearLayout layoutSummon;
    @BindView(R.id.tv_girl_count)
    TextView tvGirlCount;
    @BindView(R.id.tv_summon_content)
    TextView tvSummonContent;
    @BindView(R.id.tv_summon_detail)
    TextView tvSummonDetail;
    @BindView(R.id.layout_pub_going)
    RelativeLayout viewPubGoingBig;
    @BindView(R.id.layout_pub_girl_message)
    RelativeLayout layoutPubGirlMessage;
    @BindView(R.id.tv_pub_content)
    TextView tvPubContent;
    @BindView(R.id.tv_pub_detail)
    TextView tvPubDetail;
    @BindView(R.id.tv_game_content)
    TextView tvGameContent;
    @BindView(R.id.tv_girl_pub_count)
    TextView tvGirlPubCount;
    /**
     * Shown notified counts for summon and pub. Each tick adds 1 to 3, and the view reads "99+"
     * once a count passes 99. onDestroy saves both counts, and a minified restart reads them back.
     */
    private int summonGirlCount = 0;
    private int pubGirlCount = 0;
    /**
     * When true, clicks on entry types 1 to 3 and SummonRequestEvent are refused with a toast.
     */
    private boolean gameMatching = false;
    private MaleStartEnterAdapter enterAdapter;
    /**
     * One Timer thread serves both refresh tasks; startRefreshTimer creates it on demand and
     * stopRefreshTimer cancels it once both tasks are null.
     */
    private Timer timer;
    /**
     * Ticks come from the Timer thread as messages whose what is 0 for summon and 1 for pub, so
     * views are changed only here on the handler's thread. The timeout runnables are posted here
     * too, which lets onDestroy clear everything with one call.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // nextInt(3) gives 0 to 2, so the step is 1 to 3.
            int random = new Random().nextInt(3)+1;
            switch (msg.what) {
                case 0:
                    // A summon can end between ticks, so a tick that finds summonType back at
                    // typeNone stops its own task instead of counting.
                    if (summonType== typeNone) {
                        stopRefreshTimer(0);
                        break;
                    }
                    summonGirlCount += random;
                    // For example, 98 plus a step of 2 gives 100, which passes 99, so the task
                    // stops and "99+" is shown instead of the number.
                    if (summonGirlCount > 99) {
                        stopRefreshTimer(0);
                        tvGirlCount.setText(ClubUtils.fromHtml(String.format("已通知<font color=\"#FF3377\">%s</font>位", "99+")));
                    } else {
                        tvGirlCount.setText(ClubUtils.fromHtml(String.format("已通知<font color=\"#FF3377\">%s</font>位", String.valueOf(summonGirlCount))));
                    }
                    break;
                case 1:
                    // Same guard for the pub counter, keyed on pubCalling.
                    if (!pubCalling) {
                        stopRefreshTimer(1);
                        break;
                    }
                    pubGirlCount += random;
                    if (pubGirlCount > 99) {
                        stopRefreshTimer(1);
                        tvGirlPubCount.setText(ClubUtils.fromHtml(String.format("已通知<font color=\"#FF3377\">%s</font>位", "99+")));
                    } else {
                        tvGirlPubCount.setText(ClubUtils.fromHtml(String.format("已通知<font color=\"#FF3377\">%s</font>位", String.valueOf(pubGirlCount))));
                    }
                    break;
            }
        }
    };

    /**
     * Only one of the two summon orders is active at a time, as chosen by summonType. pubOrder is
     * separate, so a pub call can run next to a summon, which is why the idle and mini views each
     * check the other's state.
     */
    private ChatOrderBean wordSummonOrder;
    private ChatOrderBean voiceSummonOrder;
    private ChatOrderBean pubOrder;
    /**
     * First entry of the first layout group whose first entry has type 1. It stays null until
     * showHomeLayout finds one, and the guide and SummonRequestEvent paths then do nothing.
     */
    private HomeLayoutSubBean freeChatEntry;
    private final int typeNone = 0;
    /**
     * These match the literal 1 and 2 passed to startSummonCalling by the dialogs and the restore
     * callbacks.
     */
    private final int typeWord = 1;
    private final int typeVoice = 2;
    private int summonType = typeNone;
    private boolean pubCalling = false;
    /**
     * Non-null only while that counter is scheduled; stopRefreshTimer uses the nullness of both to
     * decide whether the Timer can be dropped.
     */
    private TimerTask summonRefreshTask;
    private TimerTask pubRefreshTask;
    /**
     * Posted for end time plus 5 s. It acts only if a summon order is still held, so if replies or
     * a reset already cleared the orders, a late run does nothing.
     */
    private Runnable summonTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (wordSummonOrder != null || voiceSummonOrder != null) {
                onSummonEnded();
            }
        }
    };
    /**
     * Pub counterpart; pubOrder is nulled by showIdleFromPub, so it only fires for a still-open
     * order.
     */
    private Runnable pubTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if(pubOrder!=null) {
                onPubEnded();
            }
        }
    };

    /**
     * 每天首次进入时弹出青少年模式提醒
     */
    private void checkTeenModel() {
        // Builds today's midnight in local time, to compare against the last time the reminder was
        // shown for this user.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long showTeenModelTime = calendar.getTime().getTime();
        String userId = MyApplication.getInstance().getUserInfo().getUserId();
        // The key includes the user id, so each account is tracked apart. A stored time from
        // yesterday is below today's midnight and the dialog shows; once it is shown today, the
        // stored time is after midnight and the check fails until the next day.
        if (showTeenModelTime > SharedPrefsUtils.getLong(userId+ "showTeenModelTime")) {
            Date date = new Date();
            // Stores the current time, not midnight, so any later visit today still sees a value
            // past midnight.
            SharedPrefsUtils.putLong(userId+"showTeenModelTime", date.getTime());
            TeenModelFragment teenModelFragment = new TeenModelFragment();
            teenModelFragment.setListener(new TeenModelFragment.TeenModelListener() {
                @Override
                public void onConfirm() {
                    UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                    String url = String.format("%s?user_id=%s&token=%s", "https://app.example/background/teen-model", userInfo.getUserId(), userInfo.getToken());
                    WebviewActivity.start(getActivity(), url);
                    // Both dialog callbacks and the else branch lead to showFreeChatGuide, so the
                    // guide waits until the teen dialog is answered instead of opening on top of
                    // it.
                    showFreeChatGuide();
                }

                @Override
                public void onCancel() {
                    showFreeChatGuide();
                }
            });
            teenModelFragment.show(getChildFragmentManager(), "TeenModelFragment");
        } else {
            showFreeChatGuide();
        }
    }

    /**
     * The flag is cleared first so a queued pub tick stops itself, and so showIdleFromPub runs
     * with pub marked as ended.
     */
    private void onPubEnded() {
        pubCalling = false;
        showIdleFromPub();
    }

    /**
     * Resetting summonType before the view change makes queued summon ticks stop, and lets
     * showIdleFromPub read the correct summon state later.
     */
    private void onSummonEnded() {
        summonType = typeNone;
        showIdleFromSummon();
    }

    /**
     * Needs pubOrder to be set, since its end time and topic are read. minify is true for an order
     * restored through showOrderStateOne and false for one just created in StartPubDialogFragment.
     */
    private void startPubCalling(boolean minify) {
        pubCalling = true;
        if (minify) {
            showPubCallingMini();
        } else {
            showPubGoingView();
        }
        // A restored order resumes from the count saved in onDestroy, so the number keeps growing
        // across fragment recreation. A newly created order starts from zero.
        pubGirlCount=minify ? SharedPrefsUtils.getInt("pubGirlCount") : 0;
        startRefreshTimer(1);
        // For example, an order ending in 60 s gets its timeout after 65 s. Removing the old
        // callback first keeps a second start from leaving two pending timeouts.
        long delay = TimeUtils.remainingMillis(pubOrder.getEndTime()) + 5000;
        uiHandler.removeCallbacks(pubTimeoutTask);
        uiHandler.postDelayed(pubTimeoutTask, delay);
    }

    /**
     * type must be typeWord with wordSummonOrder set or typeVoice with voiceSummonOrder set,
     * because the matching order's end time sets the timeout.
     */
    private void startSummonCalling(int type, boolean minify) {
        summonType = type;
        if (minify) {
            showSummonCallingMini();
        } else {
            showSummonGoingView();
        }
        // A restored order resumes the saved count and a new one starts from zero, as in
        // startPubCalling.
        summonGirlCount=minify ? SharedPrefsUtils.getInt("summonGirlCount") : 0;
        startRefreshTimer(0);
        long delay = 0;
        if (type == 1) {
            delay = TimeUtils.remainingMillis(wordSummonOrder.getEndTime()) + 5000;
        } else if (type == 2) {
            delay = TimeUtils.remainingMillis(voiceSummonOrder.getEndTime()) + 5000;
        } else {
            // Any other type still sets summonType, the view and the counter, but posts no
            // timeout.
            return;
        }
        uiHandler.removeCallbacks(summonTimeoutTask);
        uiHandler.postDelayed(summonTimeoutTask, delay);
    }

    /**
     * Opens the text summon dialog. A created order becomes wordSummonOrder and starts in the full
     * view. A low balance opens the balance dialog, whose confirm opens the recharge dialog.
     */
    private void showSummonOrderDialog(HomeLayoutSubBean bean) {
        if(bean ==null){
            return;
        }
        SummonChatOrderDialogFragment summonChatOrderDialogFragment = SummonChatOrderDialogFragment.newInstance(bean);
        summonChatOrderDialogFragment.setCallback(new SummonChatOrderDialogFragment.SummonOrderCallback() {
            @Override
            public void onInsufficientBalance() {
                HoldPartyBalanceNotEnoughDialogFragment dialogFragment = HoldPartyBalanceNotEnoughDialogFragment.newInstance("6", "您的钻石余额不足，请充值！");
                dialogFragment.show(getChildFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
                dialogFragment.setListener(new HoldPartyBalanceNotEnoughDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        new RechargeDialogFragment().show(getChildFragmentManager(), "RechargeDialogFragment");
                    }
                });
            }

            @Override
            public void onOrderCreated(ChatOrderBean chatOrderBean) {
                wordSummonOrder = chatOrderBean;
                startSummonCalling(1, false);
            }
        });
        summonChatOrderDialogFragment.show(getChildFragmentManager(), "SummonChatOrderDialogFragment");
    }

    /**
     * data must not be null, since the loop would throw. Groups with no entries are skipped, and
     * if no group qualifies, the earlier freeChatEntry is kept.
     */
    private void findFreeChatEntry(List<HomeLayoutBean> data) {
        for (HomeLayoutBean bean : data) {
            if (bean.getEntries().size() > 0 && bean.getEntries().get(0).getEntryType() == 1) {
                freeChatEntry = bean.getEntries().get(0);
                break;
            }
        }
    }

    /**
     * Shows the full pub panel and hides the summon panel and both mini icons, so only one full
     * panel is visible at a time. The large pub animation starts after 1 s on a new Handler bound
     * to the calling thread.
     */
    private void showPubGoingView() {
        viewPubGoingBig.setVisibility(View.VISIBLE);
        layoutPubGirlMessage.setVisibility(View.VISIBLE);
        layoutSummon.setVisibility(View.GONE);
        if (animPubSmall != null) {
            animPubSmall.setVisibility(View.GONE);
            if (animPubSmall.isAnimating()) {
                animPubSmall.cancelAnimation();
            }
        }
        layoutSummonGoing.setVisibility(View.GONE);
        layoutSummonGirlMessage.setVisibility(View.GONE);
        if (ivSummonAnimation != null && ivSummonAnimation.isAnimating()) {
            ivSummonAnimation.cancelAnimation();
        }
        if (animMiniWordCalling != null) {
            animMiniWordCalling.setVisibility(View.GONE);
            if (animMiniWordCalling.isAnimating()) {
                animMiniWordCalling.cancelAnimation();
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ivSummonAnimation != null) {
                    animPubBig.playAnimation();
                }
            }
        }, 1000L);
        // Reads pubOrder, so this must only run while a pub order is held.
        tvPubDetail.setText(pubOrder.getChatTopicName());
    }

    /**
     * Mirror of showPubGoingView for the summon panel. The animation file is chosen when the 1 s
     * delay ends, using summonType at that moment.
     */
    private void showSummonGoingView() {
        layoutSummonGoing.setVisibility(View.VISIBLE);
        layoutSummonGirlMessage.setVisibility(View.VISIBLE);
        layoutSummon.setVisibility(View.GONE);
        if (animMiniWordCalling != null) {
            animMiniWordCalling.setVisibility(View.GONE);
            if (animMiniWordCalling.isAnimating()) {
                animMiniWordCalling.cancelAnimation();
            }
        }

        viewPubGoingBig.setVisibility(View.GONE);
        layoutPubGirlMessage.setVisibility(View.GONE);
        if (animPubBig != null && animPubBig.isAnimating()) {
            animPubBig.cancelAnimation();
        }
        if (animPubSmall != null) {
            animPubSmall.setVisibility(View.GONE);
            if (animPubSmall.isAnimating()) {
                animPubSmall.cancelAnimation();
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ivSummonAnimation != null) {
                    if (summonType == typeVoice) {
                        ivSummonAnimation.setAnimation("voice_calling.json");
                    } else {
                        ivSummonAnimation.setAnimation("word_calling.json");
                    }
                    ivSummonAnimation.playAnimation();
                }
            }
        }, 1000L);
        // With typeNone neither branch runs and both texts keep their last values.
        if (summonType == typeWord) {
            tvSummonContent.setText(String.format("# %s #", wordSummonOrder.getChatTypeName()));
            tvSummonDetail.setText(wordSummonOrder.getChatTopicName());
        } else if (summonType == typeVoice) {
            tvSummonContent.setText(String.format("# %s #", voiceSummonOrder.getChatTypeName()));
            tvSummonDetail.setText(voiceSummonOrder.getChatTopicName());
        }
    }

    /**
     * Shown only while the stored flag reads true. It is cleared before the dialog opens, so the
     * guide appears once. Confirming opens the text summon dialog only if the layout has already
     * supplied freeChatEntry.
     */
    private void showFreeChatGuide() {

        if (SharedPrefsUtils.getBoolean("man_first_guide_show")) {
            SharedPrefsUtils.putBoolean("man_first_guide_show", false);
                FreeChatDialogFragment freeChatDialogFragment = new FreeChatDialogFragment();
                freeChatDialogFragment.setListener(new FreeChatDialogFragment.OnFreeChatListener() {
                    @Override
                    public void onConfirm() {
                        if(freeChatEntry == null){
                            return;
                        }
                        showSummonOrderDialog(freeChatEntry);
                    }
                });
                freeChatDialogFragment.show(getChildFragmentManager(), "FreeChatDialogFragment");
        }
    }

    /**
     * Returns from pub to the idle list, stops the pub counter and drops pubOrder. It posts
     * CallStateResetEvent for other subscribers, and brings back the summon mini icon if a summon
     * is still running, since layoutSummon is visible again.
     */
    private void showIdleFromPub() {
        viewPubGoingBig.setVisibility(View.GONE);
        layoutPubGirlMessage.setVisibility(View.GONE);
        layoutSummon.setVisibility(View.VISIBLE);
        stopRefreshTimer(1);
        pubOrder = null;
        EventBus.getDefault().post(new CallStateResetEvent());
        if (animPubBig != null && animPubBig.isAnimating()) {
            animPubBig.cancelAnimation();
        }
        if (animPubSmall != null) {
            animPubSmall.setVisibility(View.GONE);
            if (animPubSmall.isAnimating()) {
                animPubSmall.cancelAnimation();
            }
        }
        if (summonType != typeNone) {
            if (animMiniWordCalling != null) {
                animMiniWordCalling.setVisibility(View.VISIBLE);
                animMiniWordCalling.playAnimation();
            }
        }
    }

    /**
     * Collapses pub to its mini icon without stopping its counter or timeout, so the call keeps
     * running in the background. The summon mini icon is shown too while a summon is active.
     */
    private void showPubCallingMini() {
        viewPubGoingBig.setVisibility(View.GONE);
        layoutPubGirlMessage.setVisibility(View.GONE);
        layoutSummon.setVisibility(View.VISIBLE);
        if (animPubBig != null && animPubBig.isAnimating()) {
            animPubBig.cancelAnimation();
        }
        if (animPubSmall != null) {
            animPubSmall.setVisibility(View.VISIBLE);
            animPubSmall.playAnimation();
        }
        if (summonType != typeNone) {
            if (animMiniWordCalling != null) {
                animMiniWordCalling.setVisibility(View.VISIBLE);
                animMiniWordCalling.playAnimation();
            }
        }
    }

    /**
     * Collapses the summon panel and picks the mini background animation by summonType. The pub
     * mini icon stays visible if a pub call is running.
     */
    private void showSummonCallingMini() {
        layoutSummonGoing.setVisibility(View.GONE);
        layoutSummonGirlMessage.setVisibility(View.GONE);
        layoutSummon.setVisibility(View.VISIBLE);
        if (ivSummonAnimation != null && ivSummonAnimation.isAnimating()) {
            ivSummonAnimation.cancelAnimation();
        }
        if (animMiniWordCalling != null) {
            animMiniWordCalling.setVisibility(View.VISIBLE);
            if (summonType == typeVoice) {
                animMiniWordCalling.setAnimation("voice_calling_background.json");
            } else {
                animMiniWordCalling.setAnimation("word_calling_background.json");
            }
            animMiniWordCalling.playAnimation();
        }
        if (pubCalling) {
            if (animPubSmall != null) {
                animPubSmall.setVisibility(View.VISIBLE);
                animPubSmall.playAnimation();
            }
        }
    }

    /**
     * Summon counterpart of showIdleFromPub. It clears both summon orders, because only one of
     * them can be active.
     */
    private void showIdleFromSummon() {
        layoutSummonGoing.setVisibility(View.GONE);
        layoutSummonGirlMessage.setVisibility(View.GONE);
        layoutSummon.setVisibility(View.VISIBLE);
        stopRefreshTimer(0);
        wordSummonOrder = null;
        voiceSummonOrder = null;
        EventBus.getDefault().post(new CallStateResetEvent());
        if (ivSummonAnimation != null && ivSummonAnimation.isAnimating()) {
            ivSummonAnimation.cancelAnimation();
        }
        if (animMiniWordCalling != null) {
            animMiniWordCalling.setVisibility(View.GONE);
            if (animMiniWordCalling.isAnimating()) {
                animMiniWordCalling.cancelAnimation();
            }
        }
        if (pubCalling) {
            if (animPubSmall != null) {
                animPubSmall.setVisibility(View.VISIBLE);
                animPubSmall.playAnimation();
            }
        }
    }

    /**
     * Any active summon, word or voice, opens its panel instead, so a voice order cannot start
     * while a text summon runs.
     */
    private void showVoiceOrderDialog(HomeLayoutSubBean bean) {
        if(summonType!=typeNone){
            showSummonGoingView();
            return;
        }
        if(bean ==null){
            return;
        }
        VoiceChatOrderDialogFragment voiceChatOrderDialogFragment = VoiceChatOrderDialogFragment.newInstance(bean);
        voiceChatOrderDialogFragment.setCallback(new VoiceChatOrderDialogFragment.Callback() {
            @Override
            public void onBalanceInsufficient() {
                HoldPartyBalanceNotEnoughDialogFragment dialogFragment = HoldPartyBalanceNotEnoughDialogFragment.newInstance("6", "您的钻石余额不足，请充值！");
                dialogFragment.show(getChildFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
                dialogFragment.setListener(new HoldPartyBalanceNotEnoughDialogFragment.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        new RechargeDialogFragment().show(getChildFragmentManager(), "RechargeDialogFragment");
                    }
                });
            }

            @Override
            public void onSuccess(ChatOrderBean chatOrderBean) {
                voiceSummonOrder = chatOrderBean;
                startSummonCalling(2, false);
            }
        });
        voiceChatOrderDialogFragment.show(getChildFragmentManager(), "SummonChatOrderDialogFragment");
    }

    /**
     * Restores the text summon from the presenter. More than 4 replies or a past end time ends it;
     * for example, 3 replies with a future end restarts it minified. A null result ends the summon
     * only when voice is not active, so it cannot wipe a running voice summon.
     */
    @Override
    public void showOrderStateZero(ChatOrderBean chatOrderBean) {
        wordSummonOrder = chatOrderBean;
        if (chatOrderBean != null) {
            if ((chatOrderBean.getReplyCount() > 4) || TimeUtils.isPast(chatOrderBean.getEndTime())) {
                onSummonEnded();
            } else {
                startSummonCalling(1, true);
            }
        } else if (summonType != typeVoice) {
            onSummonEnded();
        }
    }

    @Override
    public void showHomeLayout(List<HomeLayoutBean> data) {
        // freeChatEntry is found before the adapter takes the data; loadMoreEnd marks the list as
        // having no further pages.
        findFreeChatEntry(data);
        enterAdapter.setNewData(data);
        enterAdapter.loadMoreEnd();
    }

    /**
     * Pub restore follows the same rules as showOrderStateZero, but with no cross-check, since pub
     * state is separate from summon state.
     */
    @Override
    public void showOrderStateOne(ChatOrderBean chatOrderBean) {
        pubOrder=chatOrderBean;
        if (chatOrderBean != null) {
            if ((chatOrderBean.getReplyCount() > 4) || TimeUtils.isPast(chatOrderBean.getEndTime())) {
                onPubEnded();
            } else {
                startPubCalling(true);
            }
        } else {
            onPubEnded();
        }
    }

    /**
     * Voice restore; a null result is ignored while a text summon is active, mirroring
     * showOrderStateZero.
     */
    @Override
    public void showOrderStateTwo(ChatOrderBean chatOrderBean) {
        voiceSummonOrder = chatOrderBean;
        if (chatOrderBean != null) {
            if ((chatOrderBean.getReplyCount() > 4) || TimeUtils.isPast(chatOrderBean.getEndTime())) {
                onSummonEnded();
            } else {
                startSummonCalling(2, true);
            }
        } else if (summonType != typeWord) {
            onSummonEnded();
        }
    }

    @Override
    protected HomeOrderPresenter createPresenter() {
        return new HomeOrderPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_summon;
    }

    @Override
    protected void onLazyLoad() {
        // Loads the entry list and the three order states. The two summon callbacks each guard
        // against the other type, so the order in which they arrive does not cancel a live summon.
        presenter.loadHomeLayout();
        presenter.loadOrderStateZero();
        presenter.loadOrderStateOne();
        presenter.loadOrderStateTwo();
    }

    // 0：召唤人数刷新，1：小酒馆人数刷新
    public void startRefreshTimer(int starType) {

        // A new task for a type cancels the old one first, so two tasks never feed the same
        // counter.
        if (timer == null) {
            timer = new Timer();
        }
        if (starType == 0) {
            if (summonRefreshTask != null) {
                summonRefreshTask.cancel();
                summonRefreshTask = null;
            }
            summonRefreshTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(starType);
                }
            };
            // Runs at once and then every 1000 ms, sending a message whose what equals starType so
            // uiHandler picks the right counter.
            timer.schedule(summonRefreshTask, 0, 1000);
        } else if (starType == 1) {
            if (pubRefreshTask != null) {
                pubRefreshTask.cancel();
                pubRefreshTask = null;
            }
            pubRefreshTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(starType);
                }
            };
            timer.schedule(pubRefreshTask, 0, 1000);
        }
    }

    /**
     * Cancels only the task for the given type; types other than 0 and 1 cancel nothing.
     */
    public void stopRefreshTimer(int type) {
        if (timer != null) {
            if (type == 0) {
                if (summonRefreshTask != null) {
                    summonRefreshTask.cancel();
                    summonRefreshTask = null;
                }
            } else if (type == 1) {
                if (pubRefreshTask != null) {
                    pubRefreshTask.cancel();
                    pubRefreshTask = null;
                }
            }
        }
        // Once no task remains, the Timer is cancelled and set to null. A cancelled
        // java.util.Timer rejects new schedules, so startRefreshTimer must build a fresh one.
        if (summonRefreshTask == null && pubRefreshTask == null) {
            if (timer != null) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
        }

    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The second call leaves both tasks null, which frees the Timer.
        stopRefreshTimer(1);
        stopRefreshTimer(0);
        // Saved so the next instance's minified restart resumes the counts instead of starting
        // from zero.
        SharedPrefsUtils.putInt("summonGirlCount", summonGirlCount);
        SharedPrefsUtils.putInt("pubGirlCount", pubGirlCount);
        if (ivSummonAnimation != null && ivSummonAnimation.isAnimating()) {
            ivSummonAnimation.cancelAnimation();
        }
        if (animMiniWordCalling != null && animMiniWordCalling.isAnimating()) {
            animMiniWordCalling.cancelAnimation();
        }
        if (animPubBig != null && animPubBig.isAnimating()) {
            animPubBig.cancelAnimation();
        }
        if (animPubSmall != null && animPubSmall.isAnimating()) {
            animPubSmall.cancelAnimation();
        }
        // A null token removes every pending message and runnable, including both timeouts and
        // queued counter ticks.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(WordReplyEvent event) {
        // @Subscribe without a thread mode delivers on the posting thread, so the work is moved to
        // the UI thread. The first reply (0 to 1) collapses the panel. The fifth (4 to 5) cancels
        // the timeout and ends the summon, matching the over-4 rule used on restore.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (wordSummonOrder != null) {
                    wordSummonOrder.setReplyCount(wordSummonOrder.getReplyCount() + 1);
                    if (wordSummonOrder.getReplyCount() == 1) {
                        showSummonCallingMini();
                    }
                    if (wordSummonOrder.getReplyCount() == 5) {
                        uiHandler.removeCallbacks(summonTimeoutTask);
                        onSummonEnded();
                    }
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registration here pairs with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        int statusBarHeight = ClubUtils.getStatusBarHeight(activity);
        int height = getResources().getDimensionPixelOffset(R.dimen.dimen_44);
        // All three title views get the same height from the 44 dimension resource and sit below
        // the status bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        tvSummonContent.setLayoutParams(layoutParams);
        tvPubContent.setLayoutParams(layoutParams);
        tvGameContent.setLayoutParams(layoutParams);
        enterAdapter = new MaleStartEnterAdapter();
        topicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        topicRecyclerView.setAdapter(enterAdapter);
        enterAdapter.setOnEntryClickListener(new MaleStartEnterAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(HomeLayoutSubBean bean) {
                // Type 1 is the text summon. A running summon is shown rather than starting a
                // second order.
                if (bean.getEntryType() == 1) {
                    if (gameMatching) {
                        showToast("正在游戏匹配，请稍后再试");
                        return;
                    }
                    if(summonType != typeNone){
                        showSummonGoingView();
                        return;
                    }
                    showSummonOrderDialog(bean);
                } else if (bean.getEntryType() == 2) {
                    if (gameMatching) {
                        showToast("正在游戏匹配，请稍后再试");
                        return;
                    }
                    showVoiceOrderDialog(bean);
                } else if (bean.getEntryType() == 3) {
                    if (gameMatching) {
                        showToast("正在游戏匹配，请稍后再试");
                        return;
                    }
                    if (pubCalling) {
                        showPubGoingView();
                        return;
                    }
                    StartPubDialogFragment startPubDialogFragment = StartPubDialogFragment.newInstance();
                    startPubDialogFragment.setListener(new StartPubDialogFragment.OrderCallback() {
                        @Override
                        public void onInsufficientBalance() {
                            HoldPartyBalanceNotEnoughDialogFragment dialogFragment = HoldPartyBalanceNotEnoughDialogFragment.newInstance("6", "您的钻石余额不足，请充值！");
                            dialogFragment.show(getChildFragmentManager(), "HoldPartyBalanceNotEnoughDialogFragment");
                            dialogFragment.setListener(new HoldPartyBalanceNotEnoughDialogFragment.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    new RechargeDialogFragment().show(getChildFragmentManager(), "RechargeDialogFragment");
                                }
                            });
                        }

                        @Override
                        public void onOrderCreated(ChatOrderBean chatOrderBean) {
                            pubOrder = chatOrderBean;
                            startPubCalling(false);
                        }
                    });
                    startPubDialogFragment.show(getChildFragmentManager(), "StartPubDialogFragment");
                } else if (bean.getEntryType() == 4) {
                    HeartVoiceSearchActivity.start( ChatSummonFragment.this);
                } else if (bean.getEntryType() == 5) {
                    HeartBlinkBoxActivity.startFromFragment(ChatSummonFragment.this);
                } else if (bean.getEntryType() == 6) {
                    // Type 6 posts SingUnlockEvent for eligible users; otherwise the toast text
                    // depends on whether the user's sex value is 1.
                    if (ClubUtils.isEligibleUser()) {
                        EventBus.getDefault().post(new SingUnlockEvent());
                    } else {
                        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                            showToast("3级即可解锁点唱功能");
                        } else {
                            showToast("通过人脸认证解锁点唱功能");
                        }
                    }
                } else if (bean.getEntryType() == 7) {
                    // Type 7 acts only when the user's sex value is 1. The VIP minimum is 5 unless
                    // version data supplies one, so with the default a VIP level of 4 gets a toast
                    // and 5 posts VideoUnlockEvent.
                    if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                        VersionData versionData = MyApplication.getInstance().getVersionData();
                        int videoLevelRestrict = 5;
                        if (versionData != null) {
                            videoLevelRestrict = versionData.getVideoChatMinVip();
                        }
                        if (MyApplication.getInstance().getUserInfo().getVip() >= videoLevelRestrict) {
                            EventBus.getDefault().post(new VideoUnlockEvent());
                        } else {
                            showToast(videoLevelRestrict + "级即可解锁视频功能");
                        }
                    }
                }else if(bean.getEntryType() == 8){
                    startActivity(new Intent(getActivity(), GameListActivity.class));
                }
            }
        });
        // The minify buttons collapse the full panels, and the mini animations expand them again,
        // switching between the views for the same running order.
        imgMinifyCalling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSummonCallingMini();
            }
        });
        animMiniWordCalling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSummonGoingView();
            }
        });
        imgMinifyPub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPubCallingMini();
            }
        });
        animPubSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPubGoingView();
            }
        });
        // Runs last, after the views and listeners are set, to start the teen reminder and guide
        // dialog chain.
        checkTeenModel();
    }

    @Subscribe
    public void onEvent(SummonTimeoutEvent event) {
        // An ended summon only triggers a fresh entry list; order state is not reloaded here.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.loadHomeLayout();
            }
        });
    }

    @Subscribe
    public void onEvent(VoiceReplyEvent event) {

        // Voice counterpart of the WordReplyEvent handler, using the same first and fifth reply
        // thresholds.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (voiceSummonOrder != null) {
                    voiceSummonOrder.setReplyCount(voiceSummonOrder.getReplyCount() + 1);
                    if (voiceSummonOrder.getReplyCount() == 1) {
                        showSummonCallingMini();
                    }
                    if (voiceSummonOrder.getReplyCount() == 5) {
                        uiHandler.removeCallbacks(summonTimeoutTask);
                        onSummonEnded();
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEvent(PubReplyEvent event) {

        // Pub counterpart: the first reply collapses the pub panel, and the fifth cancels the pub
        // timeout and ends the call.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pubOrder != null) {
                    pubOrder.setReplyCount(pubOrder.getReplyCount() + 1);
                    if (pubOrder.getReplyCount() == 1) {
                        showPubCallingMini();
                    }
                    if (pubOrder.getReplyCount() == 5) {
                        uiHandler.removeCallbacks(pubTimeoutTask);
                        onPubEnded();
                    }
                }
            }
        });
    }

    @Subscribe
    public void onEvent(SummonRequestEvent event) {

        // Checked in order pub, text, voice, then game matching, and the first busy state gives
        // its toast. Only when all are idle does the text summon dialog open, and that does
        // nothing while freeChatEntry is null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pubCalling) {
                    showToast("正在小酒馆召唤，请稍后再试");
                    return;
                } else if (summonType == typeWord) {
                    showToast("正在文字召唤，请稍后再试");
                    return;
                } else if (summonType == typeVoice) {
                    showToast("正在语音召唤，请稍后再试");
                    return;
                } else if (gameMatching) {
                    showToast("正在游戏匹配，请稍后再试");
                    return;
                }
                showSummonOrderDialog(freeChatEntry);
            }
        });
    }
}
