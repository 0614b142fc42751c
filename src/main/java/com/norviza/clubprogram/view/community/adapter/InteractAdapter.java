/*
 * Turns each interaction record (likes, rewards, replies, gifts) into one item_interact row.
 * convert first fills the avatar, the sex-based avatar background and the nickname from the user
 * box. It then parses the record's JSON remark into RemarkData, which sets the content line, the
 * reply button label, the preview of the original dynamic and the badge area. Click listeners go
 * on the avatar, the reply button and the voice panel, so the host screen handles those taps
 * through the adapter's child-click callback. A non-empty deleted marker in the remark hides the
 * content and reply views and shows only the deleted tip.
 */
package com.norviza.clubprogram.view.community.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ClubUtils;
import util.ImageLoader;
import app.util.TextLengthUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norviza.clubprogram.entiy.community.InteractData;
import com.norviza.clubprogram.entiy.community.RemarkData;

import goodnight.not.club.R;

/**
 * @description: 互动信息
 */
public class InteractAdapter extends BaseQuickAdapter<InteractData, BaseViewHolder> {


    public InteractAdapter() {
        super(R.layout.item_interact);



    }

    @Override
    protected void convert(BaseViewHolder helper, InteractData item) {

        ImageView imgUserAvatar = helper.getView(R.id.iv_avatar);
        ImageLoader.loadThumbnail(imgUserAvatar, item.getUserBox().getAvatar());
        helper.addOnClickListener(R.id.layout_avatar);
        View viewAvatarBack = helper.getView(R.id.layout_avatar);
        // Sex 1 gets the boy background, and every other value gets the girl background.
        viewAvatarBack.setBackgroundResource(item.getUserBox().getSex() == 1 ? R.drawable.bg_avatar_boy : R.drawable.bg_avatar_girl);
        //名字
        helper.setText(R.id.tv_user_name, item.getUserBox().getNickname());

        // Rows are recycled, so the voice panel is hidden on every bind. Only the voice-reply
        // branch of types 4 and 10 shows it again.
        helper.setGone(R.id.layout_voice, false);
        Gson g = new Gson();
        // The remark is a JSON string that is parsed again on every bind. Its fields feed both the
        // switch below and the dynamic preview.
        RemarkData remark = g.fromJson(item.getRemark(), RemarkData.class);

        if (TextLengthUtils.isEmptyOrNull(remark.getDeleted())) {
            helper.setGone(R.id.tv_deleted_tip, false);
            helper.setGone(R.id.tv_reply, true);
            // Types 9 and 12 are gifts: they show the gift layout instead of the text line, and
            // every other type does the reverse.
            if (item.getType() == 9 || item.getType() == 12) {
                helper.setGone(R.id.tv_content, false);
                helper.setGone(R.id.layout_gift, true);
            } else {
                helper.setGone(R.id.tv_content, true);
                helper.setGone(R.id.layout_gift, false);
            }
            String s;
            // A type with no case here (for example 6) sets neither tv_content nor tv_reply, so
            // those views keep the text they held when the row was last bound.
            switch (item.getType()) {
                case 1: //动态点赞
                    helper.setText(R.id.tv_content, "点赞了你的动态");
                    helper.setText(R.id.tv_reply, "感谢");
                    break;
                case 2: //动态打赏
                    helper.setText(R.id.tv_content, "打赏了你的动态");
                    helper.setText(R.id.tv_reply, "感谢");
                    break;
                case 3: //评论打赏
                    s = "打赏了你的评论：" + remark.getCommentContent();

                    // The 0 and 8 arguments span the eight-character prefix "打赏了你的评论：". The
                    // comment text appended after it is outside that range.
                    helper.setText(R.id.tv_content, ClubUtils.buildColoredText(s, 0, 8, Color.parseColor("#66E6EEFF")));
                    helper.setText(R.id.tv_reply, "感谢");
                    break;
                case 4:
                case 10:
                    // Content type "2" is a voice reply, where commentContent holds an audio URI
                    // rather than text. The literal string "null" shows the voice panel but sets
                    // no duration and no click listener.
                    if ("2".equals(remark.getContentType())) {
                        if ("null".equals(remark.getCommentContent())) {
                            s = "回复了你的动态：";
                            helper.setText(R.id.tv_content, ClubUtils.buildColoredText(s, 0, 8, Color.parseColor("#66E6EEFF")));
                            helper.setGone(R.id.layout_voice, true);
                            helper.setText(R.id.tv_reply, "回复");
                        } else {

                            s = "回复了你的动态：";
                            helper.setText(R.id.tv_content, ClubUtils.buildColoredText(s, 0, 8, Color.parseColor("#66E6EEFF")));
                            helper.setGone(R.id.layout_voice, true);

                            // The duration comes from the URI's query string. For example,
                            // "...?duration=12" shows as 12''.
                            Uri commentVoiceUri = Uri.parse(remark.getCommentContent());
                            String commentDuration = commentVoiceUri.getQueryParameter("duration");
                            helper.setText(R.id.tv_duration, String.format("%s''", commentDuration));
                            helper.addOnClickListener(R.id.layout_voice);

                            helper.setText(R.id.tv_reply, "回复");
                        }

                    } else {
                        s = "回复了你的动态：" + remark.getCommentContent();

                        helper.setText(R.id.tv_content, ClubUtils.buildColoredText(s, 0, 8, Color.parseColor("#66E6EEFF")));
                        helper.setText(R.id.tv_reply, "回复");
                    }
                    break;
                case 5:
                case 11:

                    s = "回复了你的评论：" + remark.getCommentContent();

                    helper.setText(R.id.tv_content, ClubUtils.buildColoredText(s, 0, 8, Color.parseColor("#66E6EEFF")));
                    helper.setText(R.id.tv_reply, "回复");

                    break;
                case 7:
                    s = "回复了你的点赞：" + remark.getCommentContent();

                    helper.setText(R.id.tv_content, ClubUtils.buildColoredText(s, 0, 8, Color.parseColor("#66E6EEFF")));
                    helper.setText(R.id.tv_reply, "回复");
                    break;
                case 8: //回复打赏
                    s = "回复了你的打赏：" + remark.getCommentContent();

                    helper.setText(R.id.tv_content, ClubUtils.buildColoredText(s, 0, 8, Color.parseColor("#66E6EEFF")));
                    helper.setText(R.id.tv_reply, "回复");
                    break;
                case 9: //礼物
                case 12:
                    // Builds gift name, "x", count, two spaces, then diamonds. For example, Rose,
                    // 3 and 30 give "Rosex3  30".
                    helper.setText(R.id.tv_gift_detail, String.format("%sx%s  %s", remark.getGiftName(), remark.getGiftCount(), remark.getDiamond()));
                    helper.setText(R.id.tv_reply, "感谢");
                    break;
            }
        } else {
            helper.setGone(R.id.tv_content, false);
            helper.setGone(R.id.layout_gift, false);
            helper.setGone(R.id.tv_reply, false);
            helper.setGone(R.id.tv_deleted_tip, true);
        }
        // This listener is registered even when the deleted branch has hidden tv_reply.
        helper.addOnClickListener(R.id.tv_reply);

        ImageView imageView = helper.getView(R.id.im_dynamic_detail);
        TextView tvDynamic = helper.getView(R.id.tv_dynamic_detail);

        //有图片时显示第一张图片，否则显示动态文字
        String images = remark.getDynamicPhoto();
        // Null, empty, or a value containing "null", "mp3" or "mp4", falls back to the dynamic's text.
        if (!TextUtils.isEmpty(images) && !images.contains("null") && !images.contains("mp3") && !images.contains("mp4")) {
            tvDynamic.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // The check above already excludes an empty string, so a photo is always loaded here.
            if (!TextUtils.isEmpty(images)) {
                // Only the first entry of the semicolon-separated list is shown. For example,
                // "a.jpg;b.jpg" loads a.jpg.
                String photo = images.split(";")[0];
                ImageLoader.loadThumbnail(imageView, photo);
            }

        } else {
            tvDynamic.setVisibility(View.VISIBLE);
            tvDynamic.setText(remark.getDynamicContent());
            imageView.setVisibility(View.GONE);
        }


        // The charm badge appears only for a nonzero charm value, and the VIP layout only for a
        // nonzero VIP level.
        if (item.getUserBox().getSex() == 2) {
            //女性显示魅力徽章
            helper.setGone(R.id.iv_vip_icon, false);
            helper.setGone(R.id.layout_user_vip, false);
            helper.setGone(R.id.layout_user_charm, item.getUserBox().getCharmValue() != 0);
            helper.setBackgroundRes(R.id.layout_user_charm, ClubUtils.getCharmIcon(item.getUserBox().getCharmValue()));
        } else {
            //男性显示会员徽章
            helper.setGone(R.id.layout_user_charm, false);
            helper.setGone(R.id.layout_user_vip, item.getUserBox().getVip() != 0);
            // The VIP background is set only when isYingyongbaoVersionMatch returns false.
            // Otherwise the layout keeps whatever background it already has.
            if (!ClubUtils.isYingyongbaoVersionMatch(mContext)) {
                helper.setBackgroundRes(R.id.layout_user_vip, ClubUtils.getVipIcon(item.getUserBox().getVip()));
            }
            helper.setGone(R.id.iv_vip_icon, true);
            ClubUtils.setAvatarVipBadge((ImageView) helper.getView(R.id.iv_vip_icon), item.getUserBox().getVip());
        }
    }
}
