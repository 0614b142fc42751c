/*
 * A dialog showing the level-two trial card in one of three states, chosen from the status stored
 * in the application's user info. Status 1 offers to use the card, and the action button then
 * calls the presenter. Status 2 shows a live countdown to the expiry time, refreshed every second.
 * Any other status shows a greyed-out expired look. A shared Timer drives the countdown and is
 * cancelled on expiry or when the view is destroyed. The presenter reports back through onSuccess
 * and onFailed.
 */
package com.norviza.clubprogram.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpDialogFragment;

import goodnight.not.club.R;

import java.util.Formatter;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import event.CardExpiredEvent;

import app.presenter2.SimpleResultView;
import app.presenter2.LevelUpPresenter;

public class LevelUpExDialogFragment extends BaseMvpDialogFragment<LevelUpPresenter> implements SimpleResultView {
    @BindView(R.id.tv_action)
    TextView actionTv;
    @BindView(R.id.tv_time_content)
    TextView timeContentTv;
    @BindView(R.id.view_content)
    FrameLayout contentView;
    @BindView(R.id.tv_level_two_title)
    TextView levelTwoTitleTv;
    @BindView(R.id.tv_level_two_detail_one)
    TextView levelTwoDetailOneTv;
    @BindView(R.id.tv_level_two_detail_two)
    TextView levelTwoDetailTwoTv;

    /**
     * Shared between the countdown task and the cancel calls. A java.util.Timer cannot take new
     * tasks once cancelled, so each instance can run only one countdown.
     */
    final Timer timer = new Timer();

    @Override
    protected boolean hasWindowAnimation() {
        return false;
    }

    @Override
    protected LevelUpPresenter createPresenter() {
        return new LevelUpPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are not applied.
        return inflater.inflate(R.layout.dialog_fragment_level_up, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the per-second task once the views are gone, so no further ticks post updates to
        // them.
        timer.cancel();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (MyApplication.getInstance().getUserExtInfo().getLevelUpCardStatus() == 1) {
            actionTv.setText("使用2级体验卡");
            timeContentTv.setText("使用时间：72小时内有效");
        } else if (MyApplication.getInstance().getUserExtInfo().getLevelUpCardStatus() == 2) {
            actionTv.setText("2级体验卡生效中");
            // Starts with no delay and repeats every 1000 ms on the Timer's background thread.
            // Each tick hops to the UI thread before touching views.
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   activity.runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           updateCountdown();
                                       }
                                   });
                               }
                           }
                    , 0, 1000);
        } else {
            showExpiredState();
        }
        actionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read again at click time. An expired card shown as status 3
                // therefore just closes the dialog, and only status 1 calls useLevelUpCard.
                if (MyApplication.getInstance().getUserExtInfo().getLevelUpCardStatus() == 1) {
                    presenter.useLevelUpCard();
                } else {
                    dismiss();
                }
            }
        });
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key is consumed for every key action, so back never dismisses the
                // dialog. The action button or the presenter's success path must close it.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
    }

    /**
     * Runs on the UI thread once per Timer tick. It either refreshes the remaining time or, when
     * the expiry time has passed, switches everything to the expired state.
     */
    private void updateCountdown() {
        if (MyApplication.getInstance().getUserExtInfo().getLevelUpCardStatus() == 2) {
            // Milliseconds left until the stored expiry timestamp. Zero or below means the card
            // has expired.
            long remain = MyApplication.getInstance().getUserExtInfo().getLevelUpCardExpiredAt() - System.currentTimeMillis();
            if (remain <= 0) {
                // Status 3 is written before the event is posted, so any code reading the status
                // afterwards sees the card as expired. The timer is then cancelled so this branch
                // runs only once.
                MyApplication.getInstance().getUserExtInfo().setLevelUpCardStatus(3);
                EventBus.getDefault().post(new CardExpiredEvent());
                showExpiredState();
                timer.cancel();
                dismiss();
            } else {
                // Example: remain=3,723,000 ms gives 3723 s, shown as 01:02:03. Hours are not
                // wrapped at 24, so 100 hours shows as 100:00:00.
                String ts = "使用时间：" + new Formatter().format("%02d:%02d:%02d", (remain / 1000 / 3600), (remain / 1000 / 60) % 60, (remain / 1000) % 60).toString();
                timeContentTv.setText(ts);
            }
        } else {
            // The status was changed away from 2 elsewhere while the countdown was running, so the
            // dialog freezes in the expired look.
            showExpiredState();
            timer.cancel();
        }
    }

    /**
     * Greys out the card and zeroes the time text. The layout then matches the status-3 branch of
     * the click handler.
     */
    private void showExpiredState() {
        contentView.setBackgroundResource(R.mipmap.bg_level_up_content_disable);
        levelTwoTitleTv.setTextColor(Color.parseColor("#999999"));
        levelTwoDetailOneTv.setTextColor(Color.parseColor("#999999"));
        levelTwoDetailTwoTv.setTextColor(Color.parseColor("#999999"));
        timeContentTv.setTextColor(Color.parseColor("#999999"));
        timeContentTv.setText("使用时间：00:00:00");
        actionTv.setText("2级体验卡已失效");
    }

    @Override
    protected boolean isBottomGravity() {
        return false;
    }

    @Override
    public void onSuccess() {
        // Only reached after useLevelUpCard succeeds; the dialog closes right after the toast.
        showToast("升级成功");
        dismiss();
    }

    @Override
    public void onFailed(String msg) {
        // The dialog stays open, so the user can tap the action button again.
        showToast(msg);
    }
}
