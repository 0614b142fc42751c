package identifier;

import android.content.Context;

/**
 * Stand-in for the device-identifier SDK's IMEI helper (vendor not identifiable). The SDK reads
 * the IMEI through the phone service, which this machine does not have: it answers null (no
 * IMEI), as the SDK does without the phone permission.
 */
public class ImeiHelper {

    public static String getImei(Context context) {
        return null;
    }
}
