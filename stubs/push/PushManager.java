/*
 * Both calls ignore their Application argument and keep no state, so calling them again changes
 * nothing.
 */
package push;

import android.app.Application;

/**
 * Stand-in for the push SDK behind the app's push bootstrap (vendor not identifiable). There is
 * no push service on this machine, so init and register start nothing.
 */
public class PushManager {

    public static void init(Application application) {
    }

    public static void register(Application application) {
    }
}
