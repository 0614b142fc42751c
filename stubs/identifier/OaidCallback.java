package identifier;

/**
 * Stand-in for the device-identifier SDK's OAID callback (vendor not identifiable).
 */
public interface OaidCallback {

    void onSuccess(String oaid);

    void onError(Exception e);
}
