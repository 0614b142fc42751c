/*
 * Wraps the raw result map of a payment call. parseResult must run before getResultStatus, which
 * returns null until then.
 */
package app.pay;

import java.util.Map;

/**
 * Result of an Alipay payV2 call; its resultStatus is "9000" when the order was paid.
 */
public class PayResult {

    /**
     * Kept as passed in and may be null, which parseResult tolerates.
     */
    private final Map<String, String> rawResult;

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * Reads resultStatus from the map; a missing map or key leaves it null.
     */
    public void parseResult() {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
