/*
 * Static chat helpers: a connectivity check through ConnectivityManager, and a factory for
 * big-expression messages with JSON text bodies.
 */
package com.daltelix.easeui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltelix.chat.AdapterMessage;
import com.daltelix.easeui.EaseConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat helpers: network state and expression messages.
 */
public class EaseCommonUtils {

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager, or with no active network, the device counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A text message showing "[name]", marked as a big expression with its identity code.
     */
    public static AdapterMessage createExpressionMessage(String toChatUsername, String expressionName, String identityCode) {
        // The body is a JSON object whose type key says text and whose content is a nested object
        // with the bracketed name; for example, the name smile gives the text [smile].
        JSONObject body = new JSONObject();
        try {
            body.put(EaseConstant.MESSAGE_TYPE, EaseConstant.MESSAGE_TYPE_TEXT);
            body.put(EaseConstant.MESSAGE_CONTENT, new JSONObject().put("text", "[" + expressionName + "]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdapterMessage message = AdapterMessage.createSendMessage(body.toString());
        message.setExtAttribute(EaseConstant.MESSAGE_ATTR_IS_BIG_EXPRESSION, true);
        // A null identity code leaves the attribute out instead of storing null, while the
        // big-expression flag is always set.
        if (identityCode != null) {
            message.setExtAttribute(EaseConstant.MESSAGE_ATTR_EXPRESSION_ID, identityCode);
        }
        return message;
    }
}
