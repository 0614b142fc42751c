/*
 * Holds the generated app_name string resource ID; the private constructor prevents instances.
 */
package com.hw.videoprocessor;

public final class R$string {
    public static final int app_name = 2131820592;

    private R$string() {
    }
}
