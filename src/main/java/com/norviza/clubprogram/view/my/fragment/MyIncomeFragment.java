/*
 * Shows one income breakdown in diamonds, either today's or cumulative. newInstance stores the
 * type in the arguments, and initViews reads it into incomeType and picks the header image and
 * caption. onLazyLoad then asks IncomePresenter to load that type. showIncome and showIncomeError
 * are the IncomeView callbacks that fill the text views or show a toast.
 */
package com.norviza.clubprogram.view.my.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.my.MyIncomeBean;

import goodnight.not.club.R;

import app.presenter2.IncomePresenter;
import app.presenter2.IncomeView;

public class MyIncomeFragment extends BaseMvpFragment<IncomePresenter> implements IncomeView {

	@BindView(R.id.img_top_background)
	ImageView imgTopBackground;
	@BindView(R.id.tv_total_income)
	TextView tvTotalIncome;
	@BindView(R.id.tv_total_income_sub_content)
	TextView tvTotalIncomeSubContent;
	@BindView(R.id.tv_talk_income)
	TextView tvTalkIncome;
	@BindView(R.id.tv_gift_income)
	TextView tvGiftIncome;
	@BindView(R.id.tv_voice_income)
	TextView tvVoiceIncome;
	@BindView(R.id.tv_video_income)
	TextView tvVideoIncome;
	@BindView(R.id.tv_newer_talk_reward)
	TextView tvNewerTalkReward;
	@BindView(R.id.tv_luck_box_income)
	TextView tvLuckBoxIncome;
	@BindView(R.id.tv_rank_income)
	TextView tvRankIncome;
	@BindView(R.id.tv_invite_income)
	TextView tvInviteIncome;
	@BindView(R.id.tv_system_reward)
	TextView tvSystemReward;
	@BindView(R.id.tv_song_reward)
	TextView tvSongReward;
	/**
	 * The default 1 holds until initViews copies the argument in.
	 */
	private int incomeType = 1; //1-今日,2-累计

	/**
	 * The value is passed through unchecked; only 1 and 2 get a matching header in initViews.
	 */
	public static MyIncomeFragment newInstance(int incomeType) {
		Bundle args = new Bundle();
		args.putInt("type", incomeType);
		MyIncomeFragment fragment = new MyIncomeFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void onLazyLoad() {
		// Requests the type held in incomeType. If this ran before initViews, the default 1 would
		// be requested whatever the argument says.
		presenter.loadIncome(incomeType);
	}

	@Override
	public void showIncomeError(String throwable) {
		// The message arrives as a String despite the parameter name and is shown unchanged.
		showToast(throwable);
	}

	@Override
	protected IncomePresenter createPresenter() {
		return new IncomePresenter();
	}

	@Override
	public void showIncome(MyIncomeBean incomeBean) {
		// Fills each category with the bean's value as given. The subtitle view keeps what
		// initViews set, and tvSongReward takes the song order income.
		tvTotalIncome.setText(incomeBean.getTotalIncome());
		tvTalkIncome.setText(incomeBean.getTalkIncome());
		tvGiftIncome.setText(incomeBean.getGiftIncome());
		tvVoiceIncome.setText(incomeBean.getVoiceIncome());
		tvVideoIncome.setText(incomeBean.getVideoIncome());
		tvNewerTalkReward.setText(incomeBean.getNewerTalkReward());
		tvLuckBoxIncome.setText(incomeBean.getLuckBoxIncome());
		tvRankIncome.setText(incomeBean.getRankIncome());
		tvInviteIncome.setText(incomeBean.getInviteIncome());
		tvSystemReward.setText(incomeBean.getSystemReward());
		tvSongReward.setText(incomeBean.getSongOrderIncome());
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_my_income_detail;
	}

	@Override
	protected void initViews() {
		super.initViews();

		// getArguments must be non-null, so create the fragment through newInstance; a missing key
		// falls back to 1. A type other than 1 or 2 keeps the layout's own image and caption but
		// is still stored and later requested.
		int type = getArguments().getInt("type", 1);
		incomeType = type;
		if (type == 1) {
			imgTopBackground.setImageResource(R.mipmap.bg_today_income);
			tvTotalIncomeSubContent.setText("今日收入(钻石)：每天0点更新");
		} else if (type == 2) {
			imgTopBackground.setImageResource(R.mipmap.bg_all_income);
			tvTotalIncomeSubContent.setText("累计收入(钻石)");
		}
	}
}
