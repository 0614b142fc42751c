package event;

/**
 * The video call broke the rules: the microphone is muted and locked for a while.
 */
public class CallMuteEvent {
}
