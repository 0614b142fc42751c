/*
 * The message list asks getViewType for a message's type and createProvider for its row builder,
 * with the adapter and position at hand; a 0 type or a null builder leaves the message to the
 * built-in rows.
 */
package app.chat.row;

import android.widget.BaseAdapter;

import com.daltelix.chat.AdapterMessage;

import chat.rows.MessageItemProvider;

/**
 * Supplies rows for message kinds beyond the built-in text and voice rows of the message list.
 * View types it reports must lie in 1..getViewTypeCount().
 */
public interface ChatRowProvider {

    /**
     * The row provider for this message, or null to use the built-in one.
     */
    MessageItemProvider createProvider(AdapterMessage message, int position, BaseAdapter adapter);

    /**
     * The view type of this message, or 0 when it is not one of this provider's.
     */
    int getViewType(AdapterMessage message);

    int getViewTypeCount();
}
