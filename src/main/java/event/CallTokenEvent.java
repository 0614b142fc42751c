/*
 * Carries a token type and a user id, both fixed at construction.
 */
package event;

/**
 * An accost or call used up a token; the remaining count is redrawn.
 */
public class CallTokenEvent {

    private int type;
    private String userId;

    public CallTokenEvent(int type, String userId) {
        this.type = type;
        this.userId = userId;
    }
}
