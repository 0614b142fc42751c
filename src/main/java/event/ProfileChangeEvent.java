package event;

/**
 * The profile of a user changed.
 */
public class ProfileChangeEvent {
}
