/*
 * Download failure with a fixed message, raised when a task may download only on wifi.
 */
package download.error;

/**
 * A wifi-only restriction exception.
 */
public class WifiOnlyException extends DownloadException {

    public WifiOnlyException() {
        super("Only allows downloading this task on the wifi network type");
    }
}
