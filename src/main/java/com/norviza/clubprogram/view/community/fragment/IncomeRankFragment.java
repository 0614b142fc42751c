/*
 * Shows one leaderboard page, chosen by an integer type passed in the fragment arguments, with a
 * today/yesterday switch, the signed-in user's own standing, and gift sending from each row.
 * initViews reads the type, styles the header and wires the listeners. onLazyLoad then asks
 * GameRankPresenter for single-day ranks, weekly ranks or a per-game list, and the replies arrive
 * through the GameRankView callbacks showRank, showWeeklyRank and showRankList. Each reply is
 * cached in a field; refreshRankList then picks the list that matches isToday and the type, and
 * showMyRank fills the my-rank bar. The fragment registers on EventBus in initViews and
 * unregisters in onDestroy.
 */
package com.norviza.clubprogram.view.community.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.ClubUtils;
import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.fragment.BaseMvpFragment;
import com.norviza.clubprogram.entiy.GameRankInfoData;
import com.norviza.clubprogram.entiy.RankItemBean;
import com.norviza.clubprogram.entiy.RankResultBean;
import com.norviza.clubprogram.entiy.WeeklyRankResultBean;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.club.adapter.GameNameAdapter;
import com.norviza.clubprogram.view.community.activity.IncomeRankActivity;
import com.norviza.clubprogram.view.community.adapter.RewardRankAdapter;
import com.norviza.clubprogram.view.microphone.GiftDialogFragment;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.widget.AvatarFrameView;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import app.chat.helper.ChatHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.GiftSentEvent;
import app.event.LuckPondEvent;

import app.dialog2.RechargeNoticeDialog;
import dialog.RankHelpDialog;

import app.contract.GameRankView;
import app.contract.GameRankPresenter;

public class IncomeRankFragment extends BaseMvpFragment<GameRankPresenter> implements GameRankView {

    @BindView(R.id.tv_rank_desc)
    TextView rankDescTv;

    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    @BindView(R.id.recycle_tab)
    RecyclerView recycleViewTab;

    @BindView(R.id.tv_rank_number)
    TextView rankNumTv;

    @BindView(R.id.tv_value)
    TextView valueTv;

    @BindView(R.id.tv_current_num)
    TextView currentNumTv;

    /**
     * Holds the user's own rank row. refreshRankList hides it on yesterday and last-week lists
     * and, for sex 1 users, on every type except 5.
     */
    @BindView(R.id.layout_my_info)
    FrameLayout myInfoLayout;

    @BindView(R.id.layout_top)
    LinearLayout topLayout;

    @BindView(R.id.layout_rank_top_title)
    LinearLayout topTitleLayout;

    @BindView(R.id.view_avatar)
    AvatarFrameView avatarFrameView;

    @BindView(R.id.img_rule)
    ImageView ruleImg;

    @BindView(R.id.img_helper)
    ImageView helperImg;

    /**
     * One list adapter serves every rank type and both tabs; refreshRankList swaps its data.
     */
    private RewardRankAdapter rewardAdapter;

    /**
     * Created in initViews only when the type is 5, so it stays null for other types.
     */
    private GameNameAdapter gameNameAdapter;

    // 榜单类型
    private int rankType;
    /**
     * Last single-day result for types up to 3. It is null until showRank runs, and
     * refreshRankList does nothing while it is null.
     */
    private RankResultBean rankResult;
    /**
     * Last weekly result for type 4, holding this week's and last week's lists. It is null until
     * showWeeklyRank runs.
     */
    private WeeklyRankResultBean weeklyRankResult;

    // 是否选择今日状态
    private boolean isToday = true;

    // 游戏排行榜信息数据
    private List<GameRankInfoData> gameRankList;
    // 选中的游戏索引
    private int selectedGameIndex = -1;

