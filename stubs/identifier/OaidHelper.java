package identifier;

import android.content.Context;

/**
 * Stand-in for the device-identifier SDK's OAID helper (vendor not identifiable). No OAID
 * provider (MSA service) exists on this machine: it is reported as unsupported, and a fetch
 * reports an error through its callback.
 */
public class OaidHelper {

    public static boolean isSupported(Context context) {
        return false;
    }

    public static void fetchOaid(Context context, OaidCallback callback) {
        if (callback != null) {
            callback.onError(new UnsupportedOperationException("OAID is not available on this device"));
        }
    }
}
