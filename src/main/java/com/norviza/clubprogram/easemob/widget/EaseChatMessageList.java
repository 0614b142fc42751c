/*
 * Wraps a pull-to-refresh ListView for one chat conversation, inflating the layout and, in the
 * two-argument constructor, building a message item style from the XML attributes. setConversation
 * or setConversationWithTitle must be called first: it creates the MessageListAdapter for the
 * conversation, passes it the style, row provider and member list, attaches it and scrolls to the
 * bottom. Most other methods forward to that adapter and do nothing while it is null, but
 * refreshMessages, setMsgList and setVipChatBG have no such guard.
 */
package com.norviza.clubprogram.easemob.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.MessageListAdapter;

import app.chat.row.ChatRowProvider;

import com.daltelix.chat.AdapterMessage;
import com.daltelix.easeui.model.styles.EaseMessageListItemStyle;
import com.norviza.clubprogram.entiy.club.MemberData;

import goodnight.not.club.R;

import java.util.List;

public class EaseChatMessageList extends RelativeLayout
{
    protected Context context;
    protected int chatType;
    protected String conversationId;

    /**
     * Null until setConversationWithTitle runs; replaced on every later call.
     */
    protected MessageListAdapter adapter;

    protected SwipeRefreshLayout swipeLayout;
    protected ListView listView;
    protected EaseMessageListItemStyle itemStyle;

    public EaseChatMessageList(Context context)
    {
        super(context);
        init(context);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Attributes are read before init so itemStyle already exists when a conversation later
        // creates the adapter.
        initAttributes(context, attrs);
        init(context);
    }

    /**
     * defStyle is ignored; behaves like the two-argument constructor.
     */
    public EaseChatMessageList(Context context, AttributeSet attrs, int defStyle)
    {
        this(context, attrs);
    }

    private void init(Context context)
    {
        this.context = context;
        // Inflates into this view; the two ids looked up next must exist in that layout.
        LayoutInflater.from(context).inflate(R.layout.ease_chat_message_list, this);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.chat_swipe_layout);
        listView = (ListView) findViewById(R.id.list);
    }

    public void setConversation(String conversationId, int chatType, ChatRowProvider customChatRowProvider,
                                List<MemberData> memberDataList)
    {
        // Same as the titled variant with no head portrait URL.
        setConversationWithTitle(conversationId, chatType, customChatRowProvider, memberDataList, null);
    }

    public void setConversationWithTitle(String conversationId, int chatType,
                                         ChatRowProvider customChatRowProvider, List<MemberData> memberDataList, String userHeadPortraitUrl)
    {
        this.chatType = chatType;
        this.conversationId = conversationId;

        // A new adapter replaces any earlier one, so a listener set through setItemClickListener
        // before this call is not carried over and has to be set again.
        adapter = new MessageListAdapter(context, conversationId, chatType, listView, memberDataList);

        // itemStyle is still null here if the one-argument constructor was used.
        adapter.setItemStyle(itemStyle);
        adapter.setUserId(userHeadPortraitUrl);

        adapter.setItemProvider(customChatRowProvider);

        listView.setAdapter(adapter);
        // Scrolls to the newest message once the adapter is attached.
        refreshAdapter();
    }

    protected void initAttributes(Context context, AttributeSet attrs)
    {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EaseChatMessageList);

        EaseMessageListItemStyle.Builder itemStyleBuilder = new EaseMessageListItemStyle.Builder();

        // Defaults apply when the attribute is absent: avatar shown, nickname hidden.
        itemStyleBuilder.showAvatar(ta.getBoolean(2, true))
                .showUserNick(ta.getBoolean(3, false))
                .myBubbleBg(ta.getDrawable(0))
                .otherBuddleBg(ta.getDrawable(0));
        itemStyle = itemStyleBuilder.build();
        // Recycled only after build, since the builder received values read from ta.
        ta.recycle();
    }

    public void refreshMessages()
    {
        // No null check: calling this before a conversation is set throws a NullPointerException.
        adapter.notifyDataSetChanged();
    }

    public void setPosition(int position)
    {
        if (adapter != null)
        {
            adapter.scrollToPositionDelayed(position);
        }
    }

    public void refreshAdapter()
    {
        if (adapter != null)
        {
            adapter.scrollToBottomDelayed();
        }
    }

    /**
     * Redraws the list and scrolls to the newest message.
     */
    public void refreshSelectLast()
    {
        if (adapter != null)
        {
            // The data change is posted before the delayed scroll so the scroll targets the
            // redrawn list.
            adapter.notifyDataSetChanged();
            adapter.scrollToBottomDelayed();
        }
    }

    /**
     * Redraws the list and scrolls to the given position, e.g. the first message that was on top
     * before older ones were put in front of it.
     */
    public void refreshSeekTo(int position)
    {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
            adapter.scrollToPositionDelayed(position);
        }
    }

    public ListView getListView()
    {
        return listView;
    }

    /**
     * 获取刷新控件
     */
    public SwipeRefreshLayout getSwipeRefreshLayout()
    {
        return swipeLayout;
    }

    public void clearMessages()
    {
        if (adapter != null)
        {
            // Only cancels a delayed scroll still queued in the adapter; with no adapter it does
            // nothing.
            adapter.cancelPendingScroll();
        }
    }

    public void setCanShowAvatar(boolean show)
    {
    }

    public void setCustomChatRowProvider(ChatRowProvider rowProvider)
    {
        if (adapter != null)
        {
            // Affects only the current adapter; a later setConversation installs the provider
            // passed to it instead.
            adapter.setItemProvider(rowProvider);
        }
    }

    public void setItemClickListener(MessageListener listener)
    {
        if (adapter != null)
        {
            adapter.setListener(listener);
        }
    }

    // 重新刷新聊天界面
    public void setMsgList(List<AdapterMessage> emMessage)
    {
        // Requires a conversation to be set first, since adapter is used without a null check.
        adapter.setMessages(emMessage);
    }

    public void setShowUserNick(boolean showUserNick)
    {
        // Requires itemStyle, which only the two-argument constructor builds.
        itemStyle.setShowUserNick(showUserNick);
    }

    public void setVipChatBG(boolean isSend)
    {
        // Requires the adapter to exist; the flag is passed straight to setSelectable.
        adapter.setSelectable(isSend);
    }

    /**
     * Implemented by the screen using this list and handed to the adapter through
     * setItemClickListener.
     */
    public interface MessageListener
    {
        void onAvatarClick(AdapterMessage message);

        void onUsernameClick(String username);

        boolean onBubbleClick(AdapterMessage message);

        void onMessageResend(AdapterMessage message);

        boolean onBubbleLongClick(AdapterMessage message);
    }
}
