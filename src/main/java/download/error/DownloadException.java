/*
 * Unchecked exception for download failures that carries only a message.
 */
package download.error;

public class DownloadException extends RuntimeException {

    public DownloadException(String message) {
        super(message);
    }
}
