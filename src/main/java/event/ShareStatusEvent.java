package event;

/**
 * The share status changed; the share rows are redrawn.
 */
public class ShareStatusEvent {
}
