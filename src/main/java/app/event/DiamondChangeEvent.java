/*
 * Both values are fixed at construction; amount stays the text it was given, with no parsing here.
 */
package app.event;

/**
 * The diamond balance changed by amount: type 2 subtracts, any other type adds.
 */
public class DiamondChangeEvent {

    private int type;
    private String amount;

    public DiamondChangeEvent(int type, String amount) {
        this.type = type;
        this.amount = amount;
    }

    public int getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }
}
