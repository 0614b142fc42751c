// Working replacement of the cretin AutoUpdate v2 SSLUtils: the host name verifier the app hands to OkHttp.
package com.cretin.www.cretinautoupdatelibrary.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class SSLUtils {

    /** Accepts every host name. */
    public static class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }
}
