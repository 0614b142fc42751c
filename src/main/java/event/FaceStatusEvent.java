/*
 * Carries a success flag and a message, both fixed at construction.
 */
package event;

/**
 * The face, avatar or community certification status changed.
 */
public class FaceStatusEvent {

    private boolean success;
    private String message;

    public FaceStatusEvent(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
