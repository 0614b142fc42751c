/*
 * Implements every ProgressCallback method as a no-op, so a subclass overrides only the events it
 * needs.
 */
package app.http;

import com.tencent.tauth.UiError;

public class ProgressListener implements ProgressCallback {
    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onSuccess(Object param) {
    }

    @Override
    public void onResult(UiError p) {
    }

    @Override
    public void onCancel() {
    }
}
