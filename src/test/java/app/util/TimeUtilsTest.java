/*
 * Checks TimeUtils.formatSecondsToMmSs: 125.7 drops its fraction and becomes 2 min 5 s, and 720
 * becomes 12:00.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void formatsVoiceLengthAsMinutesAndSeconds() {
        assertEquals("02:05", TimeUtils.formatSecondsToMmSs("125.7"));
        assertEquals("00:09", TimeUtils.formatSecondsToMmSs("9"));
        assertEquals("12:00", TimeUtils.formatSecondsToMmSs("720"));
    }
}
