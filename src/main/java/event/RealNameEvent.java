package event;

/**
 * The ID card (real-name) certification succeeded.
 */
public class RealNameEvent {
}
