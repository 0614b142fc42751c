/*
 * Binds each feed post into an item_dynamic_list_my row in convert, which fills in turn the author
 * header and badges, a body picked by post type and content type, the comment, like and gift
 * counters, and a footer that depends on the mode. The constructor flag isUserHomePage hides
 * author info and hot comments but enables the friend-only, reject and pinned markers; isInTopic
 * hides the topic link. One or two photos go through initPhotos, more go to PhotoGridAdapter, and
 * hot comments are built by initItems. Avatar, accost, topic, voice, video, like, gift and
 * moderation views only register child clicks for the adapter's host.
 */
package com.norviza.clubprogram.view.my.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.daltelix.easeui.widget.EaseExpandGridView;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.club.TaskTemplateData;
import com.norviza.clubprogram.entiy.club.TaskVideoData;
import com.norviza.clubprogram.entiy.community.CommentData;
import com.norviza.clubprogram.entiy.community.TopicData;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import com.norviza.clubprogram.entiy.dynamic.DynamicMediaData;
import com.norviza.clubprogram.view.club.activity.PreviewDynamicPicActivity;
import com.norviza.clubprogram.view.community.activity.CommunityDetailActivity;
import com.norviza.clubprogram.view.main.activity.VideoActivity;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;
import com.norviza.clubprogram.widget.AvatarFrameView;

import goodnight.not.club.R;

import adapter.PhotoGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are recycled between posts, so most branches in convert set a view's visibility in both
 * directions; a branch that leaves a view untouched keeps whatever the previous post bound to it.
 */
public class MyDynamicAdapter extends BaseQuickAdapter<DynamicData, BaseViewHolder> {
    private List<TopicData> topicDataList = new ArrayList<>();
    private List<TaskVideoData> videoDataList = new ArrayList<>();
    private TaskTemplateData taskTemplateData;
    private ClubVideoAdapter clubVideoAdapter;
    /**
     * When true, convert hides layout_user_info, shows the friend-only and reject markers, hides
     * the accost button and hot comments, and shows the pinned icon instead of the moderation
     * menu.
     */
    private boolean isUserHomePage;//是否为个人主页
    /**
     * When true, image, voice and video posts (type 1) hide tv_topic_name, because the list is
     * already shown inside a topic.
     */
    private boolean isInTopic;

    /**
     * Both flags are fixed for the adapter's lifetime; every row uses the same
     * item_dynamic_list_my layout.
     */
    public MyDynamicAdapter(List<DynamicData> data, boolean isUserHomePage, boolean isInTopic) {
        super(R.layout.item_dynamic_list_my, data);
        this.isUserHomePage = isUserHomePage;
        this.isInTopic = isInTopic;
    }

