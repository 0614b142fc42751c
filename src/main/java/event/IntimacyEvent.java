/*
 * A mutable payload: the intimacy value and the user id are set separately, and until set they
 * read back as 0 and null.
 */
package event;

/**
 * The intimacy with a user changed.
 */
public class IntimacyEvent {

    private int intimacy;
    private String userId;

    public void setIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public String getUserId() {
        return userId;
    }
}
