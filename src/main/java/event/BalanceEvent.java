/*
 * A mutable payload: setDiamond stores into balance, which getBalance returns, and it stays null
 * until set.
 */
package event;

/**
 * The diamond balance was reloaded; carries the new balance.
 */
public class BalanceEvent {

    private String balance;

    public void setDiamond(String diamond) {
        this.balance = diamond;
    }

    public String getBalance() {
        return balance;
    }
}
