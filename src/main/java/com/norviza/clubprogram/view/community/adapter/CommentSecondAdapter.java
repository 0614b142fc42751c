/*
 * Binds one reply row inside a top-level comment's nested list, using the same gender, anonymity
 * and badge rules as the parent rows. The body is either a gift line parsed from JSON or text
 * prefixed with the target nickname, and a photo can appear with either. The avatar and photo are
 * registered as child clicks, and the parent adapter handles those clicks.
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
import com.norviza.clubprogram.entiy.community.CommentData;

import goodnight.not.club.R;

import java.util.List;

public class CommentSecondAdapter extends BaseQuickAdapter<CommentData, BaseViewHolder> {

    /**
     * Set once at construction; convert calls equals on it for the own-comment mark, so it must be
     * non-null.
     */
    private String currentUserId;

    public CommentSecondAdapter(@Nullable List<CommentData> data, String currentUserId) {
        super(R.layout.item_comment_second, data);
        this.currentUserId = currentUserId;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentData item) {
        helper.addOnClickListener(R.id.layout_avatar);

        // Sex 1 picks the boy background; below, only sex 2 takes the charm branch, and every
        // other value takes the VIP branch.
        int backgroundId = item.getUserBox().getSex() == 1 ? R.drawable.bg_avatar_boy_comment : R.drawable.bg_avatar_girl_comment;
        helper.getView(R.id.layout_avatar).setBackgroundResource(backgroundId);

        helper.setText(R.id.tv_user_name, item.getUserBox().getNickname());

        if (item.getIsHideIdentity() == 1){
            ImageView imageView = helper.getView(R.id.iv_avatar);
            imageView.setImageResource(R.mipmap.club_icon_my_atavar_secrecy);
        }else {
            // Reply avatars load through loadThumbnail rather than the loadImageSimple used for
            // top-level rows.
            ImageLoader.loadThumbnail((ImageView) helper.getView(R.id.iv_avatar), item.getUserBox().getAvatar());
        }

        helper.setGone(R.id.tv_comment_user_icon, currentUserId.equals(item.getUserId()));

        if (item.getUserBox().getSex() == 2) {
            helper.setGone(R.id.iv_vip_icon, false);
            helper.setGone(R.id.layout_user_vip, false);

            helper.setGone(R.id.layout_user_charm, item.getUserBox().getCharmValue() != 0);//显示魅力值
            helper.setBackgroundRes(R.id.layout_user_charm, ClubUtils.getCharmIcon(item.getUserBox().getCharmValue()));

        } else {
            helper.setGone(R.id.layout_user_charm, false);

            //隐藏或显示vip
            helper.setGone(R.id.layout_user_vip, item.getUserBox().getVip() != 0);

            // The VIP background is set only when ClubUtils.isYingyongbaoVersionMatch returns
            // true.
            if (ClubUtils.isYingyongbaoVersionMatch(mContext)) {
                helper.setBackgroundRes(R.id.layout_user_vip, ClubUtils.getVipIcon(item.getUserBox().getVip()));
            }

            helper.setGone(R.id.iv_vip_icon, true);
            ClubUtils.setAvatarVipBadge((ImageView) helper.getView(R.id.iv_vip_icon), item.getUserBox().getVip());
        }

        helper.setGone(R.id.tv_user_time, false);

        // The photo is handled before the body branch, so any content type can show one, and a tap
        // on it reaches the parent's child-click handler.
        if (!TextLengthUtils.isEmptyOrNull(item.getPhoto())){
            helper.setGone(R.id.iv_comment_url, true);
            helper.addOnClickListener(R.id.iv_comment_url);
            ImageLoader.loadThumbnailWithPlaceholder((ImageView) helper.getView(R.id.iv_comment_url), item.getPhoto(), R.mipmap.club_bg_picture_preload_06);
        }else {
            helper.setGone(R.id.iv_comment_url, false);
        }

        // Only content type 3 is treated specially; every other type, voice included, renders
        // through the text branch.
        if (item.getContentType() == 3){
            helper.setGone(R.id.layout_gift, true);
            helper.setGone(R.id.tv_dynamic, false);

            // Name Rose, count 3 and diamond 10 render as Rosex3  10; a parse failure is only
            // logged and leaves the old text in place.
            try {
                Gson gson = new Gson();
                GiftTemplateData mGiftTemplateData = gson.fromJson(item.getContent(), GiftTemplateData.class);

                helper.setText(R.id.tv_gift_detail, String.format("%sx%s  %s", mGiftTemplateData.getGiftName(), mGiftTemplateData.getGiftCount(), mGiftTemplateData.getDiamond()));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            helper.setGone(R.id.layout_gift, false);
            helper.setGone(R.id.tv_dynamic, true);

            TextView tvDynamic = helper.getView(R.id.tv_dynamic);

            // Type 1 also gets a nickname prefix here. With a three-character nickname the offsets
            // are 0, 3, 6 and 7 for type 1, and 0, 3, 7 and 12 for types 2, 3 and 5.
            switch (item.getCommentType()){
                case 1:
                    tvDynamic.setText(ClubUtils.buildTwoToneSpan("评论 "+item.getTargetNickname()+"："+item.getContent(),0,3,
                            3+item.getTargetNickname().length(),3+item.getTargetNickname().length() + 1));
                    break;
                case 2:
                    tvDynamic.setText(ClubUtils.buildTwoToneSpan("评论 "+item.getTargetNickname()+" 的点赞："+item.getContent(),0,3,
                            4+item.getTargetNickname().length(),4+item.getTargetNickname().length() + 5));
                    break;
                case 3:
                    tvDynamic.setText(ClubUtils.buildTwoToneSpan("评论 "+item.getTargetNickname()+" 的打赏："+item.getContent(),0,3,
                            4+item.getTargetNickname().length(),4+item.getTargetNickname().length() + 5));
                    break;
                case 5:
                    tvDynamic.setText(ClubUtils.buildTwoToneSpan(" 评论 "+item.getTargetNickname()+" 的礼物："+item.getContent(),0,3,
                            4+item.getTargetNickname().length(),4+item.getTargetNickname().length() + 5));
                    break;
            }
        }
        
    }
}
