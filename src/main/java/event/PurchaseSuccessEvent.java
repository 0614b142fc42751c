package event;

/**
 * A purchase (e.g. an avatar frame) succeeded, or the server asks for a user info update.
 */
public class PurchaseSuccessEvent {
}
