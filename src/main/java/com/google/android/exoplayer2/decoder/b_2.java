/*
 * Abstract decoder buffer adding timeUs and skippedOutputBufferCount to Buffer, leaving release to
 * subclasses.
 */
package com.google.android.exoplayer2.decoder;

public abstract class b_2 extends Buffer {
  public long timeUs;

  public int skippedOutputBufferCount;

  /**
   * Releases the buffer.
   */
  public abstract void release();

}
