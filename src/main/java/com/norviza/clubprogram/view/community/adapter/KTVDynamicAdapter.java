/*
 * Binds each song-order dynamic into one item_ktv_dynamic row. A row holds the avatar with its
 * frame, level icons, the voice clip with its duration, a thank-you line naming the orderer and
 * the song, and comment and gift counters. convert picks play or pause icons and the Lottie
 * animation from the item's isPlaying flag, so the host must set that flag and refresh the row to
 * switch state. Hot comments are built by hand into a FlexboxLayout by initItems, which clears the
 * container first. Taps on the voice panel, gift, publish button and avatar go to the host through
 * child-click listeners, while a comment avatar opens the user homepage directly.
 */
package com.norviza.clubprogram.view.community.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ClubUtils;
import util.ImageLoader;
import app.util.TextLengthUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.norviza.clubprogram.entiy.SongDynamicBean;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.community.SongOrderCommentData;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.widget.AvatarFrameView;

import goodnight.not.club.R;

import java.util.List;

/**
 * @description: 首页约歌
 */
public class KTVDynamicAdapter extends BaseQuickAdapter<SongDynamicBean, BaseViewHolder> {
    public KTVDynamicAdapter() {
        super(R.layout.item_ktv_dynamic);

    }

    @Override
    protected void convert(BaseViewHolder helper, SongDynamicBean item) {

        AvatarFrameView viewAvatar = helper.getView(R.id.view_avatar);
        viewAvatar.bindAvatarWithFrame(item.getAvatar(), item.getAvatarFrame(), item.getSex(), item.getVip());
        // The song recording URL carries its length in a "duration" query parameter. For example,
        // "...?duration=30" shows as 30''. If the parameter is absent, String.format prints
        // "null''".
        Uri voiceUri = Uri.parse(item.getSongRecording());
        String duration = voiceUri.getQueryParameter("duration");

        LottieAnimationView imgProgress = helper.getView(R.id.iv_voice);
        // Sex 1 shows the VIP level and any other value shows the charm level.
        if (item.getSex() == 1) {
            //男
            helper.setImageResource(R.id.img_user_level, ClubUtils.getVipIcon(item.getVip()));
        } else {
            //女
            helper.setImageResource(R.id.img_user_level, ClubUtils.getCharmIcon(item.getCharmLevel()));
        }

        helper.setImageResource(R.id.img_singer_level, ClubUtils.getSingerLevelIcon(item.getSingerLevel()));

        helper.setGone(R.id.layout_voice, true);
        helper.setText(R.id.tv_duration, String.format("%s''", duration));

        helper.setText(R.id.tv_order_num, "已接单:" + ClubUtils.formatShortNumber(item.getOrderTimes()));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_location, ClubUtils.formatIpLocation(item.getIpLocationName()));

        // For example, orderer Ann and song Moon produce "感谢Ann点唱《Moon》一首~".
        String desc = "感谢" + item.getOrderNickname() + "点唱《" + item.getSongName() + "》一首~";
        helper.setText(R.id.tv_dynamic, desc);


