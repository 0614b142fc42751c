package event;

/**
 * A summon timed out.
 */
public class SummonTimeoutEvent {
}
