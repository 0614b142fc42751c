package event;

/**
 * A chat card expired; screens that depend on cards recompute.
 */
public class CardExpiredEvent {
}
