/*
 * Checks ClubUtils.formatCountdown against a deadline of 12:30 tomorrow. The countdown's hours
 * must equal the real hours left modulo 24, so the noon hour is read as 12, not 0.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** The song-order lists' accept countdown, read from the server's yyyy-MM-dd HH:mm:ss deadline. */
@RunWith(RobolectricTestRunner.class)
public class ClubUtilsTest {

    @Test
    public void aDeadlineInTheNoonHourCountsDownToNoonNotMidnight() {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime deadline = now.toLocalDate().plusDays(1).atTime(12, 30);
        String countdown = ClubUtils.formatCountdown(deadline.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        // From 10:00 today, 26 h 30 min remain. toHours gives 26 and modulo 24 leaves 2, so the
        // first 9 characters are the 6-character label followed by 02:.
        long hours = Duration.between(now, deadline).toHours() % 24;
        assertEquals(String.format("接单倒计时：%02d:", hours), countdown.substring(0, 9));
    }
}
