package event;

/**
 * A chat order was matched; the order list reloads.
 */
public class MatchChatOrderEvent {
}
