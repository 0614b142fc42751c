/*
 * Adapts a list of chat messages to ListView rows, delegating each row's creation and binding to a
 * per-type row provider that is kept in the row view's tag for reuse. An optional ChatRowProvider
 * set by setItemProvider takes precedence over the built-in text and voice providers, and its view
 * types are shifted above the built-in range. Settings such as the timestamp flag, user id,
 * selectable flag, listener and style are stored here and pushed into the provider on every
 * getView. Delayed scroll requests go through a Handler, so repeated requests collapse into one.
 */
package app.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.chat.row.ChatRowProvider;
import chat.rows.MessageItemProvider;
import chat.rows.TextChatRowProvider;
import chat.rows.VoiceChatRowProvider;

import com.daltelix.chat.AdapterMessage;
import com.daltelix.easeui.model.styles.EaseMessageListItemStyle;
import com.norviza.clubprogram.easemob.widget.EaseChatMessageList;
import com.norviza.clubprogram.entiy.club.MemberData;

import java.util.List;

/**
 * message adapter
 *
 */
public class MessageListAdapter extends BaseAdapter{

    private Context context;
    List<AdapterMessage> messages = null;
    private ChatRowProvider itemProvider;
    private EaseChatMessageList.MessageListener listener;
    private EaseMessageListItemStyle itemStyle;
    private List<MemberData> members;

    /**
     * 是否显示时间戳
     */
    private boolean showTimestamp = true;
    private String userId = null;

    private boolean selectable = false;

    private ListView listView;
    private String chatId;
    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * adapter. Message 1 jumps to the last row and message 2 jumps to the row in arg1.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Guards against an empty or unset list, where size() - 1 would be -1.
                    if (messages != null && messages.size() > 0) {
                        listView.setSelection(messages.size() - 1);
                    }
                    break;
                case 2:
                    listView.setSelection(msg.arg1);
                    break;
            }
        }
    };

    public MessageListAdapter(Context context, String chatId, int chatType, ListView listView,List<MemberData> members) {
        this.context = context;
        this.listView = listView;
        this.chatId = chatId;
        this.members=members;
    }

    protected MessageItemProvider createItemProvider(AdapterMessage message,int position) {
        MessageItemProvider itemProvider = null;
        // A custom provider is used whenever it returns a non-null provider for this message.
        // Otherwise only TXT and VOICE get a built-in provider, and any other type leaves the
        // result null.
        if(this.itemProvider != null && this.itemProvider.createProvider(message,position,this) != null ){
            itemProvider =  this.itemProvider.createProvider(message,position,this);
        }else{
            switch (message.getType()) {
                case TXT:
                    itemProvider =  new TextChatRowProvider(members);
                    break;
                case VOICE:
                    itemProvider =  new VoiceChatRowProvider(members);
                    break;
            }
        }

        return itemProvider;
    }

    /**
     * 获取item数
     */
    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * 获取指定位置的消息
     */
    @Override
    public  AdapterMessage  getItem(int position) {
        // Returns null for an unset list or a position past the end, and the callers check for
        // that.
        if (messages != null && position < messages.size()) {
            return messages.get(position);
        }

        return null;
    }

    public void scrollToPositionDelayed(int to) {
        // Drops any earlier pending jump so that only the latest target fires, 100 ms after the
        // last call.
        handler.removeMessages(2);
        Message m = new Message();
        m.what = 2;
        m.arg1 = to;
        handler.sendMessageDelayed(m, 100);
    }

    public void scrollToBottomDelayed() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 100);

    }
    public void cancelPendingScroll() {
        if (handler != null) {
            // A null token removes every pending message, which covers both the jump to bottom and
            // the jump to a position.
            handler.removeCallbacksAndMessages(null);
        }
    }
    public void setItemProvider(ChatRowProvider itemProvider) {
        this.itemProvider = itemProvider;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 获取item类型
     */
    @Override
    public int getItemViewType(int position) {
    	AdapterMessage message = getItem(position);
        if(message == null){
            return -1;
        }
        // Custom view types start at 14, just above the built-in numbers. For example, a provider
        // type of 1 becomes 14 and a type of 2 becomes 15. A provider type of 0 or below falls
        // through to the built-in mapping.
        if (itemProvider != null && itemProvider.getViewType(message)>0)
            return itemProvider.getViewType(message)+13;

        if (message.getType() == AdapterMessage.Type.TXT) {
            return message.direct() == AdapterMessage.Direct.RECEIVE ? 0 : 1;
        } else if (message.getType() == AdapterMessage.Type.IMAGE) {
            return message.direct() == AdapterMessage.Direct.RECEIVE ? 5 : 2;
        } else if (message.getType() == AdapterMessage.Type.VOICE) {
            return message.direct() == AdapterMessage.Direct.RECEIVE ? 7 : 6;
        } else if (message.getType() == AdapterMessage.Type.VIDEO) {
            return message.direct() == AdapterMessage.Direct.RECEIVE ? 9 : 8;
        }
        // -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so these rows are kept out of the
        // ListView's recycle pool.
        return -1;// invalid
    }

    @SuppressLint("NewApi")
	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        AdapterMessage message = getItem(position);
        MessageItemProvider itemProvider;
        if(null  == convertView){
            itemProvider = createItemProvider(message,position);
            convertView = itemProvider.createRow(context, message, position, this);
            convertView.setTag(itemProvider);
        }else{
            // A recycled view comes from a row with the same view type, so the provider stored in
            // its tag matches this message's kind.
            itemProvider = (MessageItemProvider) convertView.getTag();
        }
        // These values are pushed on every bind, so reused rows also pick up any setting that
        // changed since the row was created.
        itemProvider.setShowTimestamp(showTimestamp);
        itemProvider.setUserId(userId);
        itemProvider.setSelectable(selectable);
        itemProvider.bindView(message,position,listener,itemStyle);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value that getItemViewType can return. For example, a provider count of
        // 2 gives 16, so the shifted types 14 and 15 stay in range.
        if (itemProvider != null && itemProvider.getViewTypeCount()>0)
            return itemProvider.getViewTypeCount()+14;
        return 14;
    }
    public void setListener(EaseChatMessageList.MessageListener listener) {
        this.listener = listener;
    }

    public void setItemStyle(EaseMessageListItemStyle itemStyle) {
        this.itemStyle = itemStyle;
    }

    public void setMessages(List<AdapterMessage> messages) {
        // Keeps the caller's list itself rather than a copy. Later changes to that list reach the
        // rows only after another notifyDataSetChanged.
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

}
