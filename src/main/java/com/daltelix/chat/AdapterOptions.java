/*
 * Holds the app key string that AdapterClient.init parses and passes to the SDK.
 */
package com.daltelix.chat;

public class AdapterOptions {

    private String key;
    
    public String getAppKey() {
        return key;
    }

    public void setAppKey(String key) {
        this.key=key;
    }
}
