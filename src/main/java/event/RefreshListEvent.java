/*
 * Names the user whose chat list is redrawn; the id stays null until setUserId is called.
 */
package event;

/**
 * The message list of the chat with a user is to be redrawn.
 */
public class RefreshListEvent {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
