// Working replacement of the cretin AutoUpdate v2 OkHttp3Connection: its Creator carries the app's
// OkHttpClient.Builder, which the updater uses for the APK download.
package com.cretin.www.cretinautoupdatelibrary.net;

import okhttp3.OkHttpClient;

public class OkHttp3Connection {

    public static class Creator {

        private final OkHttpClient.Builder builder;

        public Creator(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        public OkHttpClient.Builder getBuilder() {
            return builder;
        }
    }
}