    /**
     * Inflates one item_comment view per hot comment into the flexbox. userId is the post author's
     * id and is compared with each commenter to show the author tag. Content type 2 shows the
     * voice block, 3 parses the content as gift JSON, and any other value shows the content as
     * plain text.
     */
    private void initItems(FlexboxLayout flexboxLayout, List<CommentData> list, String userId) {
        // The flexbox belongs to a recycled row, so old comment views must be cleared first or
        // comments from earlier posts would pile up.
        flexboxLayout.removeAllViews();
        for (CommentData commentData : list) {
            View views = LayoutInflater.from(mContext).inflate(R.layout.item_comment, flexboxLayout, false);
            AvatarFrameView avatar_user_avatar = views.findViewById(R.id.view_avatar);//头像
            // The comment avatar is drawn without an avatar frame, unlike the post author's avatar
            // in convert.
            avatar_user_avatar.bindAvatarWithFrame(commentData.getUserBox().getAvatar(), null, commentData.getUserBox().getSex(), commentData.getUserBox().getVip());
            avatar_user_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserHomepageActivity.startFrom(mContext, commentData.getUserId(), 5);
                }
            });
            TextView tv_user_name = (TextView) views.findViewById(R.id.tv_user_name);//名字
            TextView tv_comment_user_icon = (TextView) views.findViewById(R.id.tv_comment_user_icon);
            TextView tv_user_time = (TextView) views.findViewById(R.id.tv_user_time);//时间
            TextView tv_dynamic = (TextView) views.findViewById(R.id.tv_dynamic);//文字评论
            LinearLayout layout_gift = (LinearLayout) views.findViewById(R.id.layout_gift);
            TextView tv_gift_detail = (TextView) views.findViewById(R.id.tv_gift_detail);
            FrameLayout layout_voice = (FrameLayout) views.findViewById(R.id.layout_voice);//声音评论
            TextView tv_duration = (TextView) views.findViewById(R.id.tv_duration);//秒数
            tv_user_name.setText(commentData.getUserBox().getNickname());
            // Marks comments written by the post's own author, for example commenter id "7" on a
            // post whose userId is "7".
            tv_comment_user_icon.setVisibility(userId.equals(commentData.getUserId()) ? View.VISIBLE : View.GONE);
            // Comment times are never shown in this list.
            tv_user_time.setVisibility(View.GONE);
            if (commentData.getContentType() == 2) {
                tv_dynamic.setVisibility(View.GONE);
                layout_voice.setVisibility(View.VISIBLE);
                layout_gift.setVisibility(View.GONE);
            } else if (commentData.getContentType() == 3) {
                tv_dynamic.setVisibility(View.GONE);
                layout_voice.setVisibility(View.GONE);
                layout_gift.setVisibility(View.VISIBLE);
                // Gift comments store JSON in content. With gift name "Rose", count 2 and diamond
                // 10 the text becomes "Rosex2  10". If parsing fails the stack trace is printed
                // and tv_gift_detail keeps its inflated text.
                try {
                    Gson gson = new Gson();
                    GiftTemplateData giftTemplateData = gson.fromJson(commentData.getContent(), GiftTemplateData.class);
                    tv_gift_detail.setText(String.format("%sx%s  %s", giftTemplateData.getGiftName(), giftTemplateData.getGiftCount(), giftTemplateData.getDiamond()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                layout_voice.setVisibility(View.GONE);
                tv_dynamic.setVisibility(View.VISIBLE);
                layout_gift.setVisibility(View.GONE);
                tv_dynamic.setText(commentData.getContent());
            }
            flexboxLayout.addView(views);
        }
    }


    // 清空后逐张加载图片，点击进入预览
    private void initPhotos(FlexboxLayout flexboxLayout, ArrayList<DynamicMediaData> mediaDatas) {
        // Called only for one or two photos, because convert sends three or more to the grid
        // instead.
        flexboxLayout.removeAllViews();
        for (int i = 0; i < mediaDatas.size(); i++) {
            DynamicMediaData mediaData = mediaDatas.get(i);
            View view;
            // Two photos share the row, so each uses the item_two_image layout; a single photo
            // uses item_one_photo.
            if (mediaDatas.size() == 2) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_two_image, flexboxLayout, false);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_one_photo, flexboxLayout, false);
            }
            // The inflated root of both layouts is cast directly, so each layout's root element
            // must be an ImageView.
            ImageView iv_photo = (ImageView) view;
            ImageLoader.loadThumbnail(iv_photo, mediaData.getUrl());
            //图片点击事件
            iv_photo.setTag(i);
            iv_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (int) view.getTag();
                    Intent intent = new Intent();
                    intent.setClass(mContext, PreviewDynamicPicActivity.class);
                    // The whole list goes to the preview, with deletion hidden, so the user can
                    // page through every photo of the post.
                    intent.putParcelableArrayListExtra("preMediaList", mediaDatas);
                    intent.putExtra("selectPosition", position);
                    intent.putExtra("hideDelete", true);
                    mContext.startActivity(intent);
                }
            });
            flexboxLayout.addView(view);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected void convert(BaseViewHolder helper, final DynamicData item) {
        // Binding starts from the author: avatar with frame, then markers that depend on the
        // homepage flag and on whether the viewer wrote the post.
        helper.setGone(R.id.layout_dynamic_detail, true);
        AvatarFrameView avatar_user_avatar = helper.getView(R.id.view_avatar);
        avatar_user_avatar.bindAvatarWithFrame(item.getUserBox().getAvatar(), item.getUserBox().getAvatarFrame(),
                item.getUserBox().getSex(), item.getUserBox().getVip());
        // Avatar taps are passed to the host's child-click listener rather than handled here.
        helper.addOnClickListener(R.id.layout_avatar);

        if (isUserHomePage) {
            helper.setGone(R.id.layout_user_info, false);
            // Any nonzero onlyVisibleToFriend value shows the friend-only tag.
            if (item.getOnlyVisibleToFriend() != 0) {
                helper.setGone(R.id.tv_only_friends, true);
            } else {
                helper.setGone(R.id.tv_only_friends, false);
            }
            //是否显示驳回提示
            //是否自己的动态
            if (item.getUserBox().getUserId().equals(MyApplication.getInstance().getUserInfo().getUserId())) {
                if (item.getIsCheck() == 0) {
                    helper.setGone(R.id.img_reject, true);
                } else {
                    helper.setGone(R.id.img_reject, false);
                }
            } else {
                helper.setGone(R.id.img_reject, false);
            }
        } else {
            helper.setGone(R.id.layout_user_info, true);
            helper.setGone(R.id.tv_only_friends, false);
            helper.setGone(R.id.img_reject, false);
        }
        //是否显示推荐提示
        //是否自己的动态
        if (item.getUserBox().getUserId().equals(MyApplication.getInstance().getUserInfo().getUserId())) {
            if (item.getIsRecommend() == 1) {
                helper.setGone(R.id.img_recommend, true);
            } else {
                helper.setGone(R.id.img_recommend, false);
            }
        } else {
            helper.setGone(R.id.img_recommend, false);
        }

        helper.setText(R.id.tv_user_name, item.getUserBox().getNickname());//名字
        LottieAnimationView lav_voice = helper.getView(R.id.iv_voice);
        ImageView iv_voice_control = helper.getView(R.id.iv_voice_control);
        // Sex 2 picks the female styling. An empty voiceMsgSkin keeps the default voice animation
        // and play icon; any skin switches to the female VIP pair.
        if (item.getUserBox().getSex() == 2) {
            if (TextLengthUtils.isEmptyOrNull(item.getUserBox().getVoiceMsgSkin())) {
                lav_voice.setAnimation("voicenew.json");
                iv_voice_control.setImageResource(R.mipmap.club_icon_main_voice_play);
            } else {
                lav_voice.setAnimation("voice_anim_female.json");
                iv_voice_control.setImageResource(R.mipmap.icon_voice_status_vip_play_female);
            }
            helper.setGone(R.id.layout_user_vip, false);
            // Charm badge shows only for a nonzero charm value, and its background comes from
            // ClubUtils.getCharmIcon; the VIP badge is always hidden for these authors.
            helper.setGone(R.id.layout_user_charm, (item.getUserBox().getCharmValue() != 0));
            helper.setBackgroundRes(R.id.layout_user_charm, ClubUtils.getCharmIcon(item.getUserBox().getCharmValue()));

            //是否显示搭讪
            if (MyApplication.getInstance().getUserInfo().getSex() == 1 && !isUserHomePage) {
                helper.setGone(R.id.iv_accost, true);
                helper.addOnClickListener(R.id.iv_accost);
            } else {
                helper.setGone(R.id.iv_accost, false);
            }

            // The auth and avatar labels are always visible here; their icons then switch between
            // the filled and outline variants by certification flag.
            helper.setGone(R.id.iv_label_auth, true);
            helper.setGone(R.id.iv_label_avatar, true);
            helper.setGone(R.id.iv_label_voice_talent, true);

            ImageView iv_label_auth = helper.getView(R.id.iv_label_auth);
            ImageView iv_label_avatar = helper.getView(R.id.iv_label_avatar);
            ImageView iv_label_voice_talent = helper.getView(R.id.iv_label_voice_talent);
            if (item.getUserBox().getIsIdCardCertification() == 1) {
                iv_label_auth.setImageResource(R.mipmap.club_icon_dynamic_authentication_s);
            } else {
                iv_label_auth.setImageResource(R.mipmap.club_icon_dynamic_authentication_n);
            }
            if (item.getUserBox().getIsCommunityCertification() == 1) {
                iv_label_avatar.setImageResource(R.mipmap.club_icon_dynamic_avatar_s);
            } else {
                iv_label_avatar.setImageResource(R.mipmap.club_icon_dynamic_avatar_n);
            }
            // The video label is shown only when isVideoOpen equals 1.
            if (item.getUserBox().getIsVideoOpen() == 1) {
                helper.setGone(R.id.iv_label_video_gril, true);
            } else {
                helper.setGone(R.id.iv_label_video_gril, false);
            }

            if (item.getUserBox().getIsVoiceChampion() == 1) {
                iv_label_voice_talent.setVisibility(View.VISIBLE);
            } else {
                iv_label_voice_talent.setVisibility(View.GONE);
            }

        } else {
            // Authors with any sex other than 2 use the male styling. The same empty-skin rule
            // picks the default or the male VIP voice assets.
            if (TextLengthUtils.isEmptyOrNull(item.getUserBox().getVoiceMsgSkin())) {
                lav_voice.setAnimation("voicenew.json");
                iv_voice_control.setImageResource(R.mipmap.club_icon_main_voice_play);
            } else {
                lav_voice.setAnimation("voice_anim_male.json");
                iv_voice_control.setImageResource(R.mipmap.icon_voice_status_vip_play_male);
            }

            // Every certification, talent, video and charm label is hidden for these authors.
            helper.setGone(R.id.iv_label_auth, false);
            helper.setGone(R.id.iv_label_avatar, false);
            helper.setGone(R.id.iv_label_voice_talent, false);
            helper.setGone(R.id.iv_label_video_gril, false);
            helper.setGone(R.id.layout_user_charm, false);

            // VIP badge shows when ClubUtils.isYingyongbaoVersionMatch returns false and the vip
            // level is nonzero; the background still comes from ClubUtils.getVipIcon.
            helper.setGone(R.id.layout_user_vip, (!ClubUtils.isYingyongbaoVersionMatch(mContext) && (item.getUserBox().getVip() != 0)));
            helper.setBackgroundRes(R.id.layout_user_vip, ClubUtils.getVipIcon(item.getUserBox().getVip()));

            //是否显示搭讪
            if (MyApplication.getInstance().getUserInfo().getSex() == 2 && !isUserHomePage) {
                helper.setGone(R.id.iv_accost, true);
                helper.addOnClickListener(R.id.iv_accost);
            } else {
                helper.setGone(R.id.iv_accost, false);
            }
        }
        // Post time is always hidden in this row.
        helper.setGone(R.id.tv_user_time, false);
        helper.setText(R.id.tv_location, ClubUtils.formatIpLocation(item.getUserBox().getIpLocationName()));
        // An age of 0 is displayed as "18"; any other value is shown as is.
        helper.setText(R.id.tv_age, (item.getUserBox().getAge() != 0) ? String.valueOf(item.getUserBox().getAge()) : "18");
        TextView textView = helper.getView(R.id.tv_age);
        // The age label shows the man icon only for sex 1; every other value, including 0, gets
        // the girl icon.
        textView.setCompoundDrawablesWithIntrinsicBounds(item.getUserBox().getSex() == 1 ? R.mipmap.club_icon_main_user_man :
                R.mipmap.club_icon_main_user_girl, 0, 0, 0);
        //判断是否图文
        if (item.getType() == 1) {
            helper.setGone(R.id.layout_game_video, false);
            if (!isInTopic) {
                TextView tv_topic_name = helper.getView(R.id.tv_topic_name);//话题名
                tv_topic_name.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.rc_icon_community_topic_title, 0, 0, 0);
                // A topicId of "0" means the post has no topic, so the link is hidden; for example
                // "15" shows the title and taps go to the host.
                helper.setGone(R.id.tv_topic_name, !item.getTopicId().equals("0"));
                helper.setText(R.id.tv_topic_name, item.getTopicTitle());
                helper.addOnClickListener(R.id.tv_topic_name);//话题名的点击事件
            } else {
                helper.setGone(R.id.tv_topic_name, false);
            }
            helper.setGone(R.id.tv_dynamic, true);
            helper.setText(R.id.tv_dynamic, item.getContent());//内容
            // For image posts photo holds semicolon-separated URLs; for voice and video posts it
            // holds a single media URL.
            String photo = item.getPhoto();

            //图文动态
            if (item.getContentType() == 1) {
                helper.setGone(R.id.layout_voice, false);
                helper.setGone(R.id.layout_video, false);
                //图片
                if (photo != null && !photo.contains("null")) {
                    if (!TextUtils.isEmpty(photo)) {
                        // Splitting "a.jpg;b.jpg" gives two entries, which go to initPhotos with
                        // the two-image layout; "a.jpg;b.jpg;c.jpg" gives three and goes to the
                        // grid.
                        String[] photoLists = photo.split(";");
                        final ArrayList<DynamicMediaData> mediaDataList = new ArrayList<>();
                        for (String url : photoLists) {
                            DynamicMediaData mediaData = new DynamicMediaData();
                            mediaData.setUrl(url);
                            mediaDataList.add(mediaData);
                        }
                        if (photoLists.length < 3) {
                            helper.setGone(R.id.photoLayout, true);
                            helper.setGone(R.id.gridView, false);
                            initPhotos(helper.getView(R.id.photoLayout), mediaDataList);
                        } else {
                            helper.setGone(R.id.photoLayout, false);
                            helper.setGone(R.id.gridView, true);
                            // The grid adapter gets the raw URL array, while the preview gets the
                            // DynamicMediaData list built above, so both share the same order and
                            // positions match.
                            PhotoGridAdapter photoGridAdapter = new PhotoGridAdapter(mContext, photoLists);
                            final EaseExpandGridView mGridView = helper.getView(R.id.gridView);
                            mGridView.setAdapter(photoGridAdapter);
                            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, PreviewDynamicPicActivity.class);
                                    intent.putParcelableArrayListExtra("preMediaList", mediaDataList);
                                    intent.putExtra("selectPosition", position);
                                    intent.putExtra("hideDelete", true);
                                    mContext.startActivity(intent);
                                }
                            });
                            // Touches on the grid that land outside any photo open the post's
                            // detail page instead.
                            mGridView.setOnTouchInvalidPositionListener(new EaseExpandGridView.OnTouchInvalidPositionListener() {
                                @Override
                                public void onTouchInvalidPosition() {
                                    CommunityDetailActivity.start(mContext, item.getDynamicId());
                                }
                            });
                        }
                    }
                } else {
                    helper.setGone(R.id.photoLayout, false);
                    helper.setGone(R.id.gridView, false);
                }
            } else if (item.getContentType() == 2) {
                //语音
                helper.setGone(R.id.photoLayout, false);
                helper.setGone(R.id.gridView, false);
                helper.setGone(R.id.layout_voice, true);
                helper.setGone(R.id.layout_video, false);

                // The voice URL carries its length as a duration query parameter;
                // "...?duration=12" shows "12''". The literal string "null" skips both the label
                // and the click.
                if (!"null".equals(item.getPhoto())) {
                    final Uri uri = Uri.parse(item.getPhoto());
                    helper.setText(R.id.tv_duration, String.format("%s''", uri.getQueryParameter("duration")));
                    helper.addOnClickListener(R.id.layout_voice);
                }
            } else if (item.getContentType() == 3) {
                //视频
                helper.setGone(R.id.photoLayout, false);
                helper.setGone(R.id.gridView, false);
                helper.setGone(R.id.layout_voice, false);
                helper.setGone(R.id.layout_video, true);

                if (!"null".equals(item.getPhoto())) {
                    // The video thumbnail loads from the video URL and uses videoCover as the
                    // fallback image.
                    ImageLoader.loadPreviewImageOrFallback(helper.getView(R.id.iv_video), item.getPhoto(), item.getVideoCover());
                    helper.addOnClickListener(R.id.layout_video);
                }
            }
        } else {
            // Game posts hide every normal media view and the text body, and reuse the topic line
            // as the game title with a game logo.
            helper.setGone(R.id.photoLayout, false);
            helper.setGone(R.id.gridView, false);
            helper.setGone(R.id.layout_voice, false);
            helper.setGone(R.id.layout_video, false);
            helper.setGone(R.id.layout_game_video, true);
            helper.setGone(R.id.tv_dynamic, false);
            helper.setGone(R.id.tv_topic_name, true);
            TextView tv_topic_name = helper.getView(R.id.tv_topic_name);
            tv_topic_name.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.club_icon_main_dynamic_game_logo, 0, 0, 0);
            // The split argument is a regex, so the bar is escaped. Content "Dare|42" gives the
            // title "冒险游戏：Dare" and assignment "42"; content without a bar gives a null
            // assignment.
            String[] topicName = item.getContent().split("\\|");
            String content = topicName[0];
            final String assignmentId = topicName.length > 1 ? topicName[1] : null;
            tv_topic_name.setText(String.format("冒险游戏：%s", content));
            ImageView iv_game_video = helper.getView(R.id.iv_game_video);
            ImageLoader.loadPreviewImageOrFallback(iv_game_video, item.getPhoto(), item.getVideoCover());

            iv_game_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without an assignment id the tap does nothing.
                    if (assignmentId == null) {
                        return;
                    }
                    VideoActivity.startWithAssignment(mContext, item.getPhoto(), 1,
                            assignmentId, 2, 1);
                }
            });
        }
        // A count of 0 shows the placeholder "评论"; otherwise the number is shown.
        helper.setText(R.id.tv_comment, (item.getCommentCount() != 0) ? String.valueOf(item.getCommentCount()) : "评论");
        TextView tv_like = helper.getView(R.id.tv_like);
        // Liked posts get the highlighted color and filled heart; a zero like count shows "点赞".
        tv_like.setTextColor(Color.parseColor(item.getIsLike() == 1 ? "#FF33FF" : "#99E6EEFF"));
        tv_like.setText((item.getLikeCount() != 0) ? String.valueOf(item.getLikeCount()) : "点赞");
        tv_like.setCompoundDrawablesWithIntrinsicBounds(item.getIsLike() == 1 ? R.mipmap.rc_icon_community_topic_love_s :
                R.mipmap.rc_icon_community_topic_love_n, 0, 0, 0);
        helper.addOnClickListener(R.id.tv_like);//喜欢

        TextView tv_gift = helper.getView(R.id.tv_gift);
        tv_gift.setTextColor(Color.parseColor(item.getIsSendGift() == 1 ? "#FFCC33" : "#99E6EEFF"));
        // receiveDiamond must be a numeric string, since parseDouble throws otherwise. A positive
        // value such as "3.5" is shown as received; "0" or "0.00" shows "送礼".
        tv_gift.setText(Double.parseDouble(item.getReceiveDiamond()) > 0 ? item.getReceiveDiamond() : "送礼");
        tv_gift.setCompoundDrawablesWithIntrinsicBounds(item.getIsSendGift() == 1 ? R.mipmap.rc_icon_community_gift_s :
                R.mipmap.rc_icon_community_gift_n, 0, 0, 0);

        // The gift button is hidden whenever ClubUtils.isYingyongbaoVersionMatch returns true.
        helper.setGone(R.id.tv_gift, !ClubUtils.isYingyongbaoVersionMatch(mContext));
        helper.addOnClickListener(R.id.tv_gift);//送礼

        if (isUserHomePage) {
            // On the homepage the pinned icon shows when topTimestamp starts with "9", for example
            // "9170…"; hot comments and the moderation entry are hidden.
            helper.setGone(R.id.iv_top_icon, "9".equals(item.getTopTimestamp().substring(0, 1)));
            helper.setGone(R.id.layout_comment, false);//评论布局是否显示
            helper.setGone(R.id.tv_dynamic_check, false);
        } else {
            // The comment block shows only when there is at least one hot comment.
            helper.setGone(R.id.layout_comment, item.getHotCommentList().size() > 0);//评论布局是否显示

            FlexboxLayout flexboxLayout = helper.getView(R.id.flexBoxLayout_comment);
            // Passes the post author's id so initItems can tag the author's own replies.
            initItems(flexboxLayout, item.getHotCommentList(), item.getUserId());
            // With 3 or more hot comments a link such as "查看全部25条评论" appears, using the post's
            // total comment count.
            helper.setGone(R.id.tv_comment_count, item.getHotCommentList().size() >= 3);//评论是否大于或等于3个显示“查看全部评论”
            helper.setText(R.id.tv_comment_count, "查看全部" + item.getCommentCount() + "条评论");

            //动态管理
            if (item.getDynamicStatus() != null) {
                helper.setGone(R.id.iv_accost, false);
                helper.setGone(R.id.tv_dynamic_check, true);//动态管理权限点击事件
                helper.addOnClickListener(R.id.tv_dynamic_check);
                helper.addOnClickListener(R.id.layout_check_show);
                helper.addOnClickListener(R.id.layout_check_only_friend);
                helper.addOnClickListener(R.id.layout_check_check);
                helper.addOnClickListener(R.id.layout_check_recommend);

                // isShowCheck decides whether the switch menu is expanded; the host changes it
                // through the child clicks registered above.
                if (item.isShowCheck()) {
                    helper.setGone(R.id.layout_check_menu, true);//权限显示
                    //-1时不显示该项
                    if (item.getDynamicStatus().getIsVisible() == -1) {
                        helper.setGone(R.id.layout_check_show, false);//可见状态
                    } else if (item.getDynamicStatus().getIsVisible() == 1) {
                        helper.setGone(R.id.layout_check_show, true);//可见状态
                        helper.setImageResource(R.id.img_check_show, R.mipmap.icon_switch_on);
                    } else if (item.getDynamicStatus().getIsVisible() == 0) {
                        helper.setGone(R.id.layout_check_show, true);//可见状态
                        helper.setImageResource(R.id.img_check_show, R.mipmap.icon_switch_off);
                    }
                    if (item.getDynamicStatus().getIsOnlyVisibleToFriend() == -1) {
                        helper.setGone(R.id.layout_check_only_friend, false);//是否好友可见
                    } else if (item.getDynamicStatus().getIsOnlyVisibleToFriend() == 1) {
                        helper.setGone(R.id.layout_check_only_friend, true);//是否好友可见
                        helper.setImageResource(R.id.img_check_only_friend, R.mipmap.icon_switch_on);
                    } else if (item.getDynamicStatus().getIsOnlyVisibleToFriend() == 0) {
                        helper.setGone(R.id.layout_check_only_friend, true);//是否好友可见
                        helper.setImageResource(R.id.img_check_only_friend, R.mipmap.icon_switch_off);
                    }
                    if (item.getDynamicStatus().getIsVisibleToCheckAccount() == -1) {
                        helper.setGone(R.id.layout_check_check, false);//审核账号是否可见
                    } else if (item.getDynamicStatus().getIsVisibleToCheckAccount() == 1) {
                        helper.setGone(R.id.layout_check_check, true);//审核账号是否可见
                        helper.setImageResource(R.id.img_check_check, R.mipmap.icon_switch_on);
                    } else if (item.getDynamicStatus().getIsVisibleToCheckAccount() == 0) {
                        helper.setGone(R.id.layout_check_check, true);//审核账号是否可见
                        helper.setImageResource(R.id.img_check_check, R.mipmap.icon_switch_off);
                    }
                    if (item.getDynamicStatus().getIsRecommend() == -1) {
                        helper.setGone(R.id.layout_check_recommend, false);//是否推荐
                    } else if (item.getDynamicStatus().getIsRecommend() == 1) {
                        helper.setGone(R.id.layout_check_recommend, true);//是否推荐
                        helper.setImageResource(R.id.img_check_recommend, R.mipmap.icon_switch_on);
                    } else if (item.getDynamicStatus().getIsRecommend() == 0) {
                        helper.setGone(R.id.layout_check_recommend, true);//是否推荐
                        helper.setImageResource(R.id.img_check_recommend, R.mipmap.icon_switch_off);
                    }
                } else {
                    helper.setGone(R.id.layout_check_menu, false);//不显示权限
                }
            } else {
                helper.setGone(R.id.tv_dynamic_check, false);//动态权限为空
            }
        }
    }
}
