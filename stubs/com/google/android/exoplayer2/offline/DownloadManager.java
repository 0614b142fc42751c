package com.google.android.exoplayer2.offline;

/**
 * Stand-in for ExoPlayer's DownloadManager. The app only names it as a parameter type; no
 * download runs here.
 */
public final class DownloadManager {

    /**
     * Stand-in for ExoPlayer's DownloadManager.Listener.
     */
    public interface Listener {
    }
}
