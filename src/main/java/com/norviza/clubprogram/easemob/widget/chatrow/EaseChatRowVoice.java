/*
 * Renders a voice-message row: onSetupView reads the url from the message_content JSON, takes its
 * duration query parameter as whole seconds, widens the bubble in proportion and shows the
 * send-failure marker for outgoing messages. The play animation is run by the public
 * startVoiceAnimation and stopVoiceAnimation, which share the voiceAnimation field. onSetupView
 * starts it again when VoicePlayer reports this message as the one playing, so the animation shows
 * when the row is set up during playback.
 */
package com.norviza.clubprogram.easemob.widget.chatrow;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ClubUtils;

import com.daltelix.chat.AdapterMessage;
import com.norviza.clubprogram.entiy.club.MemberData;

import goodnight.not.club.R;

import java.util.List;

import voice.VoicePlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息
 *
 */
public class EaseChatRowVoice extends EaseChatRow{
	
	private RelativeLayout bubbleLayout;
    private TextView lengthText;
    private ImageView voiceIcon;
    private AnimationDrawable voiceAnimation;

	public EaseChatRowVoice(Context context, AdapterMessage message, int position, BaseAdapter adapter, List<MemberData> groupData) {
		super(context, message, position, adapter, groupData);
	}

	@Override
	protected void onInflateLayout() {
		inflater.inflate(
                message.direct() == AdapterMessage.Direct.RECEIVE ?
                        R.layout.ease_row_received_voice : R.layout.ease_row_sent_voice, this);
	}

	@Override
	protected void onInitViews() {
		bubbleLayout = (RelativeLayout) findViewById(R.id.bubble);
		voiceIcon = (ImageView) findViewById(R.id.iv_voice);
		lengthText = (TextView) findViewById(R.id.tv_length);
	}

	@Override
	protected void onSetupView() {
		if (message.direct() == AdapterMessage.Direct.SEND) {
            bubbleLayout.setBackgroundResource(R.drawable.ease_chatfrom_send_bg);
        } else {
            bubbleLayout.setBackgroundResource(R.drawable.ease_chatfrom_receive_bg);
        }
		JSONObject voiceJsonObject = null;
	    try {
	        voiceJsonObject = new JSONObject(message.getStringAttribute("message_content", ""));
        } catch (JSONException e1) {
        }
	    
	    Uri voiceUrl = null;
        try {
            voiceUrl = Uri.parse(voiceJsonObject.getString("url"));
        } catch (JSONException e) {
        
        }
        
        String duration = voiceUrl.getQueryParameter("duration");
        int length = 0;
        try {
            // A missing or non-integer duration stays 0 and hides the length label.
            length = Integer.parseInt(duration);
        } catch (Exception e) {

        }

        if (length > 0) {
             String dscl = "";
            int lengthDp = 0;//使用dp设置最短长度
            // voice_type "1" sets a 56 dp minimum for the extra width and adds the #搭讪# prefix to
            // the label.
            if(message.getStringAttribute("voice_type", "0").equals("1")) {
                lengthDp = ClubUtils.dpToPx(context, 56);
                dscl = "#搭讪# ";
            }
            lengthText.setText(dscl + length + "\"");
            lengthText.setVisibility(View.VISIBLE);

            // The extra width grows 2.5 dp per second, e.g. a 10 s clip adds 25 dp, so the bubble
            // is 60 dp + 25 dp; both operands of max are already pixels.
            int maxWidth = ClubUtils.dpToPx(context, (int)(length * 2.5));
            lengthDp = Math.max(maxWidth, lengthDp);
            bubbleLayout.getLayoutParams().width = ClubUtils.dpToPx(context, 60) + lengthDp;
            bubbleLayout.requestLayout();
        } else {
        	// INVISIBLE rather than GONE keeps the label's space in the layout.
        	lengthText.setVisibility(View.INVISIBLE);
        }

		if (message.direct() == AdapterMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_other_voice_three);
        } else {
            voiceIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_my_voice_three);
        }

		if (message.direct() == AdapterMessage.Direct.SEND) {
            if (message.getExtIntAttribute("send_fail", 0) == 0) {
                selfStatusView.setVisibility(GONE);
            } else {
                selfStatusView.setVisibility(VISIBLE);
            }
        }
		VoicePlayer voicePlayer = VoicePlayer.getInstance(getContext());
        // Only the row whose message id matches the player's current id animates.
        if(voicePlayer.isPlaying() && message.getMsgId().equals(voicePlayer.getCurrentPlayingId())) {
        	startVoiceAnimation();
        }
	}

	@Override
	protected void onBindMessage(AdapterMessage message) {
	}


	/**
     * 开始播放音频动画
     */
    public void startVoiceAnimation() {
        if(message.direct() == AdapterMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.anim.voice_from_icon);
        } else {
            voiceIcon.setImageResource(R.anim.voice_to_icon);
        }
        // The cast holds only while both anim resources are animation-list drawables; the
        // reference is kept so stopVoiceAnimation can stop it.
        voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
        voiceAnimation.start();
    }

    /**
     * 停止播放音频动画
     */
    public void stopVoiceAnimation() {
        // voiceAnimation is null until the first start; the icon is still reset to the static
        // image onSetupView uses.
        if (voiceAnimation != null) {
            voiceAnimation.stop();
        }
        if(message.direct() == AdapterMessage.Direct.RECEIVE) {
            voiceIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_other_voice_three);
        } else {
            voiceIcon.setImageResource(R.mipmap.club_icon_club_chat_bubble_my_voice_three);

        }
    }

}
