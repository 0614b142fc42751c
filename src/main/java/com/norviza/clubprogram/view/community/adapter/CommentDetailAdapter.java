/*
 * Binds top-level comments in several stages: the author header with gender background, anonymity,
 * charm or VIP badges and location, then a gift button, then a body chosen by content type (voice
 * clip, gift JSON, or text with an optional photo). Each row then builds a nested
 * CommentSecondAdapter for its replies. Reply clicks and long clicks go to a CommentActionListener
 * together with the outer row position, while reply photo and avatar taps open screens directly.
 * setCurrentUserId must run before rows bind, and setListener must run before replies are tapped.
 */
package com.norviza.clubprogram.view.community.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ClubUtils;
import util.ImageLoader;
import app.util.TextLengthUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.community.CommentData;
import com.norviza.clubprogram.view.main.activity.VideoActivity;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;

import goodnight.not.club.R;

import java.util.List;

public class CommentDetailAdapter extends BaseQuickAdapter<CommentData, BaseViewHolder> {
    /**
     * Called from the nested reply handlers without a null check, so it has to be set before any
     * reply is tapped.
     */
    private CommentActionListener listener;
    /**
     * Compared with each comment's user id to show the own-comment mark and handed to every reply
     * adapter; convert calls equals on it, so it must be set before binding.
     */
    private String currentUserId;

    /**
     * position is the outer comment row, positionSecond is the reply's index in its nested list,
     * and item is the reply itself.
     */
    public interface CommentActionListener {
        void onCommentClick(int position, CommentData item);
        void onCommentLongClick(int position, int positionSecond, CommentData item);
    }

