/*
 * init ignores its Application argument and keeps no state, so calling it again changes nothing.
 */
package sdk;

import android.app.Application;

/**
 * Stand-in for the third-party SDK bootstrap the app runs after the privacy confirmation (vendor
 * not identifiable). There is no such service on this machine, so init starts nothing.
 */
public class SdkInitializer {

    public static void init(Application application) {
    }
}
