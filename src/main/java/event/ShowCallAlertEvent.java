/*
 * setText stores the alert text in message, which getMessage returns; it stays null until set.
 */
package event;

/**
 * The server sent an alert to show during a call.
 */
public class ShowCallAlertEvent {

    private String message;

    public void setText(String text) {
        this.message = text;
    }

    public String getMessage() {
        return message;
    }
}
