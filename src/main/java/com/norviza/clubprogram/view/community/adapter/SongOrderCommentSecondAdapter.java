/*
 * Binds second-level replies inside a top-level comment row using item_comment_second. A reply
 * shows the author's avatar and name, badges that depend on sex and an optional photo. Its body is
 * either a gift line parsed from JSON or a reply text naming the comment being answered. The
 * current user id comes in through the constructor and marks the user's own replies. Avatar and
 * photo taps are registered as child clicks, which the parent adapter handles.
 */
package com.norviza.clubprogram.view.community.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.ClubUtils;
import util.ImageLoader;
import app.util.TextLengthUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.community.SongOrderCommentData;

import goodnight.not.club.R;

import java.util.List;

public class SongOrderCommentSecondAdapter extends BaseQuickAdapter<SongOrderCommentData, BaseViewHolder> {

    /**
     * Must be non-null, because convert calls equals on it for each reply.
     */
    private String currentUserId;

    public SongOrderCommentSecondAdapter(@Nullable List<SongOrderCommentData> data, String currentUserId) {
        super(R.layout.item_comment_second, data);
        this.currentUserId = currentUserId;
    }

    @Override
    protected void convert(BaseViewHolder holder, SongOrderCommentData item) {
        holder.addOnClickListener(R.id.layout_avatar);
        holder.getView(R.id.layout_avatar).setBackgroundResource(
                item.getUserBox().getSex() == 1 ? R.drawable.bg_avatar_boy_comment : R.drawable.bg_avatar_girl_comment);
        holder.setText(R.id.tv_user_name, item.getUserBox().getNickname());

        ImageLoader.loadThumbnail((ImageView) holder.getView(R.id.iv_avatar), item.getUserBox().getAvatar());

        //是否是当前用户
        holder.setGone(R.id.tv_comment_user_icon, currentUserId.equals(item.getUserId()));

        // As in the parent rows, a sex of 2 shows the charm badge and hides the VIP visuals, and
        // any other value does the reverse.
        if (item.getUserBox().getSex() == 2) {
            holder.setGone(R.id.iv_vip_icon, false);
            //会员等级
            holder.setGone(R.id.layout_user_vip, false);
            //魅力等级
            holder.setGone(R.id.layout_user_charm, item.getUserBox().getCharmValue() != 0);
            holder.setBackgroundRes(R.id.layout_user_charm, ClubUtils.getCharmIcon(item.getUserBox().getCharmValue()));
        } else {
            holder.setGone(R.id.layout_user_charm, false);
            //会员等级
            holder.setGone(R.id.layout_user_vip, item.getUserBox().getVip() != 0);

            // The VIP background is applied only when the version check returns true.
            if (ClubUtils.isYingyongbaoVersionMatch(mContext)) {
                holder.setBackgroundRes(R.id.layout_user_vip, ClubUtils.getVipIcon(item.getUserBox().getVip()));
            }
            holder.setGone(R.id.iv_vip_icon, true);
            ClubUtils.setAvatarVipBadge((ImageView) holder.getView(R.id.iv_vip_icon), item.getUserBox().getVip());
        }
        holder.setGone(R.id.tv_user_time, false);

        // The photo is handled before the content type, so a gift reply can also show one.
        if (!TextLengthUtils.isEmptyOrNull(item.getPhoto())) {
            holder.setGone(R.id.iv_comment_url, true);
            holder.addOnClickListener(R.id.iv_comment_url);
            ImageLoader.loadThumbnailWithPlaceholder((ImageView) holder.getView(R.id.iv_comment_url), item.getPhoto(), R.mipmap.club_bg_picture_preload_06);
        } else {
            holder.setGone(R.id.iv_comment_url, false);
        }

        // Only type 3 is treated as a gift here; voice content has no branch of its own and falls
        // through to the text case.
        if (item.getContentType() == 3) {
            //礼物
            holder.setGone(R.id.layout_gift, true);
            holder.setGone(R.id.tv_dynamic, false);
            try {
                Gson gson = new Gson();
                // Name Rose, count 3 and diamond 30 format as "Rosex3  30"; a parse failure is
                // only logged and the previous text stays.
                GiftTemplateData giftTemplateData = gson.fromJson(item.getContent(), GiftTemplateData.class);
                holder.setText(R.id.tv_gift_detail, String.format("%sx%s  %s",
                        giftTemplateData.getGiftName(),
                        giftTemplateData.getGiftCount(),
                        giftTemplateData.getDiamond()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.setGone(R.id.layout_gift, false);
            holder.setGone(R.id.tv_dynamic, true);
            TextView tvContent = holder.getView(R.id.tv_dynamic);
            // Comment types other than 1, 2 and 3 leave the text untouched.
            switch (item.getCommentType()) {
                case 1:
                    // Both offsets after the first range come to nickname length plus 3, so they
                    // move with the nickname; a null nickname throws here.
                    tvContent.setText(ClubUtils.buildTwoToneSpan(String.format("评论 %s：%s",
                            item.getTargetNickname(), item.getContent()), 0, 3,
                            item.getTargetNickname().length() + 3, item.getTargetNickname().length() + 2 + 1));
                    break;
                case 2://点赞
                    tvContent.setText(ClubUtils.buildTwoToneSpan(String.format("评论 %s：%s",
                            item.getTargetNickname(), item.getContent()), 0, 3,
                            item.getTargetNickname().length() + 3, item.getTargetNickname().length() + 2 + 1));
                    break;
                case 3:
                    // This format begins with a space, and its second range runs from nickname
                    // length plus 4 to plus 8, e.g. 7 to 11 for a three-character nickname.
                    tvContent.setText(ClubUtils.buildTwoToneSpan(String.format(" 评论 %s 的礼物：%s",
                            item.getTargetNickname(), item.getContent()), 0, 3,
                            item.getTargetNickname().length() + 4, item.getTargetNickname().length() + 3 + 5));
                    break;
            }
        }
    }
}
