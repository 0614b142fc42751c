package event;

/**
 * Asks the list screens behind the publish and detail screens to close or refresh.
 */
public class CloseActivityEvent {
}
