package event;

/**
 * A gift was sent; gift lists reload.
 */
public class GiftSentEvent {
}
