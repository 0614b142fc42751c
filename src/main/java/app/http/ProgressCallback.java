package app.http;

/**
 * Progress and final-state callbacks; ProgressListener supplies empty versions.
 */
public interface ProgressCallback {
    void onProgress(int percent);

    void onSuccess(Object param);

    void onResult(Payload p);

    void onCancel();
}
