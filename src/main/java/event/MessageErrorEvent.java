/*
 * A mutable payload: the user id and the server's reason are set by setters and stay null until
 * set.
 */
package event;

/**
 * Sending a chat message to a user failed; message holds the server's reason.
 */
public class MessageErrorEvent {

    private String userId;
    private String message;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }
}
