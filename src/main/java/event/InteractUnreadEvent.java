package event;

/**
 * An interactive notification arrived; unread badges update.
 */
public class InteractUnreadEvent {
}
