package download.state;

import com.google.android.exoplayer2.scheduler.Requirements;

/**
 * Only static members; nothing here keeps state between calls.
 */
public final class DownloadScheduler {

    public static void restartWithRequirements(com.google.android.exoplayer2.offline.a_2.a_3 listener,
                                               com.google.android.exoplayer2.offline.a_2 downloadManager,
                                               Requirements requirements, int stopReason) {
    }

}
