/*
 * Static helper class whose one method takes an ExoPlayer DownloadManager, a DownloadManager
 * listener, a set of Requirements and an int stop reason.
 */
package download.state;

import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.Requirements;

public final class DownloadScheduler {

    public static void restartWithRequirements(DownloadManager.Listener listener,
                                               DownloadManager downloadManager,
                                               Requirements requirements, int stopReason) {
    }

}
