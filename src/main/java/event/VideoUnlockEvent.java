package event;

/**
 * Video was unlocked.
 */
public class VideoUnlockEvent {
}
