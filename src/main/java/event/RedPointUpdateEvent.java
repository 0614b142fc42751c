package event;

/**
 * The server announced new red points.
 */
public class RedPointUpdateEvent {
}
