package event;

/**
 * A payment order was answered and the payment may still be pending.
 */
public class PayWaitEvent {
}
