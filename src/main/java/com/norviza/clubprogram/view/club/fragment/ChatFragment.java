/*
 * Plugs into EaseChatFragment by registering itself as the ChatHost before the parent's
 * onActivityCreated runs. Its callbacks answer the parent: copyText opens a homepage,
 * getChatExtension adds no custom rows, selectMessage copies text to the clipboard, and playVoice
 * declines voice clicks.
 */
package com.norviza.clubprogram.view.club.fragment;

import android.content.ClipData;
import android.os.Bundle;

import app.chat.row.ChatRowProvider;
import app.util.JsonUtils;

import com.daltelix.chat.AdapterMessage;
import com.norviza.clubprogram.view.my.activity.UserHomepageActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The private chat screen of ChatActivity: EaseChatFragment with itself as its host, which opens
 * a user's homepage, copies a long-pressed text message and leaves voice bubbles to their row.
 */
public class ChatFragment extends EaseChatFragment implements EaseChatFragment.ChatHost {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before the parent's onActivityCreated, so anything the parent does there can already
        // reach the host.
        setChatHost(this);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Opens the homepage of the user with this id (with or without the "co.user." prefix).
     */
    @Override
    public void copyText(String userId) {
        if (getActivity() == null || userId == null) {
            return;
        }
        // Removing the prefix turns co.user.42 into 42, and a bare 42 passes unchanged; fromType
        // is inherited from the parent.
        UserHomepageActivity.startFrom(getActivity(), userId.replace("co.user.", ""), fromType);
    }

    /**
     * The built-in text and voice rows show every message kind.
     */
    @Override
    public ChatRowProvider getChatExtension() {
        return null;
    }

    /**
     * A long-pressed text message is copied to the clipboard.
     */
    @Override
    public void selectMessage(AdapterMessage message) {
        // A message with no type attribute counts as text. Other types, and a missing clipboard
        // manager, do nothing.
        if (!"text".equals(message.getStringAttribute("message_type", "text")) || clipboardManager == null) {
            return;
        }
        JSONObject content = null;
        try {
            // A parse failure is only logged, and content stays null when it is passed to
            // optString.
            content = new JSONObject(message.getStringAttribute("message_content", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String text = JsonUtils.optString(content, "text", "");
        // An empty text copies nothing and shows no toast.
        if (text.isEmpty()) {
            return;
        }
        clipboardManager.setPrimaryClip(ClipData.newPlainText("message", text));
        showToast("已复制");
    }

    /**
     * False lets the voice row play the message.
     */
    @Override
    public boolean playVoice(AdapterMessage message) {
        return false;
    }
}
