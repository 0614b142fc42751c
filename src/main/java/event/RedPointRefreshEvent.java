package event;

/**
 * The red points are to be recomputed from the stored list.
 */
public class RedPointRefreshEvent {
}
