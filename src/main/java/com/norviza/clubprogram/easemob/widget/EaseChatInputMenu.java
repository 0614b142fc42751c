/*
 * A LinearLayout that builds its three rows in code when init is called: the PrimaryMenu for
 * typing or voice, a row of equally weighted function items, and a hidden extra panel. The view
 * decides almost nothing itself; clicks, touches and text changes go to the one
 * ChatInputMenuListener, and a null listener makes most items do nothing. init must run before any
 * other method, since the setters and panel methods use the views it creates. Voice mode and the
 * locked state live in PrimaryMenu, while the extra panel's visibility is the only state kept
 * here.
 */
package com.norviza.clubprogram.easemob.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ClubUtils;

import com.daltelix.easeui.domain.EaseEmojicon;

/**
 * Input bar of the chat screens: a primary row (voice/keyboard switch, text box or press-to-speak
 * button, send), a row of functions (call, video, game, gift, photo, more) and the "more" panel
 * with the dice and finger-guess skills. Every action goes to the ChatInputMenuListener, which
 * decides whether it may happen.
 */
public class EaseChatInputMenu extends LinearLayout {

    private PrimaryMenu primaryMenu;
    private LinearLayout extendMenu;
    private TextView freeView;
    private TextView voiceItem;
    private TextView videoItem;
    private TextView gameItem;
    private ChatInputMenuListener listener;
    /**
     * Guards init, so a second call does not add a second set of rows.
     */
    private boolean inited;
    private int chatType;
    private String conversationId;

