/*
 * Carries a type code fixed at construction; the user id and message are filled in afterwards by
 * setters and stay null until then.
 */
package event;

/**
 * The state of a chat with one user changed; type tells what happened (3 balance too low,
 * 4 chat count, 5 content rejected, 8 send failed with message, 9 no chat card left ...).
 */
public class ChatStateEvent {

    private int type;
    private String userId;
    private String message;
    /**
     * Stays 0 unless something else assigns it; getChatCount and getCount both return it.
     */
    private int chatCount;

    /**
     * The type decides which of the other fields mean anything to a receiver.
     */
    public ChatStateEvent(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }

    public int getChatCount() {
        return chatCount;
    }

    public int getCount() {
        return chatCount;
    }
}
