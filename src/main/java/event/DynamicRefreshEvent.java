package event;

/**
 * A dynamic was published or changed; dynamic lists reload.
 */
public class DynamicRefreshEvent {
}
