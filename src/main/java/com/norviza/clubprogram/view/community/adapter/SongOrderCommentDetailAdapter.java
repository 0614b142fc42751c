/*
 * Binds each top-level comment of a song-order comment list into item_comment_detail. A row shows
 * the author's avatar and name, badges that depend on sex, a gift counter, and a body that is
 * voice, gift or text depending on the content type. Each row also builds a nested RecyclerView
 * with a SongOrderCommentSecondAdapter over that comment's second-level replies. Clicks on those
 * replies go to the CommentActionListener together with the parent row position. Call
 * setCurrentUserId and setListener before rows are bound or tapped, because convert and the reply
 * callbacks use both fields directly.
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
import com.norviza.clubprogram.entiy.community.SongOrderCommentData;
import com.norviza.clubprogram.view.main.activity.VideoActivity;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;

import goodnight.not.club.R;

import java.util.List;

public class SongOrderCommentDetailAdapter extends BaseQuickAdapter<SongOrderCommentData, BaseViewHolder> {

    /**
     * Compared with each comment's user id to show the own-comment marker; convert calls equals on
     * it, so it must be set before the first bind.
     */
    private String currentUserId;
    /**
     * Receives reply clicks from every nested adapter; only the reply callbacks use it, not the
     * top-level row taps.
     */
    private CommentActionListener listener;

    public SongOrderCommentDetailAdapter(List<SongOrderCommentData> data) {
        super(R.layout.item_comment_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SongOrderCommentData item) {
        // Registering the avatar as a child view lets the host's item child click listener receive
        // taps on it.
        holder.addOnClickListener(R.id.layout_avatar);
        // Sex 1 gets the boy background and every other value gets the girl one, while the badge
        // branch below tests for 2, so a sex of 0 shows the girl background with the male-side
        // badges.
        holder.getView(R.id.layout_avatar).setBackgroundResource(
                item.getUserBox().getSex() == 1 ? R.drawable.bg_avatar_boy_comment: R.drawable.bg_avatar_girl_comment);
        holder.setText(R.id.tv_user_name, item.getUserBox().getNickname());
        ImageLoader.loadImageSimple((ImageView) holder.getView(R.id.iv_avatar), item.getUserBox().getAvatar());

        //是否是当前用户
        holder.setGone(R.id.tv_comment_user_icon, currentUserId.equals(item.getUserId()));

        // The voice animation and play icon depend on sex and on whether the user has a voice
        // message skin; an empty or null skin falls back to the same default animation and icon
        // for either sex.
        LottieAnimationView voiceView = holder.getView(R.id.iv_voice);
        ImageView imgVoice = holder.getView(R.id.iv_voice_control);
        // Female authors show a charm badge and hide the VIP visuals; every other author gets the
        // reverse.
        if (item.getUserBox().getSex() == 2) {
            if (TextLengthUtils.isEmptyOrNull(item.getUserBox().getVoiceMsgSkin())){
                voiceView.setAnimation("voicenew.json");
                imgVoice.setImageResource(R.mipmap.club_icon_main_voice_play);
            }else {
                voiceView.setAnimation("voice_anim_female.json");
                imgVoice.setImageResource(R.mipmap.icon_voice_status_vip_play_female);
            }
            holder.setGone(R.id.iv_vip_icon, false);
            //会员等级
            holder.setGone(R.id.layout_user_vip, false);
            //魅力等级
            holder.setGone(R.id.layout_user_charm, item.getUserBox().getCharmValue() != 0);
            // The background is set even when the charm value is 0 and the layout is hidden.
            holder.setBackgroundRes(R.id.layout_user_charm, ClubUtils.getCharmIcon(item.getUserBox().getCharmValue()));
        } else {
            if (TextLengthUtils.isEmptyOrNull(item.getUserBox().getVoiceMsgSkin())){
                voiceView.setAnimation("voicenew.json");
                imgVoice.setImageResource(R.mipmap.club_icon_main_voice_play);
            }else {
                voiceView.setAnimation("voice_anim_male.json");
                imgVoice.setImageResource(R.mipmap.icon_voice_status_vip_play_male);
            }
            holder.setGone(R.id.layout_user_charm, false);
            //会员等级
            holder.setGone(R.id.layout_user_vip, item.getUserBox().getVip() != 0);

            // The VIP background is applied only when the version check returns false; otherwise
            // the layout keeps whatever background it already had.
            if(!ClubUtils.isYingyongbaoVersionMatch(mContext)) {
                holder.setBackgroundRes(R.id.layout_user_vip, ClubUtils.getVipIcon(item.getUserBox().getVip()));
            }
            // The avatar badge is always shown for non-female authors; setAvatarVipBadge chooses
            // its image from the VIP level.
            holder.setGone(R.id.iv_vip_icon,true);
            ClubUtils.setAvatarVipBadge((ImageView) holder.getView(R.id.iv_vip_icon),item.getUserBox().getVip());
        }
        holder.setGone(R.id.tv_user_time, false);
        holder.setText(R.id.tv_location, ClubUtils.formatIpLocation((item.getUserBox().getIpLocationName())));
        // An empty or null receive-diamond string counts as 0, so the fixed label shows instead of
        // a number. A positive value is shown as the original string, e.g. "12.50" rather than the
        // parsed 12.5.
        double num = TextLengthUtils.isEmptyOrNull(item.getReceiveDiamond())?
                0d : Double.parseDouble(item.getReceiveDiamond());
        //送礼
        holder.setText(R.id.tv_comment_gift, num > 0d ?
                String.valueOf(item.getReceiveDiamond()) : "送礼");
        holder.addOnClickListener(R.id.tv_comment_gift);
        TextView textView = holder.getView(R.id.tv_comment_gift);
        // Gold text and the selected gift icon mark comments where isSendGift is 1; any other
        // value gets the translucent color and the normal icon.
        textView.setTextColor(Color.parseColor(item.getIsSendGift() == 1L ?"#FFCC33" : "#99E6EEFF"));
        textView.setCompoundDrawablesWithIntrinsicBounds(item.getIsSendGift() == 1L ?
                        R.mipmap.rc_icon_community_gift_s : R.mipmap.rc_icon_community_gift_n,
                0, 0, 0);

        // The gift counter is hidden whenever the version check returns true, after its text and
        // style have already been set.
        holder.setGone(R.id.tv_comment_gift,!ClubUtils.isYingyongbaoVersionMatch(mContext));

        // Content type 2 is voice, 3 is gift and anything else is text with an optional photo.
        // Each branch sets all three body views, so a recycled row does not keep another type's
        // layout.
        if (item.getContentType() == 2) {
            //语音
            holder.setGone(R.id.tv_dynamic, false);
            holder.setGone(R.id.layout_voice, true);
            holder.setGone(R.id.layout_gift, false);
            // The literal string "null" marks voice content without a URL; in that case no
            // duration is set and the voice layout gets no click registration.
            if (!"null".equals(item.getContent())) {
                Uri uri = Uri.parse(item.getContent());
                // The duration comes from the content URI's query, so content ending in
                // ?duration=12 shows 12''.
                holder.setText(R.id.tv_duration, String.format("%s''", uri.getQueryParameter("duration")));
                holder.addOnClickListener(R.id.layout_voice);
            }
            holder.setGone(R.id.iv_comment_url, false);
        } else if (item.getContentType() == 3) {
            //礼物
            holder.setGone(R.id.tv_dynamic, false);
            holder.setGone(R.id.layout_voice, false);
            holder.setGone(R.id.layout_gift, true);
            try {
                Gson gson = new Gson();
                // Gift content is JSON for GiftTemplateData; a gift with name Rose, count 3 and
                // diamond 30 formats as "Rosex3  30".
                GiftTemplateData giftTemplateData = gson.fromJson(item.getContent(), GiftTemplateData.class);
                holder.setText(R.id.tv_gift_detail, String.format("%sx%s  %s",
                        giftTemplateData.getGiftName(),
                        giftTemplateData.getGiftCount(),
                        giftTemplateData.getDiamond()));
            } catch (Exception e) {
                // A parse failure is only logged, leaving tv_gift_detail with its previous text.
                e.printStackTrace();
            }
            holder.setGone(R.id.iv_comment_url, false);
        } else {
            holder.setGone(R.id.tv_dynamic, true);
            holder.setGone(R.id.layout_voice, false);
            holder.setGone(R.id.layout_gift, false);
            TextView tvContent = holder.getView(R.id.tv_dynamic);
            // Comment types without a case leave the text of tv_dynamic untouched.
            switch (item.getCommentType()) {
                case 1://文字评论
                    tvContent.setText(item.getContent());
                    break;
                case 2://点赞
                    // The span offsets move with the nickname: for a three-character nickname the
                    // second range is 6 to 12. The target nickname must be non-null here, since
                    // length is called on it.
                    tvContent.setText(ClubUtils.buildTwoToneSpan(String.format("评论 %s 的点赞：%s",
                            item.getTargetNickname(), item.getContent()), 0, 4,
                            item.getTargetNickname().length() + 3, item.getTargetNickname().length() + 4 + 5)
                    );
                    break;
                case 3://打赏
                    tvContent.setText(ClubUtils.buildTwoToneSpan(String.format(" 评论 %s 的打赏：%s",
                            item.getTargetNickname(), item.getContent()), 0, 4,
                            item.getTargetNickname().length() + 3, item.getTargetNickname().length() + 4 + 5)
                    );
                    break;
                case 5://礼物
                    tvContent.setText(ClubUtils.buildTwoToneSpan(String.format("评论 %s 的礼物：%s",
                            item.getTargetNickname(), item.getContent()), 0, 4,
                            item.getTargetNickname().length() + 3, item.getTargetNickname().length() + 4 + 5)
                    );
                    break;
            }

            // A photo shows as a thumbnail with a preload placeholder and becomes a child click
            // target; without a photo the view is hidden.
            if (!TextLengthUtils.isEmptyOrNull(item.getPhoto())) {
                holder.setGone(R.id.iv_comment_url, true);
                holder.addOnClickListener(R.id.iv_comment_url);
                ImageLoader.loadThumbnailWithPlaceholder((ImageView) holder.getView(R.id.iv_comment_url), item.getPhoto(), R.mipmap.club_bg_picture_preload_06);
            } else {
                holder.setGone(R.id.iv_comment_url, false);
            }
        }

        RecyclerView recyclerView = holder.getView(R.id.recycleView);
        // The nested list is rebuilt on every bind: a new adapter and layout manager over this
        // comment's replies replace whatever the recycled row showed.
        recyclerView.removeAllViews();
        // Passing currentUserId here gives the replies the same own-comment marker rule.
        BaseQuickAdapter<SongOrderCommentData, BaseViewHolder> secondaryAdapter = new SongOrderCommentSecondAdapter(item.getSecondLevelComments(), currentUserId);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(secondaryAdapter);

        secondaryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getAdapterPosition is read at click time, so the reported parent position
                // follows later inserts or removals rather than the position at bind time.
                listener.onSecondCommentClick(holder.getAdapterPosition(), (SongOrderCommentData) adapter.getItem(position));
            }
        });

        secondaryAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                listener.onSecondCommentLongClick(holder.getAdapterPosition(), position, (SongOrderCommentData) adapter.getItem(position));
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });

        secondaryAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // This local shadows the outer item and is the tapped reply, so the avatar opens
                // the reply author's homepage and the photo opens the reply's URL in
                // VideoActivity.
                SongOrderCommentData item = (SongOrderCommentData) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.layout_avatar:
                        UserHomepageActivity.startFrom(mContext, item.getUserId(), 5);
                        break;
                    case R.id.iv_comment_url:
                        VideoActivity.startWithVideoUrl(mContext, item.getPhoto());
                        break;
                    default:
                        break;
                }
            }
        });

    }

    public interface CommentActionListener {
        /**
         * position is the parent row; position1 is the reply's index within the nested list.
         */
        void onSecondCommentLongClick(int position, int position1, SongOrderCommentData model);

        /**
         * position1 is the parent row position.
         */
        void onSecondCommentClick(int position1, SongOrderCommentData model);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }
}
