/*
 * Carries a logout flag that is fixed in the constructor.
 */
package event;

/**
 * The running call is to be hung up (e.g. on logout).
 */
public class CallEndEvent {

    private boolean logout;

    public CallEndEvent(boolean logout) {
        this.logout = logout;
    }
}