    /**
     * Stores the type under the "type" key that initViews reads back. Passing it as arguments lets
     * the type survive the fragment being re-created.
     */
    public static IncomeRankFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        IncomeRankFragment fragment = new IncomeRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Clicking either tab sets isToday and redraws from cached data without a new request.
     */
    @BindView(R.id.tv_today)
    TextView todayTv;

    @BindView(R.id.tv_yesterday)
    TextView yesterdayTv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_income_rank;
    }

    @Override
    protected GameRankPresenter createPresenter() {
        return new GameRankPresenter();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initViews; the isRegistered check covers a fragment
        // destroyed before it registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Types up to 3 fetch one rank by type, 4 fetches the weekly rank with a fixed argument, and
     * anything higher fetches the list of games. Each reply comes back through a different
     * GameRankView callback.
     */
    @Override
    protected void onLazyLoad() {
        // 按榜单类型请求数据
        if (rankType <= 3) {
            presenter.loadRank(rankType);
        } else if (rankType == 4) {
            presenter.loadWeeklyRank(1);
        } else {
            presenter.loadRankList();
        }
    }

    @Subscribe
    public void onEvent(LuckPondEvent event) {
    }

    /**
     * Reads rankType, which every later branch depends on, and creates rewardAdapter and, for type
     * 5, gameNameAdapter, which refreshRankList and showRankList dereference.
     */
    @Override
    protected void initViews() {
        super.initViews();
        EventBus.getDefault().register(this);
        // Falls back to the voice type when the key is missing, but getArguments() itself must be
        // non-null, so the fragment has to come from newInstance.
        rankType = getArguments().getInt("type", IncomeRankActivity.RANK_TYPE_VOICE);
        recycleView.setLayoutManager(new LinearLayoutManager(activity));
        rewardAdapter = new RewardRankAdapter();
        recycleView.setAdapter(rewardAdapter);
        // BaseQuickAdapter shows this empty view whenever setNewData leaves the list empty, for
        // example a day with no entries.
        rewardAdapter.setEmptyView(R.layout.layout_data, recycleView);

        // Assumes a signed-in user: getUserInfo() is used without a null check here and in the
        // gift and rank code below.
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        avatarFrameView.bindAvatarWithFrame(userInfo.getAvatar(), userInfo.getAvatarFrame(), userInfo.getSex(), userInfo.getVip());

        // Picks the header background, title background and rule image for each known type
        // constant; an unmatched type keeps the layout's defaults.
        if (rankType == IncomeRankActivity.RANK_TYPE_VOICE) {
            topLayout.setBackgroundResource(R.drawable.bg_income_rank_voice);
            topTitleLayout.setBackgroundResource(R.drawable.bg_income_rank_title_voice);
            ImageLoader.loadResourceImage(ruleImg, R.mipmap.bg_rank_rule_voice);
        } else if (rankType == IncomeRankActivity.RANK_TYPE_GIFT) {
            topLayout.setBackgroundResource(R.drawable.bg_income_rank_gift);
            topTitleLayout.setBackgroundResource(R.drawable.bg_income_rank_title_gift);
            ImageLoader.loadResourceImage(ruleImg, R.mipmap.bg_rank_rule_gift);
        } else if (rankType == IncomeRankActivity.RANK_TYPE_CHAT) {
            topLayout.setBackgroundResource(R.drawable.bg_income_rank_chat);
            topTitleLayout.setBackgroundResource(R.drawable.bg_income_rank_title_chat);
            ImageLoader.loadResourceImage(ruleImg, R.mipmap.bg_rank_rule_chat);
        } else if (rankType == IncomeRankActivity.RANK_TYPE_WEEK_STAR) {
            topLayout.setBackgroundResource(R.drawable.bg_income_rank_week_star);
            topTitleLayout.setBackgroundResource(R.drawable.bg_income_rank_title_week_star);
            ImageLoader.loadResourceImage(ruleImg, R.mipmap.bg_rank_rule_week_star);
        } else if (rankType == IncomeRankActivity.RANK_TYPE_GAME) {
            topLayout.setBackgroundResource(R.drawable.bg_income_rank_game);
            topTitleLayout.setBackgroundResource(R.drawable.bg_income_rank_title_game);
            ImageLoader.loadResourceImage(ruleImg, R.mipmap.bg_rank_rule_game);
        }

        todayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isToday has to be set before refreshRankList runs, because that method reads it
                // to choose the list.
                isToday = true;
                updateTabStyle();
                refreshRankList();
            }
        });

        yesterdayTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isToday = false;
                updateTabStyle();
                refreshRankList();
            }
        });

        // Applies the initial look with the today tab selected, since isToday starts true.
        updateTabStyle();

        rewardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
                // Clicks whose position yields no item are ignored.
                RankItemBean item = (RankItemBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.iv_gift_item) {
                    // 送礼
                    sendGift(item);
                } else if (id == R.id.tv_rank_nickname || id == R.id.view_avatar) {
                    UserHomepageActivity.startFragmentFrom(IncomeRankFragment.this, item.getUser().getUserId(), 6);
                }
            }
        });

        helperImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RankHelpDialog dialog = new RankHelpDialog(getActivity(), new RankHelpDialog.Callback() {
                    @Override
                    public void onConfirm() {

                    }
                });
                dialog.show();
            }
        });

        if (rankType == 4) {
            // 周星榜下今日标签为 女神榜， 昨日标签为 上周女神榜
            yesterdayTv.setText("上周女神榜");
            todayTv.setText("女神榜");
            // Only the weekly type shows the help icon, although its click listener is attached
            // for every type.
            helperImg.setVisibility(View.VISIBLE);
        }

        if (rankType == 5) {
            // 游戏榜有 游戏切换
            recycleViewTab.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // Horizontal strip of game names; its data arrives later in showRankList.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycleViewTab.setLayoutManager(linearLayoutManager);
            gameNameAdapter = new GameNameAdapter();
            recycleViewTab.setAdapter(gameNameAdapter);

            // Tab clicks go through selectGame, which ignores a second tap on the game already
            // selected.
            gameNameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                    selectGame(position);
                }
            });
        }
    }

    /**
     * The checks run in order, and each one ends the method with a toast or a dialog: sending to
     * oneself, pending certification, then a sex 1 user without VIP, who gets a recharge notice
     * leading to showRechargeDialog. Only after all of them does the gift dialog open for the
     * row's user.
     */
    private void sendGift(RankItemBean rankItem) {
        if (MyApplication.getInstance().getUserInfo().getUserId().equals(rankItem.getUser().getUserId())) {
            showToast("不能对自己送礼");
            return;
        }
        if (MyApplication.getInstance().needsCertification()) {
            showToast("人脸认证和实名认证审核通过后，解锁全部功能");
            return;
        }
        String userId = rankItem.getUser().getUserId();
        // Captured once before the dialog opens, so onGiftSend uses the sex value read at that
        // moment.
        boolean isFemale = 2 == MyApplication.getInstance().getUserInfo().getSex();
        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
            if (MyApplication.getInstance().getUserInfo().getVip() == 0) {
                // 男性非会员先弹出充值提示
                new RechargeNoticeDialog(getActivity(), this::showRechargeDialog).show();
                return;
            }
        }
        GiftDialogFragment fragment = GiftDialogFragment.newInstanceWithSource(userId, userId, 1, false, 6);
        fragment.setCallback(new GiftDialogFragment.GiftSendListener() {
            @Override
            public void onClose() {
                // Closing the gift dialog here opens the recharge dialog with the same "0"
                // argument that showRechargeDialog uses.
                RechargeDialogFragment.newInstance("0").show(getChildFragmentManager(), "RechargeDialogFragment");
            }

            @Override
            public void onGiftSend(GiftTemplateData gift, int count, GiftSendData data) {
                showToast("送礼成功");
                // 广播送礼事件
                EventBus.getDefault().post(new GiftSentEvent());
                // Only senders whose sex is not 2 write the recipient into ChatHelper's member
                // map.
                if (!isFemale) {
                    MemberData memberData = ChatHelper.getInstance().getMembers().get(rankItem.getUser().getUserId());
                    if (memberData == null || TextUtils.isEmpty(memberData.getNickname())) {
                        // 成员缓存中没有此人昵称时，补存一份
                        memberData = new MemberData(
                                rankItem.getUser().getUserId(),
                                rankItem.getUser().getNickname(),
                                rankItem.getUser().getAvatar(),
                                2,
                                0, 0);
                        ChatHelper.getInstance().updateMember(memberData);
                    }
                }
            }
        });
        fragment.show(getChildFragmentManager(), "GiftDialogFragment");
    }

    /**
     * Moves the selected flag in gameRankList from the old index to position and redraws only
     * those two tab items. It then shows the chosen game's list and the user's rank in it. The
     * early return stops a repeated tap from redrawing, and -1 means no game was chosen yet, so
     * there is nothing to clear. For example, switching from 0 to 2 calls notifyItemChanged(0) and
     * then notifyItemChanged(2).
     */
    private void selectGame(int position) {
        if (position == selectedGameIndex) {
            return;
        }
        if (selectedGameIndex != -1) {
            gameRankList.get(selectedGameIndex).setSelected(false);
            gameNameAdapter.notifyItemChanged(selectedGameIndex);
        }
        selectedGameIndex = position;
        gameRankList.get(selectedGameIndex).setSelected(true);
        gameNameAdapter.notifyItemChanged(selectedGameIndex);
        refreshRankList();

        // The my-rank bar is fed today's list and value even when the yesterday tab is active;
        // refreshRankList has already hidden the bar in that case.
        showMyRank(gameNameAdapter.getItem(position).getTodayRankList(), gameNameAdapter.getItem(position).getTodayUserValue());
    }

    /**
     * Redraws rewardAdapter and the description from cached results only and never requests data.
     * Each branch returns early while its cache is empty, which leaves the old list and the
     * my-info visibility as they were.
     */
    private void refreshRankList() {
        if (isToday) {
            if (rankType <= 3) {
                if (rankResult == null) return;
                rewardAdapter.setNewData(rankResult.getTodayRankList());
                rankDescTv.setText(rankResult.getRankDesc());
            } else if (rankType == 4) {
                if (weeklyRankResult == null) return;
                rewardAdapter.setNewData(weeklyRankResult.getThisWeekRankList());
                rankDescTv.setText(weeklyRankResult.getRankDesc());
            } else {
                if (selectedGameIndex == -1) return;
                rewardAdapter.setNewData(gameRankList.get(selectedGameIndex).getTodayRankList());
                rankDescTv.setText("统计今日6点-次日6点用户游戏数据，5分钟刷新一次");
            }
            // 男性仅在游戏榜显示“我的排名”
            if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
                // For sex 1 this GONE is overridden by the branch below, so the bar shows only on
                // type 5. Other users see it on every today list.
                myInfoLayout.setVisibility(View.GONE);
                if (rankType == 5) {
                    myInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    myInfoLayout.setVisibility(View.GONE);
                }
            } else {
                myInfoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (rankType <= 3) {
                if (rankResult == null) return;
                rewardAdapter.setNewData(rankResult.getYesterdayRankList());
                rankDescTv.setText("昨日排行榜，已定榜");
            } else if (rankType == 4) {
                if (weeklyRankResult == null) return;
                rewardAdapter.setNewData(weeklyRankResult.getLastWeekRankList());
                rankDescTv.setText("上周排行榜，已定榜");
            } else {
                if (selectedGameIndex == -1) return;
                rewardAdapter.setNewData(gameRankList.get(selectedGameIndex).getYesterdayRankList());
                rankDescTv.setText("昨日排行榜，已定榜");
            }
            // The user's own bar is hidden on every closed yesterday or last-week list.
            myInfoLayout.setVisibility(View.GONE);
        }
        // The whole list arrives at once, so load-more is marked finished and no paging is
        // triggered.
        rewardAdapter.loadMoreEnd();
        rewardAdapter.notifyDataSetChanged();
    }

    /**
     * The selected tab gets black text and the selected background; the other gets white text and
     * a fully transparent background (alpha 0).
     */
    private void updateTabStyle() {
        if (isToday) {
            todayTv.setTextColor(activity.getResources().getColor(R.color.black));
            todayTv.setBackgroundResource(R.drawable.bg_income_rank_yesterday_title_selected);
            yesterdayTv.setBackgroundColor(Color.argb(0, 0, 0, 0));
            yesterdayTv.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            yesterdayTv.setTextColor(activity.getResources().getColor(R.color.black));
            todayTv.setTextColor(activity.getResources().getColor(R.color.white));
            yesterdayTv.setBackgroundResource(R.drawable.bg_income_rank_yesterday_title_selected);
            todayTv.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
    }

    /**
     * Maps ranks 1 to 10 to Chinese numerals for the 当前第…名 text; any other value, such as 0 or 11,
     * yields "--".
     */
    private String toChineseNumber(int number) {
        switch (number) {
            case 1:
                return "一";
            case 2:
                return "二";
            case 3:
                return "三";
            case 4:
                return "四";
            case 5:
                return "五";
            case 6:
                return "六";
            case 7:
                return "七";
            case 8:
                return "八";
            case 9:
                return "九";
            case 10:
                return "十";
            default:
                return "--";
        }
    }

    /**
     * Reached from the recharge notice shown to sex 1 users without VIP in sendGift.
     */
    private void showRechargeDialog(){
        RechargeDialogFragment.newInstance("0").show(getChildFragmentManager(), "RechargeDialogFragment");
    }

    /**
     * Caches the result first because refreshRankList reads rankResult. The my-rank bar always
     * uses today's list and value, whichever tab is active.
     */
    @Override
    public void showRank(RankResultBean result) {
        rankResult = result;
        refreshRankList();
        showMyRank(rankResult.getTodayRankList(), result.getTodayUserValue());
    }

    /**
     * Takes the user's 1-based position in rankList by matching user ids, so list order is rank
     * order, and writes the rank number, gap text and current value into the my-rank bar.
     * Week-star and game types show the gap to the row just above, or to the last row when the
     * user is not listed. Other types show a Chinese ordinal, or the diamonds needed to get onto
     * the list. For sex 1 users it does nothing unless the type is 5.
     */
    public void showMyRank(List<RankItemBean> rankList, String userValue) {
        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
            if (rankType != 5) {
                return;
            }
        }
        // A null list is treated as empty, which ends in 未上榜 on every type.
        if (rankList == null) {
            rankList = new ArrayList<>();
        }
        // -1 marks the user as absent; if an id appears twice, the first match wins.
        int rank = -1;
        for (int i = 0; i < rankList.size(); i++) {
            if (MyApplication.getInstance().getUserInfo().getUserId().equals(rankList.get(i).getUser().getUserId())) {
                rank = i + 1;
                break;
            }
        }
        if (rankType == IncomeRankActivity.RANK_TYPE_WEEK_STAR) {
            currentNumTv.setVisibility(View.VISIBLE);
            currentNumTv.setText("周星值：" + userValue);
            if (rank == 1) {
                rankNumTv.setText(String.valueOf(1));
                valueTv.setText("当前第一名");
            } else if (rank != -1) {
                // rank - 2 is the index of the row directly above. For rank 3, index 1 holds
                // second place, and if subtractDecimal yields "20" the text reads 距离前1名还差20周星值.
                String diff = ClubUtils.subtractDecimal(rankList.get(rank - 2).getValue(), userValue);
                double d = Double.parseDouble(diff);
                // A zero or negative gap leaves valueTv unchanged, so it may still show text from
                // an earlier call.
                if (d > 0) {
                    valueTv.setText("距离前1名还差" + diff + "周星值");
                }
                rankNumTv.setText(String.valueOf(rank));
            } else {
                if (rankList.size() != 0) {
                    // When the user is not listed, the gap is measured against the last row of the
                    // list.
                    String diff = ClubUtils.subtractDecimal(rankList.get(rankList.size() - 1).getValue(), userValue);
                    double d = Double.parseDouble(diff);
                    if (d > 0) {
                        valueTv.setText("距离上榜还差" + diff + "周星值");
                    }
                    rankNumTv.setText("--");
                } else {
                    valueTv.setText("未上榜");
                    rankNumTv.setText("--");
                }
            }
        } else if (rankType == IncomeRankActivity.RANK_TYPE_GAME) {
            // Same rules as the week-star branch, with the value labelled as points (积分).
            currentNumTv.setVisibility(View.VISIBLE);
            currentNumTv.setText("积分：" + userValue);
            if (rank == 1) {
                rankNumTv.setText(String.valueOf(1));
                valueTv.setText("当前第一名");
            } else if (rank != -1) {
                String diff = ClubUtils.subtractDecimal(rankList.get(rank - 2).getValue(), userValue);
                double d = Double.parseDouble(diff);
                if (d > 0) {
                    valueTv.setText("距离前1名还差" + diff + "积分");
                }
                rankNumTv.setText(String.valueOf(rank));
            } else {
                if (rankList.size() != 0) {
                    String diff = ClubUtils.subtractDecimal(rankList.get(rankList.size() - 1).getValue(), userValue);
                    double d = Double.parseDouble(diff);
                    if (d > 0) {
                        valueTv.setText("距离上榜还差" + diff + "积分");
                    }
                    rankNumTv.setText("--");
                } else {
                    valueTv.setText("未上榜");
                    rankNumTv.setText("--");
                }
            }
        } else {
            currentNumTv.setVisibility(View.GONE);
            // A listed user gets the position both as a digit and as a Chinese ordinal; position
            // 12 reads 当前第--名 because toChineseNumber stops at 10.
            if (rank != -1) {
                rankNumTv.setText(String.valueOf(rank));
                valueTv.setText("当前第" + toChineseNumber(rank) + "名");
            } else {
                if (rankList.size() != 0) {
                    String diff = ClubUtils.subtractDecimal(rankList.get(rankList.size() - 1).getValue(), userValue);
                    double d = Double.parseDouble(diff);
                    // A negative difference is shown as 未上榜, and zero or more as the diamonds
                    // still needed, so a zero difference reads 还差0钻石上榜.
                    if (d < 0) {
                        rankNumTv.setText("--");
                        valueTv.setText("未上榜");
                    } else {
                        rankNumTv.setText("--");
                        valueTv.setText("还差" + diff + "钻石上榜");
                    }
                } else {
                    rankNumTv.setText("--");
                    valueTv.setText("未上榜");
                }
            }
        }
    }

    /**
     * Caches the result before refreshRankList reads it; the bar uses this week's list and value.
     */
    @Override
    public void showWeeklyRank(WeeklyRankResultBean result) {
        weeklyRankResult = result;
        refreshRankList();

        showMyRank(result.getThisWeekRankList(), result.getThisWeekUserValue());
    }

    /**
     * Null or empty replies are ignored, which keeps any games already shown. Otherwise both
     * gameRankList and gameNameAdapter get the list and selectGame(0) shows the first game.
     * gameNameAdapter exists only for type 5.
     */
    @Override
    public void showRankList(List<GameRankInfoData> rankList) {
        if (rankList == null || rankList.size() == 0) return;
        this.gameRankList = rankList;
        gameNameAdapter.setNewData(rankList);
        selectGame(0);
    }
}
