/*
 * Builds chat messages whose whole payload is one JSON string and stores them locally through the
 * chat client's chat manager. Each create method fills a body with message_type, usually
 * send_time, a message_content object and message_userinfo. It then wraps the body with
 * AdapterMessage.createSendMessage and, for most types, sets a send_fail ext attribute. The send
 * methods first fill a missing EaseUser from ChatHelper's member map via buildEaseUser. They then
 * call a create method and hand the result to saveMessage, which prefixes both ids with co.user.
 * before storing.
 */
package app.chat.message;

import app.util.JsonUtils;

import com.google.gson.Gson;
import com.daltelix.chat.AdapterClient;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.easeui.EaseConstant;
import com.daltelix.wrapper.AdapterValueCallback;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.easemob.domain.EaseUser;
import com.norviza.clubprogram.entiy.club.GiftTemplateData;
import com.norviza.clubprogram.entiy.club.MemberData;

import app.chat.helper.ChatHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessages {

    /**
     * Resolves a chat id to an EaseUser from ChatHelper's member map, returning null when the
     * member is not in that map.
     */
    public static EaseUser buildEaseUser(String userId) {

        // replace removes every occurrence, so both co.user.42 and 42 look up key 42; a null
        // userId throws NullPointerException here.
        String id = userId.replace("co.user.", "");

        MemberData data = ChatHelper.getInstance().getMembers().get(id);
        if (data == null) {
            return null;
        }
        // Sex, vip and charm level go through String.valueOf, because EaseUser takes them as
        // strings.
        return new EaseUser(id,
                data.getNickname(),
                String.valueOf(data.getSex()),
                data.getAvatar(),
                String.valueOf(data.getVip()),
                String.valueOf(data.getCharmLevel()), "0");
    }


    /**
     * Reads the text field from the JSON held in the message_content string attribute, leaving the
     * fallback to defaultText to JsonUtils.optString.
     */
    public static String getMessageText(AdapterMessage message, String defaultText) {
        JSONObject obj = null;
        try {
            // If parsing throws, the exception is swallowed and obj stays null, which is passed on
            // to optString unchanged.
            obj = new JSONObject(message.getStringAttribute("message_content", ""));
        } catch (JSONException e) {

        }
        return JsonUtils.optString(obj, "text", defaultText);
    }

    /**
     * Wraps the caller's content as a cmd message; unlike the other builders it adds no send_time,
     * no message_userinfo and no send_fail attribute.
     */
    public static AdapterMessage createCmdMessage(JSONObject content) {

        String messageBody = null;
        JSONObject body = new JSONObject();
        try {
            body.put("message_type", "cmd");
            body.put("message_content", content);
            messageBody = body.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // If building the body threw, messageBody is still null here and createSendMessage
        // receives null; the same holds in every builder below.
        return AdapterMessage.createSendMessage(messageBody);
    }


    /**
     * Builds a call_invite message, resolving a missing user from remoteId before it is
     * serialised.
     */
    public static AdapterMessage createCallInviteMessage(String remoteId, int connentType, String
            conversationId, EaseUser user) {

        if (user == null) {
            user = buildEaseUser(remoteId);
        }


        String messageBody = null;
        JSONObject body = new JSONObject();
        try {
            body.put("message_type", "call_invite");
            // send_time is the current epoch time in milliseconds written as a decimal string, as
            // in every builder that sets it.
            body.put("send_time", String.valueOf(System.currentTimeMillis()));
            JSONObject content = new JSONObject();
            // The conversation id travels under text, and connentType is stringified under
            // is_video, e.g. 1 becomes "1".
            content.put("text", conversationId);
            content.put("is_video", String.valueOf(connentType));
            body.put("message_content", content);
            // message_userinfo holds the Gson JSON of the user as a string value inside the body,
            // not as a nested object; a null user serialises as the text null.
            body.put("message_userinfo", new Gson().toJson(user));
            messageBody = body.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        AdapterMessage message = AdapterMessage.createSendMessage(messageBody);

        // Marks the message with EaseConstant.MESSAGE_SEND_FAILED_SUCCESS under send_fail, whereas
        // createMediaMessage and createTextMessage take this value from the caller.
        message.setExtAttribute("send_fail", EaseConstant.MESSAGE_SEND_FAILED_SUCCESS);

        return message;
    }

    /**
     * Builds a custom_tip message without send_time or send_fail; the user is used as given, so
     * callers resolve it first, as sendCustomTip does.
     */
    public static AdapterMessage createCustomTipMessage(String tip, EaseUser user) {
        String messageBody = null;
        JSONObject body = new JSONObject();
        try {
            body.put("message_type", "custom_tip");
            JSONObject content = new JSONObject();
            content.put("text", tip);
            body.put("message_content", content);
            body.put("message_userinfo", new Gson().toJson(user));
            messageBody = body.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AdapterMessage.createSendMessage(messageBody);
    }

    /**
     * Builds a gift message from a template; gift must not be null, since its getters are called
     * directly.
     */
    public static AdapterMessage createGiftMessage(GiftTemplateData gift, int count, EaseUser user
    ) {
        String messageBody = null;
        JSONObject body = new JSONObject();
        try {
            body.put("message_type", "gift");
            body.put("send_time", String.valueOf(System.currentTimeMillis()));
            JSONObject content = new JSONObject();
            // Count and diamond value are stored as strings, e.g. count 3 becomes "3"; the
            // animation url goes under the camel-case key cartoonUrl, while the other keys use
            // underscores.
            content.put("count", String.valueOf(count));
            content.put("gift_diamond", String.valueOf(gift.getDiamond()));
            content.put("gift_name", gift.getName());
            content.put("gift_url", gift.getLogo());
            content.put("cartoonUrl", gift.getCartoonUrl());
            body.put("message_content", content);
            body.put("message_userinfo", new Gson().toJson(user));
            messageBody = body.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdapterMessage message = AdapterMessage.createSendMessage(messageBody);
        message.setExtAttribute("send_fail", EaseConstant.MESSAGE_SEND_FAILED_SUCCESS);
        return message;
    }

    /**
     * Builds an image or video message; sendFail is stored as given under the send_fail attribute.
     */
    public static AdapterMessage createMediaMessage(boolean isImage, String url, String thumbnail,
                                                    int sendFail, EaseUser user) {

        String messageBody = null;
        JSONObject body = new JSONObject();
        try {
            body.put("message_type", isImage ? "image" : "video");
            body.put("send_time", String.valueOf(System.currentTimeMillis()));
            JSONObject content = new JSONObject();
            content.put("url", url);
            // The thumbnail is stored under the key online, next to the full url.
            content.put("online", thumbnail);
            body.put("message_content", content);
            body.put("message_userinfo", new Gson().toJson(user));
            messageBody = body.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AdapterMessage message = AdapterMessage.createSendMessage(messageBody);
        message.setExtAttribute("send_fail", sendFail);
        return message;


    }


    /**
     * Builds a luckbox_result message; isLuck is encoded as "1" or "0", and the room number is
     * carried under text.
     */
    public static AdapterMessage createLuckBoxResultMessage(boolean isLuck, String roomNumber,
                                                            String
                                                            totalAward, EaseUser user) {


        String messageBody = null;
        JSONObject body = new JSONObject();
        try {
            body.put("message_type", "luckbox_result");
            body.put("send_time", String.valueOf(System.currentTimeMillis()));
            JSONObject content = new JSONObject();
            content.put("total_award", totalAward);
            content.put("is_luck", (isLuck ? "1" : "0"));
            content.put("text", roomNumber);
            body.put("message_content", content);
            body.put("message_userinfo", new Gson().toJson(user));
            messageBody = body.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdapterMessage message = AdapterMessage.createSendMessage(messageBody);
        message.setExtAttribute("send_fail", EaseConstant.MESSAGE_SEND_FAILED_SUCCESS);
        return message;


    }

    /**
     * Builds a skill message around the caller's content object, which goes into the body as is
     * rather than being wrapped in a text field.
     */
    public static AdapterMessage createSkillMessage(String userId, JSONObject content, EaseUser user) {
        if (user == null) {
            user = buildEaseUser(userId);
        }

        String messageBody = null;
        JSONObject body = new JSONObject();
        try {
            body.put("message_type", "skill");
            body.put("send_time", String.valueOf(System.currentTimeMillis()));
            body.put("message_content", content);
            body.put("message_userinfo", new Gson().toJson(user));
            messageBody = body.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdapterMessage message = AdapterMessage.createSendMessage(messageBody);
        message.setExtAttribute("send_fail", EaseConstant.MESSAGE_SEND_FAILED_SUCCESS);
        return message;
    }

    /**
     * Builds a text message with a caller-chosen send_fail value, resolving a missing user from
     * remoteUserId.
     */
    public static AdapterMessage createTextMessage(String remoteUserId, String text, int sendFail,
                                                   EaseUser user) {

        if (user == null) {
            user = buildEaseUser(remoteUserId);
        }

        String messageBody = null;
        JSONObject body = new JSONObject();
        try {
            body.put("message_type", "text");
            body.put("send_time", String.valueOf(System.currentTimeMillis()));
            JSONObject content = new JSONObject();
            content.put("text", text);
            body.put("message_content", content);
            body.put("message_userinfo", new Gson().toJson(user));
            messageBody = body.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AdapterMessage message = AdapterMessage.createSendMessage(messageBody);
        message.setExtAttribute("send_fail", sendFail);
        return message;
    }

    /**
     * Builds a voice message carrying both the remote url and the local file path.
     */
    public static AdapterMessage createVoiceMessage(String remoteUserId, String url, String
            localPath, int duration, EaseUser user) {

        if (user == null) {
            user = buildEaseUser(remoteUserId);
        }

        String messageBody = null;
        JSONObject body = new JSONObject();
        try {
            body.put("message_type", "voice");
            body.put("send_time", String.valueOf(System.currentTimeMillis()));
            JSONObject content = new JSONObject();
            content.put("url", url);
            content.put("local_path", localPath);
            // The duration argument is stringified under the key voice_type, e.g. 12 becomes "12".
            content.put("voice_type", String.valueOf(duration));
            body.put("message_content", content);
            body.put("message_userinfo", new Gson().toJson(user));
            messageBody = body.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AdapterMessage message = AdapterMessage.createSendMessage(messageBody);
        message.setExtAttribute("send_fail", EaseConstant.MESSAGE_SEND_FAILED_SUCCESS);
        return message;
    }

    /**
     * Builds a custom tip for toUserId and stores it with the application's user as sender.
     */
    public static void sendCustomTip(String toUserId, String tip, AdapterValueCallback<AdapterMessage> valueCallback,
                                     EaseUser user) {


        if (user == null) {
            user = buildEaseUser(toUserId);
        }

        AdapterMessage message = createCustomTipMessage(tip, user);
        saveMessage(message, toUserId, MyApplication.getInstance().getUserInfo().getUserId(),
                valueCallback);
    }

    public static void sendGift(GiftTemplateData gift, int count, String toUserId, AdapterValueCallback<AdapterMessage> valueCallback,
                                EaseUser user) {

        if (user == null) {
            user = buildEaseUser(toUserId);
        }


        AdapterMessage message = createGiftMessage(gift, count, user);
        saveMessage(message, toUserId, MyApplication.getInstance().getUserInfo().getUserId(),
                valueCallback);
    }


    /**
     * Stores a luck box result from the application's user to toUserId with no callback, so the
     * outcome of the save is not reported to any caller.
     */
    public static void sendLuckBoxResult(boolean isLuck, String toUserId, String roomNumber,
                                         String totalAward, EaseUser user) {

        if (user == null) {
            user = buildEaseUser(toUserId);
        }


        AdapterMessage message = createLuckBoxResultMessage(isLuck, roomNumber, totalAward, user);
        saveMessage(message, toUserId, MyApplication.getInstance().getUserInfo().getUserId(),
                null);
    }

    // Stores the message locally; both ids are normalised to carry the "co.user." prefix.
    public static void saveMessage(AdapterMessage message, String to, String from, AdapterValueCallback<AdapterMessage> valueCallback) {
        // createSendMessage results are passed straight in, so a null message is dropped here
        // without invoking valueCallback.
        if (message == null) {
            return;
        }

        // to is stripped of every prefix and then prefixed once, while from is only prefixed when
        // the prefix appears nowhere in it; e.g. to 42 becomes co.user.42 and from co.user.7 is
        // kept as is. A null to or from throws NullPointerException.
        to = to.replace("co.user.", "");


        if (!to.contains("co.user.")) {
            to = "co.user." + to;
        }


        if (!from.contains("co.user.")) {
            from = "co.user." + from;
        }


        // The chat manager receives ids in to, from order; the callback, which may be null, is
        // passed through unchanged.
        AdapterClient.getInstance().chatManager().saveMessage(message, to, from, valueCallback);

    }

    /**
     * Stores a text with the application's user as to and remoteUserId as from, the reverse of
     * sendTextWithSendFail, so the message is recorded as coming from the remote user.
     */
    public static void sendText(String remoteUserId, String text, AdapterValueCallback<AdapterMessage> callback, EaseUser sender) {
        if (sender == null) {
            sender = buildEaseUser(remoteUserId);
        }


        AdapterMessage message = createTextMessage(remoteUserId, text, EaseConstant.MESSAGE_SEND_FAILED_SUCCESS, sender);
        saveMessage(message, MyApplication.getInstance().getUserInfo().getUserId(),
                remoteUserId, callback);

    }


    /**
     * Stores an image or video from the application's user to remoteUserId, carrying the caller's
     * send_fail value.
     */
    public static void sendMedia(boolean isImage, String remoteUserId, String url,
                                 String thumbnail, int sendfail,
                                 AdapterValueCallback<AdapterMessage> callback, EaseUser sender) {
        if (sender == null) {
            sender = buildEaseUser(remoteUserId);
        }


        AdapterMessage message = createMediaMessage(isImage, url, thumbnail,
                sendfail, sender);
        saveMessage(message, remoteUserId,
                MyApplication.getInstance().getUserInfo().getUserId(), callback);
    }

    public static void sendMediaDefault(boolean isImage, String remoteUserId, String url,
                                        String thumbnail,
                                        AdapterValueCallback<AdapterMessage> callback,
                                        EaseUser sender) {
        // Uses a send_fail of 0, whereas sendTextDefault uses
        // EaseConstant.MESSAGE_SEND_FAILED_SUCCESS.
        sendMedia(isImage, remoteUserId, url, thumbnail, 0, callback, sender);
    }


    public static void sendTextWithSendFail(String remoteUserId, String text, int sendFail,
                                            AdapterValueCallback<AdapterMessage> callback,
                                            EaseUser sender) {
        if (sender == null) {
            sender = buildEaseUser(remoteUserId);
        }


        AdapterMessage message = createTextMessage(remoteUserId, text, sendFail,
                sender);
        saveMessage(message, remoteUserId,
                MyApplication.getInstance().getUserInfo().getUserId(), callback);
    }


    public static void sendTextDefault(String remoteUserId, String text,
                                       AdapterValueCallback<AdapterMessage> callback,
                                       EaseUser sender) {
        // The sender is resolved here already; if that lookup still yields null,
        // sendTextWithSendFail repeats it.
        sendTextWithSendFail(remoteUserId, text, EaseConstant.MESSAGE_SEND_FAILED_SUCCESS, callback,
                sender == null ? buildEaseUser(remoteUserId) : sender);
    }

    /**
     * Stores a voice message from the application's user to remoteUserId; the duration ends up as
     * voice_type.
     */
    public static void sendVoice(String url, String localPath, String
            remoteUserId, int duration, AdapterValueCallback<AdapterMessage> callback,
                                 EaseUser sender)
    {


        if (sender == null) {
            sender = buildEaseUser(remoteUserId);
        }


        AdapterMessage message = createVoiceMessage(remoteUserId, url, localPath,
                duration, sender);
        saveMessage(message, remoteUserId,
                MyApplication.getInstance().getUserInfo().getUserId(), callback);

    }


    public static void sendVoiceDefault(String url, String localPath, String
            remoteUserId, AdapterValueCallback<AdapterMessage> callback, EaseUser sender) {
        // Passes a duration of 0, so voice_type is "0".
        sendVoice(url, localPath, remoteUserId, 0, callback, sender);

    }
}
