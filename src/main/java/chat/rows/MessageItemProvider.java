/*
 * Base for chat row providers: subclasses supply the row view and, optionally, a click action. The
 * message list first calls createRow, which records the message and position and keeps the row
 * from createChatRow. Every later bindView reuses that row, pushes the userId and selectable
 * values set beforehand into it, binds with this provider as the row listener, and then runs
 * setupView. Because the provider is the listener, item clicks come back through onItemClick into
 * bindMessage.
 */
package chat.rows;

import android.content.Context;
import android.widget.BaseAdapter;

import com.daltelix.chat.AdapterMessage;
import com.daltelix.easeui.model.styles.EaseMessageListItemStyle;
import com.norviza.clubprogram.easemob.widget.EaseChatMessageList;
import com.norviza.clubprogram.easemob.widget.chatrow.EaseChatRow;

/**
 * Creates one message row and binds messages to it. The row reports its clicks back here:
 * a bubble click runs bindMessage, which the subclasses use for the row's action.
 */
public abstract class MessageItemProvider implements EaseChatRow.ChatRowListener {

    /**
     * Null until createRow runs; bindView dereferences it, so createRow must precede any bindView
     * on the same provider.
     */
    private EaseChatRow chatRow;
    private AdapterMessage message;
    private int position;
    /**
     * Defaults to true; this class only stores it and hands it back through isShowTimestamp.
     */
    private boolean showTimestamp = true;
    private String userId;
    private boolean selectable;

    /**
     * Builds the row view for this provider.
     */
    protected abstract EaseChatRow createChatRow(Context context, AdapterMessage message, int position, BaseAdapter adapter);

    /**
     * Builds and keeps this provider's row; the message list calls it once per row view.
     */
    public EaseChatRow createRow(Context context, AdapterMessage message, int position, BaseAdapter adapter) {
        this.message = message;
        this.position = position;
        chatRow = createChatRow(context, message, position, adapter);
        return chatRow;
    }

    /**
     * Binds a message to the row made by createChatRow, then lets the subclass set up its views.
     */
    public void bindView(AdapterMessage message, int position, EaseChatMessageList.MessageListener listener,
                         EaseMessageListItemStyle itemStyle) {
        // Overwrites the values recorded by createRow, so getMessage and getPosition always
        // reflect the latest bind.
        this.message = message;
        this.position = position;
        // The message list passes the pub avatar as its "userId" and the VIP voice skin flag as
        // "selectable".
        chatRow.setMyPubAvatar(userId);
        chatRow.setShowVipChatBG(selectable);
        // This provider is passed as the ChatRowListener, which is how a bubble click reaches
        // onItemClick below; setupView runs only after the row has been bound.
        chatRow.bind(message, position, listener, this, itemStyle);
        setupView(message);
    }

    /**
     * Hook run after each bind.
     */
    protected void setupView(AdapterMessage message) {
    }

    /**
     * The action of a bubble click on this row's message.
     */
    public void bindMessage(AdapterMessage adapterMessage) {
    }

    @Override
    public void onItemClick(AdapterMessage message) {
        // The only listener callback with behaviour; resend and detach are ignored unless a
        // subclass overrides them.
        bindMessage(message);
    }

    @Override
    public void onResendClick(AdapterMessage message) {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    public void setShowTimestamp(boolean showTimestamp) {
        this.showTimestamp = showTimestamp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    protected EaseChatRow getChatRow() {
        return chatRow;
    }

    protected AdapterMessage getMessage() {
        return message;
    }

    protected int getPosition() {
        return position;
    }

    protected boolean isShowTimestamp() {
        return showTimestamp;
    }
}
