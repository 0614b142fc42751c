/*
 * Renders one chat row whose look depends on the message_type attribute: text, image, video, dice
 * or finger-guess skill, gift, tip notices, lucky-box results and voice or video call invites.
 * onInflateLayout picks the sent or received layout, and onInitViews looks up the views; it must
 * run before onSetupView, which dereferences every view field. onSetupView hides every bubble,
 * then shows only the one matching the type and fills it from the JSON in message_content.
 * onBindMessage maps the message status to the progress bar and status icon. Skill rows play a
 * frame animation only while the hasAnimation ext attribute is false, and post ChatAnimationEvent
 * on EventBus around it.
 */
package com.norviza.clubprogram.easemob.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ClubUtils;
import util.ImageLoader;
import app.util.TextLengthUtils;
import app.util.TimeUtils;

import com.google.gson.Gson;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.easeui.utils.EaseSmileUtils;
import com.daltelix.exceptions.AdapterException;
import com.norviza.clubprogram.easemob.domain.EaseDice;
import com.norviza.clubprogram.easemob.domain.EaseFinger;
import com.norviza.clubprogram.easemob.domain.EaseGift;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.widget.RoundRectImageView;
import com.norviza.clubprogram.widget.RoundedImageView;

import goodnight.not.club.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import event.ChatAnimationEvent;

/**
 * 文本or图片or视频 消息
 *
 */
public class EaseChatRowText extends EaseChatRow {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the row; it runs the delayed start and stop steps of the dice and finger animations.
     */
    Handler handler = new Handler();

    LinearLayout textBubble;

    TextView contentText;

    FrameLayout imageBubble;
    RoundedImageView imageThumb;
    TextView imageOnlineIcon;

    FrameLayout videoBubble;
    RoundedImageView videoThumb;
    TextView videoOnlineIcon;
    TextView videoTime;

    FrameLayout giftBubble;
    RoundRectImageView giftAvatar;
    ImageView inviteStatusIcon;
    TextView giftName;
    TextView giftDiamond;

    TextView noticeText;

    LinearLayout callBubble;
    TextView callText;

    LinearLayout videoCallBubble;
    TextView videoCallText;

    RelativeLayout messageLayout;

    /**
     * diceIcon and fingerIcon show skill results; playVideoIcon overlays the video thumbnail and
     * is hidden for videos older than an hour.
     */
    private ImageView diceIcon, fingerIcon, playVideoIcon;

    public EaseChatRowText(Context context, AdapterMessage message, int position, BaseAdapter adapter, List<MemberData> groupData) {
        super(context, message, position, adapter, groupData);
    }

    @Override
    protected void onInflateLayout() {
        // Both layouts must contain every id looked up in onInitViews, because any view not found
        // stays null and onSetupView uses all of them.
        inflater.inflate(
                message.direct() == AdapterMessage.Direct.RECEIVE ?
                        R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this
        );

    }

    @Override
    protected void onInitViews() {
        messageLayout = (RelativeLayout) findViewById(R.id.layout_message_item);

        textBubble = (LinearLayout) findViewById(R.id.bubble_text);
        contentText = (TextView) findViewById(R.id.tv_chatcontent);

        imageBubble = (FrameLayout) findViewById(R.id.bubble_image);
        imageThumb = (RoundedImageView) findViewById(R.id.im_image);
        imageOnlineIcon = (TextView) findViewById(R.id.tv_image_online_icon);

        videoBubble = (FrameLayout) findViewById(R.id.bubble_video);
        videoThumb = (RoundedImageView) findViewById(R.id.im_video);
        videoOnlineIcon = (TextView) findViewById(R.id.tv_video_online_icon);
        videoTime = (TextView) findViewById(R.id.tv_video_time);

        giftBubble = (FrameLayout) findViewById(R.id.bubble_gift);
        inviteStatusIcon = (ImageView) findViewById(R.id.img_accept_status);
        giftAvatar = (RoundRectImageView) findViewById(R.id.im_gift_avatar);
        giftName = (TextView) findViewById(R.id.tv_gift_name);
        giftDiamond = (TextView) findViewById(R.id.tv_diamond);

        noticeText = (TextView) findViewById(R.id.tv_notice_message);

        callBubble = (LinearLayout) findViewById(R.id.bubble_call);
        callText = (TextView) findViewById(R.id.tv_callcontent);

        videoCallBubble = (LinearLayout) findViewById(R.id.bubble_video_call);
        videoCallText = (TextView) findViewById(R.id.tv_video_call_content);

        diceIcon = (ImageView) findViewById(R.id.bubble_interaction_dice);
        fingerIcon = (ImageView) findViewById(R.id.bubble_interaction_finger);
        playVideoIcon = (ImageView) findViewById(R.id.img_play_video);
    }

