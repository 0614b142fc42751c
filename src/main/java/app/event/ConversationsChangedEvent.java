package app.event;

/**
 * The IM conversations changed; the unread count is recomputed.
 */
public class ConversationsChangedEvent {
}
