package event;

/**
 * New version data was loaded and stored.
 */
public class VersionUpdateEvent {
}
