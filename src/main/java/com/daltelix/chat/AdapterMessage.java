/*
 * Wraps one V2TIM message and reads from two separate JSON stores. The custom element payload is
 * parsed once in the constructor into content, which the attribute getters and getType read. The
 * message's local custom data string is parsed again on every ext get and rewritten on every ext
 * set. Direction, sender and receiver come from isSelf combined with AdapterClient's current user.
 * Chat type and status are fixed values.
 */
package com.daltelix.chat;

import com.daltelix.easeui.EaseConstant;
import com.daltelix.exceptions.AdapterException;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterMessage {

    /**
     * Every method dereferences this, so the wrapper cannot hold a null message.
     */
    private V2TIMMessage v2TIMMessage;

    // JSON payload of a custom message; null for other message kinds
    private JSONObject content;

    public AdapterMessage(V2TIMMessage v2TIMMessage) {
        this.v2TIMMessage =v2TIMMessage;
        init();
    }

    /**
     * The text becomes the bytes of a custom element. getBytes and the new String call in init
     * both use the default charset, so the text round-trips on the same device. If the text is a
     * JSON object, it becomes content.
     */
    public static AdapterMessage createSendMessage(String content) {
        V2TIMMessage v2TIMMessage = V2TIMManager.getMessageManager().createCustomMessage(content.getBytes());
        return new AdapterMessage(v2TIMMessage);
    }

    /**
     * Only custom elements are parsed. Other element types, and payloads that are not a valid JSON
     * object, leave content null, so the attribute getters return their defaults and getType
     * returns TXT.
     */
    private void init() {
        if(v2TIMMessage.getElemType()==V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem custom = v2TIMMessage.getCustomElem();
            String json = new String(custom.getData());
            try {
                content = new JSONObject(json);
            } catch (JSONException e) {
            }
        }
    }

    public Direct direct() {
        return v2TIMMessage.isSelf()?Direct.SEND:Direct.RECEIVE;
    }

    public ChatType getChatType() {
        return ChatType.Chat;
    }

    /**
     * The ext getters return defVal when there is no local data, when the data is not a JSON
     * object, or when the key is missing or cannot be converted. org.json converts strings: for
     * {"read":"true"} this returns true, while getExtIntAttribute on {"n":"x"} returns defVal.
     */
    public boolean getExtBooleanAttribute(String key, boolean defVal) {
        try {
            if(v2TIMMessage.getLocalCustomData()==null) {
                return defVal;
            }
            JSONObject jsonextMetadata = new JSONObject(v2TIMMessage.getLocalCustomData());
            return jsonextMetadata.getBoolean(key);
        } catch (JSONException e) {
        }
        return defVal;
    }

    public int getExtIntAttribute(String key, int defVal) {
        try {
            if(v2TIMMessage.getLocalCustomData()==null) {
                return defVal;
            }
            JSONObject jsonextMetadata = new JSONObject(v2TIMMessage.getLocalCustomData());
            return jsonextMetadata.getInt(key);
        } catch (JSONException e) {
        }
        return defVal;
    }

    public String getExtStringAttribute(String key, String defVal) {
        try {
            if(v2TIMMessage.getLocalCustomData()==null) {
                return defVal;
            }
            JSONObject jsonextMetadata = new JSONObject(v2TIMMessage.getLocalCustomData());
            return jsonextMetadata.getString(key);
        } catch (JSONException e) {
        }
        return defVal;
    }

    /**
     * For the user's own messages the sender comes from AdapterClient, which is null before any
     * login succeeds.
     */
    public String getFrom() {
        if(v2TIMMessage.isSelf()) {
            return AdapterClient.getInstance().getCurrentUser();
        }else {
            return v2TIMMessage.getSender();
        }
    }

    public int getIntAttribute(String key, int defVal) {
        if(content==null) {
            return defVal;
        }
        try {
            return content.getInt(key);
        } catch (JSONException e) {
        }
        return defVal;
    }

    public String getMsgId() {
        return v2TIMMessage.getMsgID();
    }

    /**
     * The SDK timestamp is in seconds, and the result is in milliseconds, e.g. 12 becomes 12000.
     * The multiplication is done in long.
     */
    public long getMsgTime() {
        return v2TIMMessage.getTimestamp()*1000;
    }

    public V2TIMMessage getSDKMsg() {
        return v2TIMMessage;
    }

    public String getStringAttribute(String key, String defVal) {
        if(content==null) {
            return defVal;
        }
        try {
            return content.getString(key);
        } catch (JSONException e) {
        }
        return defVal;
    }

    /**
     * This mirrors getFrom: the user's own messages go to the peer user id, and received messages
     * go to the current user.
     */
    public String getTo() {
        if(v2TIMMessage.isSelf()) {
            return v2TIMMessage.getUserID();
        }else {
            return AdapterClient.getInstance().getCurrentUser();
        }
    }

    /**
     * message_type "voice" maps to VOICE and the pub's commands (quit_pub, pub_open_*) to CMD. A
     * missing payload, a missing key, or any other value gives TXT.
     */
    public Type getType() {
        Type type=Type.TXT;
        try {
            // The one-argument getter throws AdapterException when content is null or the key is
            // missing; the catch below then leaves TXT.
            String messageType = getStringAttribute("message_type");
            if("voice".equals(messageType)) {
                type = Type.VOICE;
            } else if (EaseConstant.MESSAGE_PUB_QUIT.equals(messageType) || messageType.startsWith("pub_open_")) {
                type = Type.CMD;
            }
        } catch (AdapterException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * The new key is merged into the existing local data, and a put on an existing key overwrites
     * it. For example, {"a":1} plus ("b", true) becomes {"a":1,"b":true}. Existing data that is
     * not valid JSON is dropped, leaving only the new key. The message is rewritten only if
     * serialization succeeds.
     */
    public void setExtAttribute(String key, boolean val) {
        JSONObject json = new JSONObject();
        if(v2TIMMessage.getLocalCustomData()!=null) {
            try {
                json = new JSONObject(v2TIMMessage.getLocalCustomData());
            } catch (JSONException e) {
            }
        }
        String jsonStr = null;
        try {
            json = json.put(key, val);
            jsonStr = json.toString();
        } catch (JSONException e) {
        }
        if(jsonStr!=null) {
            v2TIMMessage.setLocalCustomData(jsonStr);
        }
    }

    /**
     * Same merge rules as the boolean overload.
     */
    public void setExtAttribute(String key, int val) {
        JSONObject json = new JSONObject();
        if(v2TIMMessage.getLocalCustomData()!=null) {
            try {
                json = new JSONObject(v2TIMMessage.getLocalCustomData());
            } catch (JSONException e) {
            }
        }
        String jsonStr = null;
        try {
            json = json.put(key, val);
            jsonStr = json.toString();
        } catch (JSONException e) {
        }
        if(jsonStr!=null) {
            v2TIMMessage.setLocalCustomData(jsonStr);
        }
    }

    /**
     * Same merge rules; with org.json, a null val removes the key instead of storing it.
     */
    public void setExtAttribute(String key, String val) {
        JSONObject json = new JSONObject();
        if(v2TIMMessage.getLocalCustomData()!=null) {
            try {
                json = new JSONObject(v2TIMMessage.getLocalCustomData());
            } catch (JSONException e) {
            }
        }
        String jsonStr = null;
        try {
            json = json.put(key, val);
            jsonStr = json.toString();
        } catch (JSONException e) {
        }
        if(jsonStr!=null) {
            v2TIMMessage.setLocalCustomData(jsonStr);
        }
    }

    /**
     * The status is not stored, so status() returns SUCCESS whatever is passed here.
     */
    public void setStatus(Status status) {
    }

    public Status status() {
        return Status.SUCCESS;
    }

    public enum ChatType {
        Chat,
        GroupChat,
        ChatRoom
    }

    public enum Direct {
        SEND,
        RECEIVE
    }

    public enum Status {
        SUCCESS,
        FAIL,
        INPROGRESS,
        CREATE
    }

    public enum Type {
        TXT,
        IMAGE,
        VIDEO,
        LOCATION,
        VOICE,
        FILE,
        CMD,
        CUSTOM,
        COMBINE
    }

    /**
     * Unlike the two-argument version, this throws instead of returning a default; getType relies
     * on this to fall back to TXT.
     */
    public String getStringAttribute(String key) throws AdapterException {
        if(content==null) {
            throw new AdapterException();
        }
        try {
            return content.getString(key);
        } catch (JSONException e) {
            throw new AdapterException();
        }
    }
}
