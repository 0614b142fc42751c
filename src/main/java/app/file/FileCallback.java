/*
 * Callback for a file operation: its start, the file becoming ready, and a length value.
 */
package app.file;

import java.io.File;

public interface FileCallback {
    void onStart();
    void onFileReady(File file);
    void onLengthReceived(Long length);
}
