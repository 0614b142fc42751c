package event;

/**
 * A reply to the word summon arrived.
 */
public class WordReplyEvent {
}
