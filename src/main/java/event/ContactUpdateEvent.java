package event;

/**
 * The contact list changed and is reloaded.
 */
public class ContactUpdateEvent {
}
