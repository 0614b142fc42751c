package event;

/**
 * Singing was unlocked.
 */
public class SingUnlockEvent {
}
