package event;

/**
 * A reply to the voice summon arrived.
 */
public class VoiceReplyEvent {
}
