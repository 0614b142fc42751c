package event;

/**
 * A summon was requested.
 */
public class SummonRequestEvent {
}
