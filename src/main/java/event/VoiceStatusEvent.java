/*
 * Carries a success flag and a message, both fixed at construction.
 */
package event;

/**
 * The voice certification or voice intro status changed.
 */
public class VoiceStatusEvent {

    private boolean success;
    private String message;

    public VoiceStatusEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
