/*
 * Shows a gift ranking screen: initViews asks RankPresenter for the ranking, and the presenter
 * answers through showRank or showRankError. showRank fills three podium slots from the first
 * three entries, hands the rest to GiftCollectionRankAdapter, and calls updateMyRank to show the
 * current user's place and the gap to the entry above or to the end of the list. Gift buttons on
 * the podium and on the list rows all lead to sendGift, which checks the receiver, certification
 * and membership before opening GiftDialogFragment. The podium fields are shared between showRank
 * and the click listeners set up in initPresenter.
 */
package com.norviza.clubprogram.view.my.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.ClubUtils;
import util.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.base.activity.BaseMvpActivity;
import com.norviza.clubprogram.entiy.RankItemBean;
import com.norviza.clubprogram.entiy.RankResultBean;
import com.norviza.clubprogram.entiy.club.GiftSendData;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.view.community.adapter.GiftCollectionRankAdapter;
import com.norviza.clubprogram.view.microphone.GiftDialogFragment;
import com.norviza.clubprogram.widget.AvatarFrameView;
import com.norviza.clubprogram.widget.RechargeDialogFragment;

import goodnight.not.club.R;

import app.chat.helper.ChatHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import event.GiftSentEvent;

import app.dialog2.RechargeNoticeDialog;

import app.presenter2.RankPresenter;
import app.presenter2.RankView;

public class GiftCollectionRankActivity extends BaseMvpActivity<RankPresenter> implements RankView {

