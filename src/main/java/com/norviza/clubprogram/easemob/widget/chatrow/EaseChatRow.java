/*
 * Base Android view for one chat message row. The constructor has the subclass inflate its layout,
 * then looks up the shared child views by id and lets the subclass finish its own setup. Each time
 * the adapter hands the row a message, bind stores the message, position, listeners and style. It
 * then shows or hides the timestamp, binds the avatar, calls onSetupView and rewires the click
 * handlers. updateOnUiThread later posts onBindMessage to the activity's UI thread. Bubble and
 * status-icon clicks go first to the MessageListener, which can consume them, and otherwise fall
 * through to the ChatRowListener.
 */
package com.norviza.clubprogram.easemob.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.helper.ChatHelper;
import app.util.DateUtils;
import app.util.TextLengthUtils;

import com.google.gson.Gson;
import com.daltelix.chat.AdapterMessage;
import com.daltelix.easeui.model.styles.EaseMessageListItemStyle;
import com.daltelix.exceptions.AdapterException;
import com.daltelix.util.AdapterDateUtils;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.easemob.domain.EaseUser;
import com.norviza.clubprogram.easemob.widget.EaseChatMessageList;
import com.norviza.clubprogram.entiy.MessageBean;
import com.norviza.clubprogram.entiy.club.MemberData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.widget.AvatarFrameView;

import goodnight.not.club.R;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the four abstract hooks. The constructor casts the context to Activity, so a
 * row built with any other kind of Context throws ClassCastException.
 */
public abstract class EaseChatRow extends LinearLayout {
    protected EaseChatMessageList.MessageListener messageListener;
    protected Context context;
    protected LayoutInflater inflater;
    protected Activity activity;
    protected BaseAdapter adapter;
    protected List<MemberData> members;

    protected AdapterMessage message;
    protected int position;
    protected TextView timestampView;
    protected AvatarFrameView avatarView;
    protected View bubbleView;
    protected TextView deliveredView;
    protected TextView ackView;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    /**
     * Package-private, unlike the other views; clicking it shows a toast chosen by the message's
     * send_fail attribute.
     */
    ImageView selfStatusView;
    protected EaseMessageListItemStyle itemStyle;
    /**
     * When non-empty, this replaces the logged-in user's avatar on sent messages and the avatar
     * frame is dropped.
     */
    protected String myPubAvatar;
    /**
     * Only stored here; subclasses decide how to use it.
     */
    protected boolean showVipChatBG;

    /**
     * When false, received messages show the launcher icon instead of the sender's avatar.
     */
    protected boolean showAvatar = true;

    private ChatRowListener chatRowListener;

