package event;

/**
 * The server announced a new system configuration.
 */
public class SysConfigUpdateEvent {
}
