package com.google.android.exoplayer2.decoder;

/**
 * Stand-in for ExoPlayer's decoder Buffer, the base of the decoder output buffer the app carries.
 */
public abstract class Buffer {
}