    @BindView(R.id.tv_left)
    TextView backTv;
    @BindView(R.id.img_avatar_second)
    ImageView avatarSecondImg;
    @BindView(R.id.tv_name_second)
    TextView nameSecondTV;
    @BindView(R.id.img_avatar_first)
    ImageView avatarFirstImg;
    @BindView(R.id.tv_name_first)
    TextView nameFirstTV;
    @BindView(R.id.img_avatar_third)
    ImageView avatarThirdImg;
    @BindView(R.id.tv_name_third)
    TextView nameThirdTV;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.img_rank_icon)
    ImageView rankNumImg;
    @BindView(R.id.tv_rank_number)
    TextView rankNumTv;
    @BindView(R.id.tv_my_content)
    TextView myContentTv;
    @BindView(R.id.tv_gift_num)
    TextView giftNumTv;
    @BindView(R.id.view_avatar)
    AvatarFrameView avatarFrameView;
    @BindView(R.id.layout_my_info)
    FrameLayout myInfoLayout;
    @BindView(R.id.img_send_gift_third)
    ImageView sendGiftThird;
    @BindView(R.id.img_send_gift_second)
    ImageView sendGiftSecond;
    @BindView(R.id.img_send_gift_first)
    ImageView sendGiftFirst;
    /**
     * Created in initPresenter; showRank calls setNewData on it, so it must exist before the first
     * ranking arrives.
     */
    private GiftCollectionRankAdapter rankAdapter;

    /**
     * Entries shown on the podium, kept so the podium gift buttons know whom to gift; each stays
     * null until showRank reaches it, and the listeners ignore taps while it is null.
     */
    private RankItemBean firstRankItem;
    private RankItemBean secondRankItem;
    private RankItemBean thirdRankItem;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_gift_collection_rank;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // Starts the request; results come back through showRank or showRankError.
        presenter.loadRank();
    }
    /**
     * Fills the user's own row from the ranking list and the user's value string. Users whose sex
     * value is 1 get nothing here, matching initPresenter, which hides myInfoLayout for them. A
     * null list counts as empty. The position is found by matching user ids and is 1-based: a
     * match at index 4 gives rank 5.
     */
    public void updateMyRank(List<RankItemBean> rankList, String myValue) {
        if (MyApplication.getInstance().getUserInfo().getSex() == 1) {
            return;
        }
        if(rankList == null) rankList = new ArrayList<>();
        boolean isInRank = false;
        int myRank = -1;
        // The scan stops at the first match, so a user listed twice gets the higher place.
        for (int i = 0; i < rankList.size(); i++) {
            if (MyApplication.getInstance().getUserInfo().getUserId().equals(rankList.get(i).getUser().getUserId())) {
                isInRank = true;
                myRank = i+1;
                break;
            }
        }
        giftNumTv.setText("已点亮礼物："+myValue);
        if (isInRank) {
            //上榜了
            if (myRank > 3) {
                // Places below the podium show a two-digit number instead of a medal icon: rank 5
                // prints as "05", rank 12 as "12".
                rankNumImg.setVisibility(View.GONE);
                rankNumTv.setVisibility(View.VISIBLE);
                DecimalFormat decimalFormat = new DecimalFormat("00");
                rankNumTv.setText(decimalFormat.format(myRank));
                // myRank - 2 is the index of the entry one place above: for rank 5 that is index
                // 3, the fourth entry. The string from ClubUtils.subtractDecimal is parsed as a
                // double, and only a non-negative gap is printed.
                String diffCash = ClubUtils.subtractDecimal(rankList.get(myRank - 2).getValue(), myValue);
                if (Double.parseDouble(diffCash) >= 0) {
                    myContentTv.setText("离前1名还需点亮" + diffCash + "个礼物");
                } else {
                    //差额<0
                    myContentTv.setVisibility(View.INVISIBLE);
                }
            } else {
                // The top three show a medal image chosen by place; only first place gets the
                // congratulation text and no gap.
                rankNumImg.setVisibility(View.VISIBLE);
                rankNumTv.setVisibility(View.GONE);
                if(myRank == 1){
                    ImageLoader.loadResourceImage(rankNumImg,R.mipmap.icon_rank_first);
                    myContentTv.setText("恭喜你当前是第一名");
                }else if(myRank == 2){
                    ImageLoader.loadResourceImage(rankNumImg,R.mipmap.icon_rank_second);
                }else if(myRank == 3){
                    ImageLoader.loadResourceImage(rankNumImg,R.mipmap.icon_rank_third);
                }
                // For ranks 2 and 3, index myRank - 2 is 0 or 1, the entry directly above.
                if(myRank != 1) {
                    //不是第一名才显示
                    String diffCash = ClubUtils.subtractDecimal(rankList.get(myRank - 2).getValue(), myValue);
                    if (Double.parseDouble(diffCash) >= 0) {
                        myContentTv.setText("离前1名还需点亮" + diffCash + "个礼物");
                    } else {
                        //差额<0
                        myContentTv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            //未上榜
            rankNumImg.setVisibility(View.GONE);
            // Outside the list the number reads "--", and any gap is measured against the last
            // entry, the lowest value on the list.
            rankNumTv.setVisibility(View.VISIBLE);
            if (rankList.size() != 0) {
                String diffCash = ClubUtils.subtractDecimal(rankList.get(rankList.size() - 1).getValue(), myValue);
                if (Double.parseDouble(diffCash) < 0) {
                    rankNumTv.setText("--");
                    myContentTv.setText("未上榜");
                }else {
                    rankNumTv.setText("--");
                    myContentTv.setText("离上榜还需点亮" + diffCash + "个礼物");
                }
            } else {
                // An empty list leaves nothing to compare against, so only the not-ranked text is
                // shown.
                rankNumTv.setText("--");
                myContentTv.setText("未上榜");
            }
        }
    }

    @Override
    protected RankPresenter createPresenter() {
        return new RankPresenter();
    }

    @Override
    public void showRankError(String message) {
        showToast(message);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // The title container gets the fixed title height and a top margin equal to the status bar
        // height, so it starts below the status bar.
        ClubUtils.setStatusBarStyle(this,true);
        FrameLayout fl = findViewById(R.id.include_title);
        int statusBarHeight = ClubUtils.getStatusBarHeight(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.dimen_44));
        layoutParams.setMargins(0, statusBarHeight, 0, 0);
        fl.setLayoutParams(layoutParams);
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = findViewById(R.id.tv_title);
        titleTv.setText("礼物榜");
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        rankAdapter = new GiftCollectionRankAdapter();
        recycleView.setAdapter(rankAdapter);
        // The empty layout shows while the adapter has no rows, which includes every case where
        // showRank never reaches setNewData.
        rankAdapter.setEmptyView(R.layout.layout_data, recycleView);
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // The user's own avatar is bound once here; the own-rank panel is hidden for sex value 1,
        // the same users updateMyRank skips.
        avatarFrameView.bindAvatarWithFrame(userInfo.getAvatar(),null,userInfo.getSex(),0);
        if(userInfo.getSex() == 1){
            myInfoLayout.setVisibility(View.GONE);
        }else {
            myInfoLayout.setVisibility(View.VISIBLE);
        }
        // Only taps on a row's gift icon act; that row's entry goes to sendGift.
        rankAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.iv_gift_item:{
                        RankItemBean itemBean = (RankItemBean) adapter.getItem(position);
                        sendGift(itemBean);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        sendGiftThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(thirdRankItem != null){
                    sendGift(thirdRankItem);
                }
            }
        });
        sendGiftSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(secondRankItem != null){
                    sendGift(secondRankItem);
                }
            }
        });
        sendGiftFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(firstRankItem != null){
                    sendGift(firstRankItem);
                }
            }
        });
    }

    @Override
    public void showRank(RankResultBean resultBean) {
        // A null result or an empty today list is ignored, leaving the podium and list as they
        // were.
        if(resultBean==null || resultBean.getTodayRankList().size() == 0){

            return;
        }
        // The user's own rank is computed from the full list, podium entries included.
        updateMyRank(resultBean.getTodayRankList(),resultBean.getTodayUserValue());
        // Podium slots fill in order and the method returns at the first missing one, so with
        // fewer than three entries the list below the podium is not given data.
        firstRankItem = resultBean.getTodayRankList().get(0);
        if(firstRankItem == null) return;
        nameFirstTV.setText(firstRankItem.getUser().getNickname());
        ImageLoader.loadImageDefault(avatarFirstImg,firstRankItem.getUser().getAvatar());
        secondRankItem = resultBean.getTodayRankList().size() > 1 ? resultBean.getTodayRankList().get(1) : null;
        if(secondRankItem == null) return;
        nameSecondTV.setText(secondRankItem.getUser().getNickname());
        ImageLoader.loadImageDefault(avatarSecondImg,secondRankItem.getUser().getAvatar());
        thirdRankItem = resultBean.getTodayRankList().size() > 2 ? resultBean.getTodayRankList().get(2) : null;
        if(thirdRankItem == null) return;
        nameThirdTV.setText(thirdRankItem.getUser().getNickname());
        ImageLoader.loadImageDefault(avatarThirdImg,thirdRankItem.getUser().getAvatar());
        // Rows from index 3 on are passed as a subList of the response list; loadMoreEnd marks
        // that no further pages follow.
        rankAdapter.setNewData(resultBean.getTodayRankList().subList(3,resultBean.getTodayRankList().size()));
        rankAdapter.loadMoreEnd();

    }

    /**
     * Runs the checks in order and stops at the first that fails: gifting oneself, pending
     * certification, then a user with sex value 1 and vip 0, who gets RechargeNoticeDialog leading
     * to the recharge dialog instead of the gift dialog.
     */
    private void sendGift(RankItemBean itemBean) {
        if(MyApplication.getInstance().getUserInfo().getUserId().equals(itemBean.getUser().getUserId())){
            showToast("不能对自己送礼");
            return ;
        }
        if(MyApplication.getInstance().needsCertification()){
            showToast("人脸认证和实名认证审核通过后，解锁全部功能");
            return ;
        }
        String userId = itemBean.getUser().getUserId();
        // Captured before the dialog opens, so onGiftSend uses the sex value as it was at tap
        // time.
        boolean isFemale = MyApplication.getInstance().getUserInfo().getSex() == 2;
        if (MyApplication.getInstance().getUserInfo().getSex() == 1 && MyApplication.getInstance().getUserInfo().getVip() == 0) {
            //提示充值弹框
            new RechargeNoticeDialog(this, () ->
                    showRechargeDialog()
            ).show();
            return;
        }
        GiftDialogFragment dialogFragment = GiftDialogFragment.newInstanceWithSource(userId,userId, 1, false, 6);
        dialogFragment.setCallback(new GiftDialogFragment.GiftSendListener() {
            @Override
            public void onClose() {
                    // Closing the gift dialog this way opens the recharge dialog with argument
                    // "0", just as showRechargeDialog does.
                    RechargeDialogFragment.newInstance("0").show(getSupportFragmentManager(), "RechargeDialogFragment");
            }

            @Override
            public void onGiftSend(GiftTemplateData giftData, int count, GiftSendData sendData) {
                showToast("送礼成功");
                // GiftSentEvent lets other screens react to the gift through EventBus.
                EventBus.getDefault().post(new GiftSentEvent());
                if (!isFemale) {
                    // For senders whose sex value is not 2, the receiver is stored in ChatHelper's
                    // member map when it is missing or has no nickname, using the ranking entry's
                    // id, nickname and avatar.
                    MemberData memberData = ChatHelper.getInstance().getMembers().get(itemBean.getUser().getUserId());
                    if (memberData == null || TextUtils.isEmpty(memberData.getNickname())) {
                        memberData = new MemberData(itemBean.getUser().getUserId(), itemBean.getUser().getNickname(), itemBean.getUser().getAvatar(), 2, 0, 0);
                        ChatHelper.getInstance().updateMember(memberData);
                    }
                }
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "GiftDialogFragment");
    }

    private void showRechargeDialog(){
        RechargeDialogFragment.newInstance("0").show(getSupportFragmentManager(), "RechargeDialogFragment");
    }
}
