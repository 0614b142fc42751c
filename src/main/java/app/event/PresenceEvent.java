package app.event;

/**
 * The chat partner's presence changed; assets are reloaded.
 */
public class PresenceEvent {
}
