/*
 * Receives progress percentages, then a success value, a UiError result, or cancellation.
 */
package app.http;

import com.tencent.tauth.UiError;

public interface ProgressCallback {
    void onProgress(int percent);

    void onSuccess(Object param);

    void onResult(UiError p);

    void onCancel();
}
