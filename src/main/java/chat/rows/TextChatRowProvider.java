/*
 * Supplies the chat row for text messages: createChatRow builds an EaseChatRowText that receives
 * the member list given to the constructor, while setupView does nothing and bindMessage only
 * defers to MessageItemProvider.
 */
package chat.rows;

import android.content.Context;
import android.widget.BaseAdapter;

import com.daltelix.chat.AdapterMessage;
import com.norviza.clubprogram.easemob.widget.chatrow.EaseChatRow;
import com.norviza.clubprogram.easemob.widget.chatrow.EaseChatRowText;
import com.norviza.clubprogram.entiy.club.MemberData;

import java.util.List;

/**
 * Text message 显示
 */
public class TextChatRowProvider extends MessageItemProvider {

    /**
     * Stored as passed in, not copied, and handed to each row that createChatRow builds.
     */
    private List<MemberData> members;

    public TextChatRowProvider(List<MemberData> members) {
        this.members = members;
    }

    @Override
    protected void setupView(AdapterMessage message) {
    }

    @Override
    public void bindMessage(AdapterMessage adapterMessage) {
        super.bindMessage(adapterMessage);
    }

    @Override
    protected EaseChatRow createChatRow(Context context, AdapterMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowText(context, message, position, adapter, members);
    }

}
