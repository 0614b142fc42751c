/*
 * Holds compile-time constants shared by the chat and call code: key names, string tags that
 * identify message kinds, and small integer codes for order content, gift-invite status and send
 * results. Every field is static final and set from a literal, so javac inlines each value into
 * the classes that use it. Editing one here therefore takes effect only after those classes are
 * recompiled.
 */
package com.daltelix.easeui;

public class EaseConstant {


    /**
     * Same string as MESSAGE_PERSON_CARD_USERID, so a value stored under either key is read back
     * through the other.
     */
    public static final String EXTRA_USER_ID = "userId";
    public static final int CHATTYPE_SINGLE = 1;
    public static final String EXTRA_CHAT_TYPE = "chatType";
    /**
     * The video-call tag is vd_call while MESSAGE_TYPE_CALL below is voice_call, so the two call
     * kinds stay distinct under any string comparison.
     */
    public static final String MESSAGE_TYPE_VIDEO_CALL = "vd_call";
    /**
     * Tags starting with ETM_ form one naming family among the message kinds; these mixed-case
     * strings must be reproduced exactly, including case, wherever they are matched.
     */
    public static final String MESSAGE_TYPE_VOICE_SUCCESS = "ETM_VoiceCheckSuccess";
    public static final String MESSAGE_TYPE_CALL_HANGUP_PHONE_IN = "call_hangup_phone_in";
    public static final String MESSAGE_TYPE_CALL_NO_DIAMOND = "call_no_diamond";
    public static final String MESSAGE_TYPE_CHAT_NO_DIAMOND = "chat_no_diamond";
    public static final String MESSAGE_TYPE_ETM_GETVOICEMATCH = "ETM_GetVoiceMatch";
    public static final String MESSAGE_TYPE_ETM_MatchChatOrder = "ETM_MatchChatOrder";
    public static final String MESSAGE_TYPE_ETM_VIDEO_CHAT_VIOLATION_MUTE = "ETM_VideoChatViolationMute";
    public static final String MESSAGE_TYPE_SEND_SUMMON_ORDER = "ETM_SendSummonOrder";
    public static final String MESSAGE_TYPE_ETM_SINGER_APPLY_SUCCESS = "ETM_SingerApplySuccess";
    public static final String MESSAGE_TYPE_ETM_SINGER_APPLY_DENY = "ETM_SingerApplyDeny";
    public static final String MESSAGE_TYPE_ETM_VIDEO_CHAT_ALERT = "ETM_VideoChatAlert";
    public static final String MESSAGE_TYPE_RECHARGE_SUCCESS = "ETM_rechargeSuccess";
    public static final String MESSAGE_PERSON_CARD_USERID = "userId";
    public static final String MESSAGE_CHAT_TYPE_ID = "chat_type_id";
    public static final String MESSAGE_CHAT_ORDER_CONTENT = "chat_order_content";
    public static final String MESSAGE_VOICE_ORDER_CONTENT = "voice_order_content";
    /**
     * Content-kind codes 1 to 3 for order messages; each is unique within the group, so an int
     * comparison tells text, voice and image apart.
     */
    public static final int ORDER_MESSAGE_TYPE_TEXT = 1;
    public static final int ORDER_MESSAGE_TYPE_VOICE = 2;
    public static final int ORDER_MESSAGE_TYPE_IMAGE = 3;
    public static final String MESSAGE_CONTENT = "message_content";
    public static final String MESSAGE_TYPE_VOICE_INTRO_FAIL = "ETM_VoiceIntroFail";
    /**
     * Several NEW_MSG_TYPE_ values equal an older MESSAGE_ constant: image, video, text, gift and
     * custom_tip each appear twice, and the dice and finger_guess content keys also repeat. A
     * string switch that used both names of one pair as case labels would not compile, because the
     * labels would be duplicates.
     */
    public static final String NEW_MSG_TYPE_IMAGE = "image";
    public static final String NEW_MSG_TYPE_VIDEO = "video";
    public static final String MESSAGE_PUB_ORDER_CONTENT = "pub_order_content";
    public static final String NEW_MESSAGE_CONTENT_INTERACTUIB_DICE = "interaction_dice";
    public static final String NEW_MESSAGE_CONTENT_FINGER = "finger_guess";
    /**
     * Unlike the other paired tags, the voice kind differs: msg_voice here versus voice in
     * NEW_MSG_TYPE_VOICE, so the two names are not interchangeable.
     */
    public static final String MESSAGE_TYPE_VOICE = "msg_voice";
    public static final String NEW_MSG_TYPE_VOICE = "voice";
    public static final String NEW_MSG_TYPE_TEXT = "text";
    public static final String NEW_MSG_TYPE_CALL_INVITE = "call_invite";
    public static final String NEW_MSG_TYPE_LUCKY_BOX_RESULT = "luckbox_result";
    public static final String MESSAGE_TYPE_CALL = "voice_call";
    public static final String MESSAGE_TYPE_PERSON_CARD = "person_card";
    public static final String MESSAGE_TYPE_GIFT = "gift";
    public static final String MESSAGE_TYPE_FINGER = "finger_guess";
    public static final String MESSAGE_TYPE_INTERACTUIB_DICE = "interaction_dice";
    public static final String MESSAGE_VIDEO = "video";
    public static final String MESSAGE_IMAGE = "image";
    public static final String MESSAGE_TYPE_TEXT = "text";
    public static final String MESSAGE_TYPE_NOTICE_MESSAGE = "notice_message";
    /**
     * MESSAGE_TYPE and NEW_MSG_TYPE hold the same key, message_type, so either name yields the
     * same key string.
     */
    public static final String MESSAGE_TYPE = "message_type";
    public static final String NEW_MSG_TYPE = "message_type";
    public static final String NEW_MSG_TYPE_CUSTOM_TIP = "custom_tip";
    public static final String MESSAGE_USERINFO = "message_userinfo";
    public static final String MESSAGE_OWNER_CONTENT = "content";
    public static final String MESSAGE_TYPE_CUSTOM_TIP = "custom_tip";
    public static final String MESSAGE_TYPE_CALL_CLOSE_NOTICE = "call_close_notice";
    public static final String MESSAGE_ACCOUNT_BLOCK = "ETM_AccountBlock";
    public static final String MESSAGE_TYPE_ETM_SEND_PM = "ETM_SendPm";
    public static final String MESSAGE_TYPE_ETM_UPDATE_SONG_DENY = "ETM_SingerUpdateSongDeny";
    public static final String MESSAGE_TYPE_ETM_VIDEO_CHECK_SUCCESS = "ETM_VideoCheckSuccess";
    public static final String MESSAGE_TYPE_ETM_VIDEO_CHAT_VIOLATION_OVER = "ETM_VideoChatViolationOver";
    public static final String MESSAGE_INVITE_GIFT_STATUS = "message_invite_status";
    /**
     * Invite-gift status codes 1 to 3, paired in name with the MESSAGE_INVITE_GIFT_STATUS key; no
     * code here uses 0, so a zero value matches none of the three states.
     */
    public static final int MESSAGE_INVITE_GIFT_STATUS_UNACCEPT = 1;
    public static final int MESSAGE_INVITE_GIFT_STATUS_ACCEPT = 2;
    public static final int MESSAGE_INVITE_GIFT_STATUS_REJECT = 3;
    public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";
    public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String MESSAGE_TYPE_REMOVE_FRIEND = "remove_friend";
    public static final String MESSAGE_TYPE_REMOVE_FRIEND_RECORD = "remove_pm_record";
    public static final String MESSAGE_TYPE_UPDATE_RED_POINT = "redpoint_update";
    public static final String MESSAGE_TYPE_UPDATE_USER_INFO = "userinfo_update";
    public static final String NEW_MSG_TYPE_GIFT = "gift";
    public static final String NEW_MSG_TYPE_SKILL = "skill";
    public static final String NOTICE_MESSAGE_TYPE = "notice_type";
    public static final String MESSAGE_TYPE_INTERACTIVE_NOTIFICATION = "interactive_notification";
    public static final String MESSAGE_PUB_QUIT = "quit_pub";
    public static final String MESSAGE_TYPE_COMMUNITY_SUCCESS = "ETM_CommunityCertificationSuccess";
    public static final String MESSAGE_TYPE_COMMUNITY_FAIL = "ETM_CommunityCertificationFail";
    public static final String MESSAGE_TYPE_VOICE_FAIL = "ETM_VoiceCheckFail";
    public static final String MESSAGE_TYPE_RANK_NOTICE = "ETM_RankNotice";
    public static final String MESSAGE_TYPE_PUB_OPEN_INVITE = "pub_open_invite";
    public static final String MESSAGE_TYPE_PUB_OPEN_REJECT = "pub_open_reject";
    public static final String MESSAGE_TYPE_PUB_OPEN_ACCEPT = "pub_open_accept";
    public static final String MESSAGE_TYPE_FACE_SUCCESS = "ETM_FaceCertificationSuccess";
    public static final String MESSAGE_TYPE_FACE_FAIL = "ETM_FaceCertificationFail";
    public static final String MESSAGE_TYPE_ETM_VIDEO_AVATAR_DENY = "ETM_VideoAvatarDeny";
    public static final String MESSAGE_TYPE_ETM_VIDEO_CHECK_DENY = "ETM_VideoCheckDeny";
    /**
     * Send-result codes start at 0, which the name marks as success, with 1 and 2 for the rule and
     * network failure cases.
     */
    public static final int MESSAGE_SEND_FAILED_SUCCESS = 0;
    public static final int MESSAGE_SEND_FAILED_WRONG_RULE = 1;
    public static final int MESSAGE_SEND_FAILED_WRONG_NET = 2;

}
