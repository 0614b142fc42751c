/*
 * Both values are fixed at construction; getAmount, getValue and getPrize all return the same
 * amount, and charmAddition has no getter.
 */
package app.event;

/**
 * A gift won from the luck pond; amount is the prize won.
 */
public class LuckPondEvent {

    private int charmAddition;
    private int amount;

    public LuckPondEvent(int charmAddition, int amount) {
        this.charmAddition = charmAddition;
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public int getValue() {
        return amount;
    }

    public int getPrize() {
        return amount;
    }
}