    @Override
    public void onSetupView() {
        // Only the text bubble gets a direction-specific background here; the other bubbles keep
        // whatever their layout sets.
        if (message.direct() == AdapterMessage.Direct.SEND) {
            textBubble.setBackgroundResource(R.drawable.ease_chatfrom_send_bg);
        } else {
            textBubble.setBackgroundResource(R.drawable.ease_chatfrom_receive_bg);
        }

        // If the attribute cannot be read the type stays "text"; if it reads as null or an unknown
        // value, no branch matches and the fallback label is shown.
        String msgType = "text";
        try {
            msgType = message.getStringAttribute("message_type");
        } catch (AdapterException e) {
            e.printStackTrace();
        }

        // Stays null when message_content is not valid JSON; the types that read it then show
        // nothing.
        JSONObject messageContentJsonObj = null;
        try {
            messageContentJsonObj = new JSONObject(message.getStringAttribute("message_content", ""));
        } catch (JSONException e) {

        }

        // Every bubble starts hidden so that only the branch chosen by msgType shows anything; a
        // branch that returns early leaves the rest hidden.
        hideAllBubbles();

        if (message.direct() == AdapterMessage.Direct.SEND) {
            // For outgoing messages the send_fail ext attribute, default 0, drives the failure
            // marker; any nonzero value shows it.
            if (message.getExtIntAttribute("send_fail", 0) == 0) {
                selfStatusView.setVisibility(GONE);
            } else {
                selfStatusView.setVisibility(VISIBLE);
            }
        }

        // These types all read message_content, so without valid JSON the row stays fully hidden;
        // luckbox_result checks for null itself, and unknown types need no JSON.
        if (messageContentJsonObj == null && ("text".equals(msgType) || "image".equals(msgType)
                || "video".equals(msgType) || "skill".equals(msgType) || "gift".equals(msgType)
                || "custom_tip".equals(msgType) || "call_invite".equals(msgType))) {
            return;
        }

        if ("text".equals(msgType)) {
            //文本
            messageLayout.setVisibility(VISIBLE);
            textBubble.setVisibility(VISIBLE);
            Spannable span = null;
            try {
                // A text message without a "text" key shows an empty bubble.
                span = EaseSmileUtils.getSmiledText(context, messageContentJsonObj.getString("text"));
            } catch (JSONException e) {
            }
            // BufferType.SPANNABLE keeps the emoji image spans produced by getSmiledText.
            contentText.setText(span, TextView.BufferType.SPANNABLE);
        } else if ("image".equals(msgType)) {
            //图片
            messageLayout.setVisibility(VISIBLE);
            String isOnline = null;
            try {
                // Only the exact string "1" shows the online badge, so a missing key hides it.
                isOnline = messageContentJsonObj.getString("online");
            } catch (JSONException e) {
            }

            Uri imageUrl = null;
            try {
                imageUrl = Uri.parse(messageContentJsonObj.getString("url"));
            } catch (JSONException e) {
            }

            // imageUrl is null only when the url key is missing; messageLayout is already visible
            // by then, so the row shows an empty area.
            if (imageUrl == null) {
                return;
            }

            // The aspect ratio comes from width and height query parameters on the URL, e.g.
            // width=800&height=400 gives 2.0; a missing or non-numeric value keeps -1, which
            // adjustMediaSize turns into a 405×405 square.
            String width = imageUrl.getQueryParameter("width");
            String height = imageUrl.getQueryParameter("height");
            float imageSizeRatio = -1F;
            if (width != null && height != null) {
                try {
                    imageSizeRatio = (Float.valueOf(width) / Float.valueOf(height));
                } catch (NumberFormatException e) {

                }
            }

            //调整图片大小
            adjustMediaSize(imageSizeRatio, imageThumb);

            imageBubble.setVisibility(VISIBLE);

            String sendTime = null;
            try {
                sendTime = message.getStringAttribute("send_time");
            } catch (AdapterException e) {

            }
            // sendTime stays null if the attribute cannot be read and is passed on as is; media
            // older than one hour shows a fixed expired image instead of loading the URL.
            if (ClubUtils.isOlderThanOneHour(sendTime)) {
                ImageLoader.loadResourceImage(imageThumb, R.mipmap.icon_invalid_img);
            } else {
                ImageLoader.loadImageWithPlaceholder(imageThumb, imageUrl.toString(), R.mipmap.club_bg_picture_preload_06);
            }

            imageOnlineIcon.setVisibility("1".equals(isOnline) ? VISIBLE : GONE);
        } else if ("video".equals(msgType)) {
            messageLayout.setVisibility(VISIBLE);
            Uri videoUrl = null;
            try {
                videoUrl = Uri.parse(messageContentJsonObj.getString("url"));
            } catch (JSONException e) {

            }

            if (videoUrl == null) {
                return;
            }

            String width = videoUrl.getQueryParameter("width");
            String height = videoUrl.getQueryParameter("height");
            // duration is passed as a string to formatSecondsToMmSs; an absent or empty value
            // hides the time label.
            String duration = videoUrl.getQueryParameter("duration");
            float videoSizeRatio = -1F;
            if (width != null && height != null) {
                try {
                    // A positive height is required, so a zero or negative height keeps the ratio
                    // at -1 instead of dividing to Infinity or NaN.
                    if (Float.valueOf(height) > 0) {
                        videoSizeRatio = (Float.valueOf(width) / Float.valueOf(height));
                    }
                } catch (NumberFormatException e) {

                }
            }

            //调整图片大小
            adjustMediaSize(videoSizeRatio, videoThumb);

            String isOnline = null;
            try {
                isOnline = messageContentJsonObj.getString("online");
            } catch (JSONException e) {
            }

            videoBubble.setVisibility(VISIBLE);

            String sendTime = null;
            try {
                sendTime = message.getStringAttribute("send_time");
            } catch (AdapterException e) {

            }
            // Expired videos also hide the play overlay, so nothing suggests they can still be
            // played.
            if (ClubUtils.isOlderThanOneHour(sendTime)) {
                playVideoIcon.setVisibility(GONE);
                ImageLoader.loadResourceImage(videoThumb, R.mipmap.icon_invalid_video);
            } else {
                playVideoIcon.setVisibility(VISIBLE);
                ImageLoader.loadPreviewImage(videoThumb, videoUrl.toString());
            }

            if (!TextLengthUtils.isEmptyOrNull(duration)) {
                videoTime.setVisibility(VISIBLE);
                videoTime.setText(TimeUtils.formatSecondsToMmSs(duration));
            } else {
                videoTime.setVisibility(GONE);
            }

            videoOnlineIcon.setVisibility("1".equals(isOnline) ? VISIBLE : GONE);
        } else if ("skill".equals(msgType)) {
            messageLayout.setVisibility(VISIBLE);
            // Skill messages show a bare icon rather than a bubble; an unknown skill_type leaves
            // messageLayout visible with nothing in it.
            String skill_type = null;
            try {
                skill_type = messageContentJsonObj.getString("skill_type");
            } catch (JSONException e) {
            }
            if ("interaction_dice".equals(skill_type)) {
                diceIcon.setVisibility(VISIBLE);
                // The whole content JSON is parsed again by Gson into EaseDice; hasAnimation false
                // means the roll animation has not yet run for this message.
                EaseDice easeDice = new Gson().fromJson(messageContentJsonObj.toString(), EaseDice.class);
                boolean hasAnimation = message.getExtBooleanAttribute("hasAnimation", false);
                playDiceAnimation(easeDice.getMale_number(), hasAnimation, message.direct());
            } else if ("finger_guess".equals(skill_type)) {
                fingerIcon.setVisibility(VISIBLE);
                // Same pattern as the dice: the content JSON is mapped to EaseFinger, and its
                // finger number picks the final hand image.
                EaseFinger easeFinger = new Gson().fromJson(messageContentJsonObj.toString(), EaseFinger.class);
                boolean hasAnimation = message.getExtBooleanAttribute("hasAnimation", false);
                playFingerAnimation(easeFinger.getFinger_number(), hasAnimation, message.direct());
            }
        } else if ("gift".equals(msgType)) {
            messageLayout.setVisibility(VISIBLE);
            giftBubble.setVisibility(VISIBLE);
            EaseGift easeGift = new Gson().fromJson(messageContentJsonObj.toString(), EaseGift.class);
            ImageLoader.loadThumbnail(giftAvatar, easeGift.getGift_url());
            // The name is built as HTML so the count suffix renders bold pink, e.g. name "Rose"
            // and count 3 show "Rose x3" with " x3" styled.
            giftName.setText(Html.fromHtml(easeGift.getGift_name() + "<span style='color:#FF3399; font-weight:bold'> x" + easeGift.getCount() + "</span>"));
            // The shown total is count multiplied by the per-gift diamond value, computed as a
            // decimal string by ClubUtils, e.g. 3 × 10 gives "30".
            String diamond = ClubUtils.multiplyDecimal(easeGift.getCount(), easeGift.getGift_diamond());
            giftDiamond.setText(diamond);
            // Status 1, 2 and 3 pick the unaccepted, accepted and returned icons; 0, the default,
            // and any other value hide it.
            int inviteStatus = message.getIntAttribute("message_invite_status", 0);
            if (inviteStatus == 1) {
                inviteStatusIcon.setVisibility(VISIBLE);
                ImageLoader.loadResourceImage(inviteStatusIcon, R.mipmap.icon_invite_gift_unaccept);
            } else if (inviteStatus == 2) {
                inviteStatusIcon.setVisibility(VISIBLE);
                ImageLoader.loadResourceImage(inviteStatusIcon, R.mipmap.icon_invite_gift_accepted);
            } else if (inviteStatus == 3) {
                inviteStatusIcon.setVisibility(VISIBLE);
                ImageLoader.loadResourceImage(inviteStatusIcon, R.mipmap.icon_invite_gift_return);
            } else {
                inviteStatusIcon.setVisibility(GONE);
            }
            // A non-empty cartoon URL replaces the status icon with the cartoon logo, whatever the
            // invite status chose above.
            if (!TextLengthUtils.isEmptyOrNull(easeGift.getCartoonUrl())) {
                inviteStatusIcon.setVisibility(VISIBLE);
                ImageLoader.loadResourceImage(inviteStatusIcon, R.mipmap.icon_gift_cartoon_logo);
            }
        } else if ("custom_tip".equals(msgType)) {
            // Tips show only the notice text and leave messageLayout hidden; unlike the text
            // branch, a missing text key throws a RuntimeException rather than showing an empty
            // view.
            noticeText.setVisibility(VISIBLE);
            try {
                noticeText.setText(messageContentJsonObj.getString("text"));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else if ("luckbox_result".equals(msgType)) {
            // luckbox_result is not in the early-return list above, so it guards against missing
            // JSON here.
            if (messageContentJsonObj == null) {
                return;
            }
            noticeText.setVisibility(VISIBLE);
            String isLuck = null;
            try {
                isLuck = messageContentJsonObj.getString("is_luck");
            } catch (JSONException e) {
            }
            // is_luck "1" builds the winning text with styled amount, "0" picks a
            // direction-specific consolation line, and any other value leaves the notice text
            // unchanged.
            if ("1".equals(isLuck)) {
                String number =null;
                try {
                    number =  messageContentJsonObj.getString("total_award");
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
                SpannableString spanString = null;
                String text;
                // 是自己发送的
                if (message.direct() == AdapterMessage.Direct.SEND) {
                    text = "中奖啦！获得" + number + "钻";
                } else {
                    text = "中奖啦！对方获得" + number + "钻，恭喜TA吧~";
                }
                spanString = new SpannableString(text);
                // Drawables start with empty bounds, so the intrinsic size must be set before
                // wrapping it in an ImageSpan or the icon would draw at zero size.
                Drawable _drawable2 = getResources().getDrawable(R.mipmap.club_icon_my_cashback_diamond_small);
                _drawable2.setBounds(0, 0, _drawable2.getIntrinsicWidth(), _drawable2.getIntrinsicHeight());
                ImageSpan span1 = new ImageSpan(_drawable2, ImageSpan.ALIGN_BOTTOM);
                // For total_award "50" on a sent message the text is 中奖啦！获得50钻; indexOf gives 6,
                // the colour span covers indices 6–7, and the image span covers index 8, drawing
                // the icon over the 钻 after the number.
                int startIndex = text.indexOf(number);
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB367")), startIndex,
                        startIndex + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(span1, startIndex + number.length(), startIndex + number.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                noticeText.setText(spanString);
            } else if ("0".equals(isLuck)) {
                if (message.direct() == AdapterMessage.Direct.SEND) {
                    noticeText.setText("未中奖，祝您好运。");
                } else {
                    noticeText.setText("未中奖，快去安慰一下吧~");
                }
            }
        } else if ("call_invite".equals(msgType)) {
            messageLayout.setVisibility(VISIBLE);
            String isVideo = null;
            try {
                isVideo = messageContentJsonObj.getString("is_video");
            } catch (JSONException e) {
            }
            // is_video "1" shows the video-call bubble and "0" the voice-call bubble; any other
            // value shows neither, and a missing text key in either branch throws.
            if ("1".equals(isVideo)) {
                //视频语音
                videoCallBubble.setVisibility(VISIBLE);
                try {
                    videoCallText.setText(messageContentJsonObj.getString("text"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            } else if ("0".equals(isVideo)) {
                callBubble.setVisibility(VISIBLE);
                //语音
                try {
                    callText.setText(messageContentJsonObj.getString("text"));
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        } else {
            // The fallback label is shown in the text bubble while messageLayout is not made
            // visible here.
            textBubble.setVisibility(VISIBLE);
            contentText.setText("未识别消息");
        }
    }

    @Override
    protected void onBindMessage(AdapterMessage message) {
        // CREATE and INPROGRESS look the same, with the spinner shown; only FAIL shows the status
        // icon, and other statuses change nothing.
        switch (message.status()) {
            case CREATE:
                showCreateState();
                break;
            case SUCCESS:
                showSuccessState();
                break;
            case FAIL:
                showFailState();
                break;
            case INPROGRESS:
                showInProgressState();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 更新ui消息状态
     */
    private void showCreateState() {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    private void showSuccessState() {
        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
    }

    private void showFailState() {
        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
    }

    private void showInProgressState() {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    /**
     * playVideoIcon and inviteStatusIcon are not reset here; the video and gift branches set their
     * visibility each time they run.
     */
    private void hideAllBubbles() {
        textBubble.setVisibility(GONE);
        imageBubble.setVisibility(GONE);
        videoBubble.setVisibility(GONE);
        giftBubble.setVisibility(GONE);
        diceIcon.setVisibility(GONE);
        noticeText.setVisibility(GONE);
        messageLayout.setVisibility(GONE);
        noticeText.setVisibility(GONE);
        callBubble.setVisibility(GONE);
        videoCallBubble.setVisibility(GONE);
        fingerIcon.setVisibility(GONE);
    }

    private void playDiceAnimation(int diceNumber, boolean hasAnimation, AdapterMessage.Direct direct) {
        // Faces 1 to 6 map to their images; any other number keeps the face-one image.
        int resId = R.mipmap.club_icon_message_chat_dice_one;
        switch (diceNumber) {
            case 1:
                resId = R.mipmap.club_icon_message_chat_dice_one;
                break;
            case 2:
                resId = R.mipmap.club_icon_message_chat_dice_two;
                break;
            case 3:
                resId = R.mipmap.club_icon_message_chat_dice_three;
                break;
            case 4:
                resId = R.mipmap.club_icon_message_chat_dice_four;
                break;
            case 5:
                resId = R.mipmap.club_icon_message_chat_dice_five;
                break;
            case 6:
                resId = R.mipmap.club_icon_message_chat_dice_six;
                break;
        }

        final int RES_ID = resId;

        // On the first showing the animated drawable runs for a fixed 1500 ms before the final
        // face is set; received messages post ChatAnimationEvent when it starts, sent ones only
        // after the face appears.
        if (hasAnimation == false) {
            if (message.direct() == AdapterMessage.Direct.RECEIVE) {
                EventBus.getDefault().post(new ChatAnimationEvent(message));
            }
            diceIcon.setImageResource(R.drawable.animation_dice_icon);
            // The cast holds only while animation_dice_icon is an animation-list drawable.
            final AnimationDrawable animation = (AnimationDrawable) diceIcon.getDrawable();
            animation.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animation.stop();
                    diceIcon.setImageResource(RES_ID);
                    if (message.direct() == AdapterMessage.Direct.SEND) {
                        EventBus.getDefault().post(new ChatAnimationEvent(message));
                    }
                }
            }, 1500);
        } else {
            diceIcon.setImageResource(RES_ID);
        }
    }

    private void playFingerAnimation(int fingerNumber, boolean hasAnimation, AdapterMessage.Direct direct) {
        int resId;
        // 1 is scissors and 2 is cloth; every other value, 0 included, falls to stone, and each
        // has a left or right image chosen by direction.
        switch (fingerNumber) {
            default://石头
                if (direct == AdapterMessage.Direct.SEND) {
                    resId = R.mipmap.club_icon_message_chat_bubble_fingerguessing_stone_r;
                } else {
                    resId = R.mipmap.club_icon_message_chat_bubble_fingerguessing_stone_l;
                }
                break;
            case 1://剪刀
                if (direct == AdapterMessage.Direct.SEND) {
                    resId = R.mipmap.club_icon_message_chat_bubble_fingerguessing_scissors_r;
                } else {
                    resId = R.mipmap.club_icon_message_chat_bubble_fingerguessing_scissors_l;
                }
                break;
            case 2://布
                if (direct == AdapterMessage.Direct.SEND) {
                    resId = R.mipmap.club_icon_message_chat_bubble_fingerguessing_cloth_r;
                } else {
                    resId = R.mipmap.club_icon_message_chat_bubble_fingerguessing_cloth_l;
                }
                break;
        }

        final int RES_ID = resId;

        if (hasAnimation == false) {
            fingerIcon.setImageResource(direct == AdapterMessage.Direct.SEND ?
                    R.drawable.animation_finger_icon_r : R.drawable.animation_finger_icon_l);
            final AnimationDrawable animation = (AnimationDrawable) fingerIcon.getDrawable();
            // Unlike the dice, the stop time is the summed frame durations, e.g. 10 frames of 100
            // ms give 1000 ms, so the stop comes after exactly one pass.
            int startDelayed = 0;
            for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                startDelayed += animation.getDuration(i);
            }
            if (message.direct() == AdapterMessage.Direct.RECEIVE) {
                EventBus.getDefault().post(new ChatAnimationEvent(message));
                animation.start();
            } else {
                //延迟200ms开始播放
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animation.start();
                    }
                }, 200);
                // Sent messages start 200 ms late, so the stop is pushed back by the same 200 ms
                // to keep one full pass.
                startDelayed += 200;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    animation.stop();
                    fingerIcon.setImageResource(RES_ID);
                    if (message.direct() == AdapterMessage.Direct.SEND) {
                        EventBus.getDefault().post(new ChatAnimationEvent(message));
                    }
                }
            }, startDelayed);
        } else {
            fingerIcon.setImageResource(RES_ID);
        }
    }

    /**
     * 调整图片大小
     */
    public void adjustMediaSize(float wh, ImageView image) {
        // Sizes the thumbnail in pixels from a width/height ratio, keeping the sides about 204 to
        // 510, with 405 for near-square ratios; a ratio of zero or less gives a 405 square.
        float imageLayoutW = 0F;
        float imageLayoutH = 0F;
        //长宽比 5:2以内
        if (wh <= 0) {
            //没有比例时 1:1
            imageLayoutW = 405;
            imageLayoutH = 405;
        } else {
            // Below 2:5 the box is fixed at 204×510; from 0.4 to 0.5 the width stays 204, e.g.
            // 0.45 gives height 204/0.45 ≈ 453.
            if (wh < 2 / 5F) {
                imageLayoutW = 204F;
                imageLayoutH = 510F;
            } else if (wh >= 2 / 5F && wh <= 0.5F) {
                imageLayoutW = 204F;
                imageLayoutH = 204 / wh;
            } else if (wh > 0.5F && wh < 1F) {
                imageLayoutW = 405 * wh;
                imageLayoutH = 405F;
            } else if (wh >= 1 && wh < 2) {
                imageLayoutW = 405F;
                imageLayoutH = 405 * (1 / wh);
            } else if (wh >= 2 && wh < 2.5) {
                imageLayoutW = 204 / (1 / wh);
                imageLayoutH = 204F;
            } else if (wh >= 2.5) {
                imageLayoutW = 510F;
                imageLayoutH = 204F;
            }
        }
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // The casts truncate, so 453.3 becomes 453.
        params.width = (int) imageLayoutW;
        params.height = (int) imageLayoutH;
        image.setLayoutParams(params);
    }

}