    public CommentDetailAdapter(List<CommentData> data) {
        super(R.layout.item_comment_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentData item) {
        helper.addOnClickListener(R.id.layout_avatar);

        // Sex 1 gets the boy background; every other value, including 0, gets the girl one.
        int backgroundId = item.getUserBox().getSex() == 1 ? R.drawable.bg_avatar_boy_comment : R.drawable.bg_avatar_girl_comment;
        helper.getView(R.id.layout_avatar).setBackgroundResource(backgroundId);

        helper.setText(R.id.tv_user_name, item.getUserBox().getNickname());

        // A hidden identity swaps in the fixed secrecy avatar instead of loading the user's
        // picture, while the nickname above is still shown.
        if (item.getIsHideIdentity() == 1){
            ImageView imageView = helper.getView(R.id.iv_avatar);
            imageView.setImageResource(R.mipmap.club_icon_my_atavar_secrecy);
        }else {
            ImageLoader.loadImageSimple((ImageView) helper.getView(R.id.iv_avatar), item.getUserBox().getAvatar());
        }

        helper.setGone(R.id.tv_comment_user_icon, currentUserId.equals(item.getUserId()));

        LottieAnimationView lottieAnimationView = helper.getView(R.id.iv_voice);
        ImageView ivVoiceControl = helper.getView(R.id.iv_voice_control);

        // Only sex 2 takes the charm branch, and every other value takes the VIP branch; each
        // branch hides the other's badges so recycled rows stay consistent.
        if (item.getUserBox().getSex() == 2) {
            // An empty voice skin uses the default animation and play icon, otherwise the
            // skin-specific variants are used.
            if (TextLengthUtils.isEmptyOrNull(item.getUserBox().getVoiceMsgSkin())) {
                lottieAnimationView.setAnimation("voicenew.json");
                ivVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_play);
            } else {
                lottieAnimationView.setAnimation("voice_anim_female.json");
                ivVoiceControl.setImageResource(R.mipmap.icon_voice_status_vip_play_female);
            }

            helper.setGone(R.id.iv_vip_icon, false);
            helper.setGone(R.id.layout_user_vip, false);

            helper.setGone(R.id.layout_user_charm, item.getUserBox().getCharmValue() != 0);//显示魅力值
            helper.setBackgroundRes(R.id.layout_user_charm, ClubUtils.getCharmIcon(item.getUserBox().getCharmValue()));

        } else {
            if (TextLengthUtils.isEmptyOrNull(item.getUserBox().getVoiceMsgSkin())) {
                lottieAnimationView.setAnimation("voicenew.json");
                ivVoiceControl.setImageResource(R.mipmap.club_icon_main_voice_play);
            } else {
                lottieAnimationView.setAnimation("voice_anim_male.json");
                ivVoiceControl.setImageResource(R.mipmap.icon_voice_status_vip_play_male);
            }

            helper.setGone(R.id.layout_user_charm, false);

            //隐藏或显示vip
            helper.setGone(R.id.layout_user_vip, item.getUserBox().getVip() != 0);

            // The VIP background is set only when isYingyongbaoVersionMatch returns false, while
            // the VIP layout's visibility depends only on the vip value.
            if (!ClubUtils.isYingyongbaoVersionMatch(mContext)) {
                helper.setBackgroundRes(R.id.layout_user_vip, ClubUtils.getVipIcon(item.getUserBox().getVip()));
            }

            helper.setGone(R.id.iv_vip_icon, true);
            ClubUtils.setAvatarVipBadge((ImageView) helper.getView(R.id.iv_vip_icon), item.getUserBox().getVip());
        }

        helper.setGone(R.id.tv_user_time, false);
        helper.setText(R.id.tv_location, ClubUtils.formatIpLocation(item.getUserBox().getIpLocationName()));
        // getReceiveDiamond is parsed as a number, so "12" shows 12 while "0" or a negative value
        // shows the send-gift label; parseDouble throws on a non-numeric string.
        helper.setText(R.id.tv_comment_gift, Double.parseDouble(item.getReceiveDiamond()) > 0 ? String.valueOf(item.getReceiveDiamond()) : "送礼");

        helper.addOnClickListener(R.id.tv_comment_gift);

        TextView tvCommentGift = helper.getView(R.id.tv_comment_gift);

        // An isSendGift of 1 gives the #FFCC33 color and the _s gift icon, and any other value
        // gives the dim color and the _n icon.
        tvCommentGift.setTextColor(Color.parseColor(item.getIsSendGift() == 1 ? "#FFCC33" : "#99E6EEFF"));

        tvCommentGift.setCompoundDrawablesWithIntrinsicBounds(item.getIsSendGift() == 1 ? R.mipmap.rc_icon_community_gift_s : R.mipmap.rc_icon_community_gift_n,
                0, 0, 0);

        //是否显示送礼
        helper.setGone(R.id.tv_comment_gift, !ClubUtils.isYingyongbaoVersionMatch(mContext));


        // Content type 2 is voice, 3 is a gift, and anything else is text with an optional photo;
        // each branch sets all three body views and the photo view, so a recycled row carries over
        // no visibility.
        if (item.getContentType()== 2){
            helper.setGone(R.id.tv_dynamic, false);
            helper.setGone(R.id.layout_voice, true);
            helper.setGone(R.id.layout_gift, false);

            // Content that is the literal string "null" skips the duration and the voice click;
            // otherwise the duration parameter renders as, e.g., 12''.
            if (!"null".equals(item.getContent())) {
                Uri mUri = Uri.parse(item.getContent());
                String duration = mUri.getQueryParameter("duration");

                helper.setText(R.id.tv_duration, String.format("%s\'\'", duration));
                helper.addOnClickListener(R.id.layout_voice);
            }
            helper.setGone(R.id.iv_comment_url, false);

        }else if (item.getContentType() == 3){
            helper.setGone(R.id.tv_dynamic, false);
            helper.setGone(R.id.layout_voice, false);
            helper.setGone(R.id.layout_gift, true);
            // The content is GiftTemplateData JSON, so name Rose, count 3 and diamond 10 render as
            // Rosex3  10; any parse failure is only logged, and the previous text stays.
            try {
                Gson gson = new Gson();
                GiftTemplateData mGiftTemplateData = gson.fromJson(item.getContent(), GiftTemplateData.class);

                helper.setText(R.id.tv_gift_detail, String.format("%sx%s  %s", mGiftTemplateData.getGiftName(), mGiftTemplateData.getGiftCount(), mGiftTemplateData.getDiamond()));

            } catch (Exception e) {
                e.printStackTrace();
            }
            helper.setGone(R.id.iv_comment_url, false);
        }else {
            helper.setGone(R.id.tv_dynamic, true);
            helper.setGone(R.id.layout_voice, false);
            helper.setGone(R.id.layout_gift, false);

            TextView tvDynamic = helper.getView(R.id.tv_dynamic);

            // Type 1 shows the content as is, types 2, 3 and 5 prefix it with the target nickname
            // and a label, and any other type sets no text.
            switch (item.getCommentType()){
                case 1:
                    tvDynamic.setText(item.getContent());
                    break;
                case 2:
                    // The span offsets follow the nickname length: with a three-character nickname
                    // the values passed are 0, 4, 7 and 12.
                    tvDynamic.setText(ClubUtils.buildTwoToneSpan("评论 "+item.getTargetNickname()+" 的点赞："+item.getContent(),0,4,
                            4+item.getTargetNickname().length(),4+item.getTargetNickname().length() + 5));
                    break;
                case 3:
                    tvDynamic.setText(ClubUtils.buildTwoToneSpan(" 评论 "+item.getTargetNickname()+" 的打赏："+item.getContent(),0,4,
                            4+item.getTargetNickname().length(),4+item.getTargetNickname().length() + 5));
                    break;
                case 5:
                    tvDynamic.setText(ClubUtils.buildTwoToneSpan("评论 "+item.getTargetNickname()+" 的礼物："+item.getContent(),0,4,
                            4+item.getTargetNickname().length(),4+item.getTargetNickname().length() + 5));
                    break;
            }

            if (!TextLengthUtils.isEmptyOrNull(item.getPhoto())){
                helper.setGone(R.id.iv_comment_url, true);
                helper.addOnClickListener(R.id.iv_comment_url);
                ImageLoader.loadThumbnailWithPlaceholder((ImageView) helper.getView(R.id.iv_comment_url), item.getPhoto(), R.mipmap.club_bg_picture_preload_06);
            }else {
                helper.setGone(R.id.iv_comment_url, false);
            }
        }
        // Replies are rebuilt on every bind: old child views are removed, and a new adapter and
        // layout manager replace the previous ones.
        RecyclerView recyclerView = helper.getView(R.id.recycleView);
        recyclerView.removeAllViews();

        CommentSecondAdapter secondAdapter = new CommentSecondAdapter(item.getSecondCommentList(), currentUserId);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(secondAdapter);

        secondAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int appPosition) {
                // getAdapterPosition is read at click time, so it gives the outer row's current
                // position, while appPosition is the reply's index.
                listener.onCommentClick(helper.getAdapterPosition(), (CommentData) adapter.getItem(appPosition));
            }
        });

        secondAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int appPosition) {
                // Returning false leaves the long press unconsumed by this handler.
                listener.onCommentLongClick(helper.getAdapterPosition(), appPosition, (CommentData) adapter.getItem(appPosition));
                return false;
            }
        });

        secondAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int appPosition) {
                // Reply photo and avatar taps are handled here, not forwarded: the photo URL opens
                // VideoActivity, and the avatar opens the author's homepage.
                CommentData mCommentData = (CommentData) adapter.getItem(appPosition);
                switch (view.getId()) {
                    case R.id.iv_comment_url:
                        VideoActivity.startWithVideoUrl(mContext, mCommentData.getPhoto());
                        break;
                    case R.id.layout_avatar:
                        UserHomepageActivity.startFrom(mContext, mCommentData.getUserId(), 5);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }
}
