/*
 * Carries one action string, fixed at construction, that tells receivers whether the payment
 * succeeded.
 */
package event;

/**
 * Result of a payment (or a paid check): action is ACTION_PAY_RESULT_BROADCAST_SUCCESS or _FAIL.
 */
public class PayEvent {

    private String action;

    public PayEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
