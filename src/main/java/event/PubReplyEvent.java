package event;

/**
 * A reply to the pub summon arrived.
 */
public class PubReplyEvent {
}
