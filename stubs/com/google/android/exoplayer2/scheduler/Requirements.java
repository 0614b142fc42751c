package com.google.android.exoplayer2.scheduler;

/**
 * Stand-in for ExoPlayer's Requirements (conditions a download needs, such as network). The app
 * only names it as a parameter type; no download runs here.
 */
public final class Requirements {
}