    /**
     * findViews runs inside this constructor, so a subclass's onInflateLayout and onInitViews
     * execute before that subclass's own constructor body and field initializers have run.
     */
    public EaseChatRow(Context context, AdapterMessage message, int position, BaseAdapter adapter, List<MemberData> members) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.members = members;
        activity = (Activity) context;
        inflater = LayoutInflater.from(context);
        findViews();
    }

    /**
     * The layout must be inflated before any findViewById call. Ids missing from a subclass layout
     * come back null, which is why every later use of these views is null-checked.
     */
    private void findViews() {
        onInflateLayout();
        timestampView = (TextView) findViewById(R.id.timestamp);
        avatarView = (AvatarFrameView) findViewById(R.id.iv_userhead);
        bubbleView = (View) findViewById(R.id.bubble);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statusView = (ImageView) findViewById(R.id.msg_status);
        ackView = (TextView) findViewById(R.id.tv_ack);
        deliveredView = (TextView) findViewById(R.id.tv_delivered);
        selfStatusView = ((ImageView) findViewById(R.id.self_msg_status));
        onInitViews();
    }

    /**
     * Runs on every bind and replaces the previous listeners. The anonymous handlers read the
     * message and listener fields at click time, so they act on whatever was bound last.
     */
    private void setClickListeners() {
        if (bubbleView != null) {
            bubbleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true return from onBubbleClick consumes the click; otherwise it falls
                    // through to chatRowListener.onItemClick.
                    if (messageListener != null && messageListener.onBubbleClick(message)) {
                        return;
                    }
                    if (chatRowListener != null) {
                        chatRowListener.onItemClick(message);
                    }
                }
            });

            bubbleView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    if (messageListener != null) {
                        messageListener.onMessageResend(message);
                    }
                    // Always reports the long press as handled, even with no listener, so no
                    // ordinary click follows it.
                    return true;
                }
            });
        }
        if (selfStatusView != null) {
            selfStatusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // send_fail defaults to 0 when the attribute is absent. Only the values 1 and
                    // 2 show a toast, each with its own text; any other value does nothing.
                    int failStatus = message.getExtIntAttribute("send_fail", 0);
                    if (failStatus == 1) {
                        Toast.makeText(context, "您的内容涉嫌违规，请重新编辑", Toast.LENGTH_SHORT).show();
                    } else if (failStatus == 2) {
                        Toast.makeText(context, "内容发送失败，请重新发送", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        if (statusView != null) {
            statusView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If onBubbleLongClick returns true, the resend callback is skipped.
                    if (messageListener != null && messageListener.onBubbleLongClick(message)) {
                        return;
                    }
                    if (chatRowListener != null) {
                        chatRowListener.onResendClick(message);
                    }
                }
            });
        }

        if (avatarView != null) {
            avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only received messages react, passing the sender id; tapping your own avatar
                    // does nothing.
                    if (messageListener != null && message.direct() != AdapterMessage.Direct.SEND) {
                        messageListener.onUsernameClick(message.getFrom());
                    }
                }
            });
            avatarView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unhandled.
                    return false;
                }
            });
        }
    }

    /**
     * show the timestamp and bind the avatar according to message and position
     */
    private void updateTimestampAndAvatar() {
        // The view is looked up again by id here, not taken from the timestampView field.
        TextView timeStampView = (TextView) findViewById(R.id.timestamp);
        if (timeStampView != null) {
            // The first row always shows its time. For position 3, the row compares with adapter
            // item 2; if the two times are close enough per AdapterDateUtils, the stamp is hidden.
            if (position == 0) {
                timeStampView.setText(DateUtils.format(new Date(message.getMsgTime())));
                timeStampView.setVisibility(View.VISIBLE);
            } else {
                // hide the time stamp if the message is close enough to the previous one
                AdapterMessage prevMessage = (AdapterMessage) adapter.getItem(position - 1);
                if (prevMessage != null && AdapterDateUtils.isCloseEnough(message.getMsgTime(), prevMessage.getMsgTime())) {
                    timeStampView.setVisibility(View.GONE);
                } else {
                    timeStampView.setText(DateUtils.format(new Date(message.getMsgTime())));
                    timeStampView.setVisibility(View.VISIBLE);
                }
            }
        }

        if (avatarView != null) {
            if (message.direct() == AdapterMessage.Direct.SEND) {
                UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                // With no public avatar set, the profile avatar is shown with its frame; otherwise
                // myPubAvatar is shown with a null frame.
                if (TextLengthUtils.isEmptyOrNull(myPubAvatar)) {
                    avatarView.bindAvatarWithFrame(userInfo.getAvatar(), userInfo.getAvatarFrame(), userInfo.getSex(), userInfo.getVip());
                } else {
                    avatarView.bindAvatarWithFrame(myPubAvatar, null, userInfo.getSex(), userInfo.getVip());
                }
            } else {
                if (showAvatar) {
                    String messageType;
                    try {
                        // A missing attribute throws AdapterException; falling back to "text"
                        // sends the message down the ordinary avatar path.
                        messageType = message.getStringAttribute("message_type");
                    } catch (AdapterException e) {
                        e.printStackTrace();
                        messageType = "text";
                    }
                    // Notice messages leave the avatar view untouched and skip the rest of the
                    // binding.
                    if (messageType.equals("notice_message")) {
                        return;
                    }
                    // Only one-to-one chats bind a sender avatar here; other chat types leave the
                    // view as it was.
                    if (message.getChatType() == AdapterMessage.ChatType.Chat) {
                        Map<String, MemberData> stringMemberDataMap = ChatHelper.getInstance().getMembers();
                        // The sender id is used as the map key after removing "co.user.", so
                        // "co.user.42" looks up "42".
                        MemberData d = stringMemberDataMap.get(message.getFrom().replace("co.user.", ""));
                        if (d != null) {
                            avatarView.bindAvatarWithFrame(d.getAvatar(), d.getAvatarFrame(), d.getSex(), d.getVip());
                        } else {
                            // For this type, the content attribute holds MessageBean JSON, and its
                            // message_userinfo field holds a second JSON string that is parsed as
                            // EaseUser; sex 1 and vip 0 are passed as fixed values.
                            if (messageType.equals("ETM_SendPm")) {
                                try {
                                    String messageJson = message.getStringAttribute("content");
                                    MessageBean easeUserBean = new Gson().fromJson(messageJson, MessageBean.class);
                                    String userInfoJson = easeUserBean.getMessage_userinfo();
                                    EaseUser easeUser = new Gson().fromJson(userInfoJson, EaseUser.class);
                                    avatarView.bindAvatarWithFrame(easeUser.getAvatar(), null, 1, 0);
                                } catch (AdapterException e) {
                                    e.printStackTrace();
                                    // A missing attribute falls back to the placeholder group
                                    // avatar resource.
                                    avatarView.bindAvatar(R.mipmap.club_icon_club_group_noatavar, null, 1, 0);
                                }

                            } else {
                                try {
                                    final String messageUserInfoJson = message.getStringAttribute("message_userinfo");
                                    EaseUser easeUser = new Gson().fromJson(messageUserInfoJson, EaseUser.class);
                                    avatarView.bindAvatarWithFrame(easeUser.getAvatar(), null, 1, 0);
                                } catch (AdapterException e) {
                                    e.printStackTrace();
                                    avatarView.bindAvatar(R.mipmap.club_icon_club_group_noatavar, null, 1, 0);

                                }
                            }
                        }
                    }

                } else {
                    avatarView.bindAvatar(R.mipmap.icon_launcher, null, 1, 0);
                }
            }
        }
    }

    /**
     * bind data to view
     */
    public void bind(AdapterMessage message, int position, EaseChatMessageList.MessageListener messageListener, ChatRowListener chatRowListener, EaseMessageListItemStyle itemStyle) {
        // Fields are assigned first so that updateTimestampAndAvatar and onSetupView see the new
        // message. Listeners are wired last, after the view is set up.
        this.message = message;
        this.position = position;
        this.messageListener = messageListener;
        this.chatRowListener = chatRowListener;
        this.itemStyle = itemStyle;

        updateTimestampAndAvatar();
        onSetupView();

        setClickListeners();
    }

    /**
     * refresh message on the UI thread
     */
    public void updateOnUiThread(final AdapterMessage message) {
        // The message passed in goes straight to onBindMessage and is not stored in the message
        // field, so click handlers still use the last bound message.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBindMessage(message);
            }
        });
    }

    protected abstract void onInflateLayout();

    protected abstract void onInitViews();

    protected abstract void onSetupView();

    /**
     * Binding Message Data
     */
    protected abstract void onBindMessage(AdapterMessage message);


    @Override
    protected void onDetachedFromWindow() {
        // Forwards the detach to the listener before the superclass handles it.
        chatRowListener.onDetachedFromWindow();

        super.onDetachedFromWindow();
    }

    public void setCanShowAvatar(boolean canShowAvatar) {
    }

    public void setMyPubAvatar(String avatar) {
        // Takes effect on the next bind, because the avatar is only rebound there.
        myPubAvatar = avatar;
    }

    public void setShowVipChatBG(boolean showVipChatBG) {
        // Takes effect only when subclass code reads it.
        this.showVipChatBG = showVipChatBG;
    }

    //公共点击事件 接口
    public static interface ChatRowListener {
        /**
         * Receives a bubble click only when the MessageListener did not consume it.
         */
        void onItemClick(AdapterMessage message);

        /**
         * Receives a status-icon click only when onBubbleLongClick did not return true.
         */
        void onResendClick(AdapterMessage message);

        /**
         * Called from the row's own onDetachedFromWindow.
         */
        void onDetachedFromWindow();
    }
}
