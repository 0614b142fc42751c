/*
 * An immutable payload: the account is fixed in the constructor and read back through getAccount.
 */
package event;

/**
 * An Alipay account was bound; carries the account shown on the cash-out screen.
 */
public class AliPayAccountEvent {

    private String account;

    public AliPayAccountEvent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
