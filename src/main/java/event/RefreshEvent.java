package event;

/**
 * Asks the message lists to refresh.
 */
public class RefreshEvent {
}
