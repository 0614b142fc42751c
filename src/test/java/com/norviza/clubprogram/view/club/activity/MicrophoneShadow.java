/*
 * Replaces two native AudioRecord calls under Robolectric, so the call tests get a buffer size
 * AudioRecord accepts and a start that succeeds.
 */
package com.norviza.clubprogram.view.club.activity;

import android.media.AudioRecord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A working microphone for the call tests. Robolectric's own AudioRecord shadow reports a minimum
 * buffer that ignores the channel count (22050 bytes for 44.1 kHz 16-bit stereo, not a whole
 * number of 4-byte frames), so AudioRecord refuses the size it just gave and the app's microphone
 * check throws; here the size counts the channels, and recording starts.
 */
@Implements(AudioRecord.class)
public class MicrophoneShadow {

    @Implementation
    protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
        // Format code 4 counts as 4 bytes a sample and every other format as 2. For 44100 Hz
        // stereo 16-bit this gives 2 * 2 * 11025 = 44100 bytes, a whole number of 4-byte frames.
        int bytesPerSample = audioFormat == 4 ? 4 : 2;
        return bytesPerSample * channelCount * (sampleRateInHz / 4);
    }

    @Implementation
    protected int native_start(int syncEvent, int sessionId) {
        // Returning 0 reports a successful start, so recording goes ahead.
        return 0;
    }
}