        // A playing item shows the pause icon and runs the animation, and an idle item shows the
        // play icon and cancels it. Without a voice skin the default assets are used. With a skin,
        // sex 1 uses the male set and any other value the female set.
        if (item.isPlaying()) {
            if (TextLengthUtils.isEmptyOrNull(item.getVoiceMsgSkin())) {
                ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.iv_voice_control), R.mipmap.icon_square_voice_pause);
                imgProgress.setAnimation("voicenew.json");
                imgProgress.playAnimation();
            } else {
                if (item.getSex() == 1) {
                    ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.iv_voice_control), R.mipmap.icon_voice_status_vip_pause_male);
                    imgProgress.setAnimation("voice_anim_male.json");
                    imgProgress.playAnimation();
                } else {
                    ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.iv_voice_control), R.mipmap.icon_voice_status_vip_pause_female);
                    imgProgress.setAnimation("voice_anim_female.json");
                    imgProgress.playAnimation();
                }
            }
        } else {
            if (TextLengthUtils.isEmptyOrNull(item.getVoiceMsgSkin())) {
                ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.iv_voice_control), R.mipmap.icon_square_voice_play);
                imgProgress.setAnimation("voicenew.json");
                imgProgress.cancelAnimation();
            } else {
                if (item.getSex() == 1) {
                    ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.iv_voice_control), R.mipmap.icon_voice_status_vip_play_male);
                    imgProgress.setAnimation("voice_anim_male.json");
                    imgProgress.cancelAnimation();
                } else {
                    ImageLoader.loadResourceImage((ImageView) helper.getView(R.id.iv_voice_control), R.mipmap.icon_voice_status_vip_play_female);
                    imgProgress.setAnimation("voice_anim_female.json");
                    imgProgress.cancelAnimation();
                }
            }
        }

        // The badge is shown only when the champion flag is exactly 1.
        if (item.getIsVoiceChampion() == 1) {
            helper.setGone(R.id.img_call_talent, true);
        } else {
            helper.setGone(R.id.img_call_talent, false);
        }


        // A zero count falls back to the "评论" label instead of showing 0.
        helper.setText(R.id.tv_comment, item.getCommentCount() != 0 ? String.valueOf(item.getCommentCount()) : "评论");

        //字体变颜色
        TextView tvGift = helper.getView(R.id.tv_gift);
        // A flag of 1 means the viewer has sent a gift, which switches both the text colour and
        // the icon to the highlighted set.
        tvGift.setTextColor(Color.parseColor(item.getIsSendGift() == 1 ? "#FFCC33" : "#99E6EEFF"));
        // receiveDiamond is parsed as a double only for the comparison, and the raw string is
        // displayed. For example, "12.5" shows 12.5 and "0" shows "送礼". A non-numeric string
        // throws NumberFormatException out of convert.
        tvGift.setText(Double.parseDouble(item.getReceiveDiamond()) > 0 ? item.getReceiveDiamond() : "送礼");
        tvGift.setCompoundDrawablesWithIntrinsicBounds(item.getIsSendGift() == 1 ? R.mipmap.rc_icon_community_gift_s : R.mipmap.rc_icon_community_gift_n, 0, 0, 0);
        // The gift button is hidden whenever isYingyongbaoVersionMatch returns true.
        helper.setGone(R.id.tv_gift, !ClubUtils.isYingyongbaoVersionMatch(mContext));

        helper.addOnClickListener(R.id.tv_gift);


        helper.setGone(R.id.layout_comment, item.getHotCommentList().size() > 0);

        //评论
        FlexboxLayout flexboxLayout = helper.getView(R.id.flexBoxLayout_comment);
        initItems(flexboxLayout, item.getHotCommentList(),item.getUserId());
        // The "see all" footer appears only with three or more hot comments, and its number is the
        // total comment count, not the list size.
        helper.setGone(R.id.tv_comment_count, item.getHotCommentList().size() >= 3);
        helper.setText(R.id.tv_comment_count, "查看全部" + item.getCommentCount() + "条评论");
        helper.addOnClickListener(R.id.layout_voice);
        helper.addOnClickListener(R.id.tv_pub);
        helper.addOnClickListener(R.id.view_avatar);

    }

    /**
     * 生成
     *
     * @param flexboxLayout 标签容器
     * @param resultList    标签数据
     */
    private void initItems(FlexboxLayout flexboxLayout, List<SongOrderCommentData> resultList,String userId) {
        // The flexbox belongs to a recycled row. Without this clear, comments from earlier binds
        // would pile up.
        flexboxLayout.removeAllViews();

        for (SongOrderCommentData comment : resultList) {
            // The view is inflated with attachToRoot false, so it takes the flexbox's layout
            // params, and is then added explicitly at the end of the loop.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, flexboxLayout, false);
            AvatarFrameView viewAvatar = itemView.findViewById(R.id.view_avatar);
            // Comment avatars are drawn without a frame.
            viewAvatar.bindAvatarWithFrame(comment.getUserBox().getAvatar(), null, comment.getUserBox().getSex(), comment.getUserBox().getVip());

            // Each listener captures its own comment and opens that author's homepage with source
            // code 5, bypassing the adapter's child-click callback.
            viewAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserHomepageActivity.startFrom(mContext, comment.getUserId(), 5);
                }
            });
            TextView tv_user_name = itemView.findViewById(R.id.tv_user_name);

            TextView tv_comment_user_icon = itemView.findViewById(R.id.tv_comment_user_icon);

            TextView tv_user_time = itemView.findViewById(R.id.tv_user_time);
            TextView tv_dynamic = itemView.findViewById(R.id.tv_dynamic);

            LinearLayout giftPanel = itemView.findViewById(R.id.layout_gift);
            TextView tv_gift_detail = itemView.findViewById(R.id.tv_gift_detail);

            FrameLayout voicePanel = itemView.findViewById(R.id.layout_voice);
            TextView tv_duration = itemView.findViewById(R.id.tv_duration);

            tv_user_name.setText(comment.getUserBox().getNickname());
            // The author mark shows only when the comment's user id equals the dynamic owner's
            // userId.
            tv_comment_user_icon.setVisibility(userId.equals(comment.getUserId())?View.VISIBLE:View.GONE);
            tv_user_time.setVisibility(View.GONE);
            // Content type 2 shows an empty voice panel with no duration set, type 3 parses the
            // content as gift JSON, and any other type shows the content as plain text.
            if (comment.getContentType() == 2) {
                tv_dynamic.setVisibility(View.GONE);
                voicePanel.setVisibility(View.VISIBLE);
                giftPanel.setVisibility(View.GONE);
            } else if(comment.getContentType() == 3){
                tv_dynamic.setVisibility(View.GONE);
                voicePanel.setVisibility(View.GONE);
                giftPanel.setVisibility(View.VISIBLE);
                // A gift payload that fails to parse is printed and skipped. The row is still
                // added, with tv_gift_detail keeping its layout text.
                try {
                    Gson g = new Gson();
                    GiftTemplateData remark = g.fromJson(comment.getContent(), GiftTemplateData.class);
                    tv_gift_detail.setText(String.format("%sx%s  %s", remark.getGiftName(), remark.getGiftCount(), remark.getDiamond()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                voicePanel.setVisibility(View.GONE);
                tv_dynamic.setVisibility(View.VISIBLE);
                giftPanel.setVisibility(View.GONE);

                tv_dynamic.setText(comment.getContent());
            }

            flexboxLayout.addView(itemView);
        }



    }
}