    public EaseChatInputMenu(Context context) {
        super(context);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the menu's views; later calls do nothing.
     */
    public void init() {
        if (inited) {
            return;
        }
        inited = true;
        setOrientation(VERTICAL);
        primaryMenu = new PrimaryMenu(getContext());
        addView(primaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout functionBar = new LinearLayout(getContext());
        functionBar.setOrientation(HORIZONTAL);
        functionBar.setGravity(Gravity.CENTER_VERTICAL);
        // The free-chat mark has no click handler and starts hidden; setFreeViewShow shows and
        // hides it.
        freeView = newItem(functionBar, "免费聊天", null);
        freeView.setVisibility(GONE);
        voiceItem = newItem(functionBar, "语音", v -> {
            if (listener != null) {
                listener.onCallClicked();
            }
        });
        videoItem = newItem(functionBar, "视频", v -> {
            if (listener != null) {
                listener.onVideoClicked();
            }
        });
        gameItem = newItem(functionBar, "游戏", v -> {
            if (listener != null) {
                listener.onGameClicked();
            }
        });
        newItem(functionBar, "礼物", v -> {
            if (listener != null) {
                listener.onGiftClicked();
            }
        });
        newItem(functionBar, "图片", v -> {
            if (listener != null) {
                listener.onPhotoClicked();
            }
        });
        // The toggle reads extendMenu only when clicked, by which time init has assigned it a few
        // lines below; a click any earlier would meet a null field.
        newItem(functionBar, "更多", v -> extendMenu.setVisibility(extendMenu.getVisibility() == VISIBLE ? GONE : VISIBLE));
        addView(functionBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        extendMenu = new LinearLayout(getContext());
        extendMenu.setOrientation(HORIZONTAL);
        extendMenu.setVisibility(GONE);
        // Both skills close the panel before telling the listener, so the panel is hidden even
        // when the listener opens another screen.
        newItem(extendMenu, "骰子", v -> {
            hideExtendMenu();
            if (listener != null) {
                listener.onDiceClicked();
            }
        });
        newItem(extendMenu, "猜拳", v -> {
            hideExtendMenu();
            if (listener != null) {
                listener.onFingerClicked();
            }
        });
        addView(extendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds one padded, centred label. Width 0 with weight 1 makes the items share the row
     * equally, and GONE items hand their share to the rest: the function row shares its width in
     * sixths while the free mark is hidden, and in fifths once the video item is hidden too.
     */
    private TextView newItem(LinearLayout parent, String label, OnClickListener onClick) {
        TextView item = new TextView(getContext());
        int padding = ClubUtils.dpToPx(getContext(), 8);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setText(label);
        // With a null handler the item is left not clickable.
        if (onClick != null) {
            item.setOnClickListener(onClick);
        }
        parent.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return item;
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /**
     * The conversation the menu types into.
     */
    public void setChatInfo(int chatType, String conversationId) {
        this.chatType = chatType;
        this.conversationId = conversationId;
    }

    public PrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    /**
     * The voice call button's icon; -1 hides the button.
     */
    public void setVoiceIcon(int resId) {
        setItemIcon(voiceItem, resId);
    }

    public void setVideoIcon(int resId) {
        setItemIcon(videoItem, resId);
    }

    public void setGameIcon(int resId) {
        setItemIcon(gameItem, resId);
    }

    private void setItemIcon(TextView item, int resId) {
        // -1 is the hide signal; any other value is taken as a drawable id and shown above the
        // label, and a hidden item becomes visible again.
        if (resId == -1) {
            item.setVisibility(GONE);
            return;
        }
        item.setVisibility(VISIBLE);
        item.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    /**
     * Shows or hides the free-chat mark.
     */
    public void setFreeViewShow(boolean show) {
        freeView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * While the guide is shown the text and voice input are locked and the functions (gift and
     * the others) are the way on; type is the guide's kind.
     */
    public void showGuideMenu(boolean show, int type) {
        // Locking also forces keyboard mode, as PrimaryMenu.setLocked does; showing the guide
        // closes the extra panel, but hiding it does not reopen the panel.
        primaryMenu.setLocked(show);
        if (show) {
            extendMenu.setVisibility(GONE);
        }
    }

    public void hideExtendMenu() {
        extendMenu.setVisibility(GONE);
    }

    /**
     * Back to the empty keyboard input with every panel closed.
     */
    public void resetMenu() {
        // Clearing the text also fires onTyping for the removal, so the listener sees the box
        // empty.
        primaryMenu.getEditText().setText("");
        primaryMenu.setVoiceMode(false);
        primaryMenu.setLocked(false);
        hideExtendMenu();
    }

    /**
     * Closes the "more" panel if it is open. Returns true when there was nothing to close, so the
     * screen may go back.
     */
    public boolean onBackPressed() {
        if (extendMenu.getVisibility() == VISIBLE) {
            hideExtendMenu();
            return false;
        }
        return true;
    }

    /**
     * The primary row: the voice/keyboard switch, the text box (or the press-to-speak button in
     * voice mode) and the send button.
     */
    public class PrimaryMenu extends LinearLayout {
        private final EditText editText;
        private final TextView modeButton;
        private final TextView speakButton;
        private final TextView sendButton;
        /**
         * True while the press-to-speak button replaces the text box; it changes only through
         * setVoiceMode.
         */
        private boolean voiceMode;

        PrimaryMenu(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            int padding = ClubUtils.dpToPx(context, 8);

            modeButton = new TextView(context);
            modeButton.setPadding(padding, padding, padding, padding);
            modeButton.setText("语音");
            modeButton.setOnClickListener(v -> {
                // Going back to the keyboard needs no consent, but entering voice mode asks the
                // listener first; with no listener it is allowed.
                if (voiceMode) {
                    setVoiceMode(false);
                } else if (listener == null || listener.onVoiceBtnClicked()) {
                    setVoiceMode(true);
                }
            });
            addView(modeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            editText = new EditText(context);
            editText.setHint("说点什么吧");
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (listener != null) {
                        // Fires on every edit, including the clearing done by send and by
                        // resetMenu.
                        listener.onTyping(s, start, before, count);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            speakButton = new TextView(context);
            speakButton.setGravity(Gravity.CENTER);
            speakButton.setPadding(padding, padding, padding, padding);
            speakButton.setText("按住 说话");
            speakButton.setVisibility(GONE);
            speakButton.setOnTouchListener((v, event) -> {
                // The label follows the finger whatever the listener answers, and ACTION_CANCEL
                // restores it too, for example when a parent takes over the gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    speakButton.setText("松开 结束");
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    speakButton.setText("按住 说话");
                }
                // The return value steers the gesture: if it is false on ACTION_DOWN, this view
                // gets no further events of that touch.
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            });
            addView(speakButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            sendButton = new TextView(context);
            sendButton.setPadding(padding, padding, padding, padding);
            sendButton.setText("发送");
            sendButton.setOnClickListener(v -> {
                // The box is cleared before the listener runs, and the content is passed on as
                // typed, even empty or blank; the listener decides whether to send it.
                String content = editText.getText().toString();
                editText.setText("");
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            });
            addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        public EditText getEditText() {
            return editText;
        }

        /**
         * The text box and send button trade places with the speak button; entering voice mode
         * also hides the soft keyboard, while leaving it does not show the keyboard.
         */
        void setVoiceMode(boolean voice) {
            voiceMode = voice;
            modeButton.setText(voice ? "键盘" : "语音");
            editText.setVisibility(voice ? GONE : VISIBLE);
            sendButton.setVisibility(voice ? GONE : VISIBLE);
            speakButton.setVisibility(voice ? VISIBLE : GONE);
            if (voice) {
                ClubUtils.hideKeyboard(editText, getContext());
            }
        }

        void setLocked(boolean locked) {
            // Locking leaves voice mode first, so the speak button is hidden rather than disabled;
            // unlocking keeps keyboard mode and does not restore voice mode.
            if (locked) {
                setVoiceMode(false);
            }
            modeButton.setEnabled(!locked);
            editText.setEnabled(!locked);
            sendButton.setEnabled(!locked);
        }
    }

    /**
     * Everything the menu reports or asks about; the two boolean methods are the only places where
     * the listener can veto or consume an action.
     */
    public interface ChatInputMenuListener {
        void onTyping(CharSequence s, int start, int before, int count);

        void onSendMessage(String content);

        void onBigExpressionClicked(EaseEmojicon emojicon);

        /**
         * Touches on the press-to-speak button; the recorder view handles them.
         */
        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

        /**
         * Asked before switching to voice input; false keeps the keyboard input.
         */
        boolean onVoiceBtnClicked();

        void onCallClicked();

        void onVideoClicked();

        void onGameClicked();

        void onGiftClicked();

        void onPhotoClicked();

        void onDiceClicked();

        void onFingerClicked();
    }
}
