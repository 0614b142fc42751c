package event;

/**
 * The chat partner's user info changed.
 */
public class UserUpdateEvent {
}
