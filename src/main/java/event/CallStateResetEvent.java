package event;

/**
 * The summon screen went back to idle.
 */
public class CallStateResetEvent {
}
