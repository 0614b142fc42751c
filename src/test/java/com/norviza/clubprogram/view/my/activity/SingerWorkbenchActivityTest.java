/*
 * Tests the workbench of an approved singer. Two income levels are seeded, and the woman applies
 * with a song that the server then approves. The workbench must then show her song, its duration
 * and her level, and let her stop taking orders and pick a price. The price dialog is a wheel of
 * level prices, which the test scrolls by flinging until the wanted entry is selected.
 */
package com.norviza.clubprogram.view.my.activity;

import static com.norviza.clubprogram.ClubTestSupport.server;
import static com.norviza.clubprogram.ClubTestSupport.signIn;
import static com.norviza.clubprogram.ClubTestSupport.waitFor;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.newProcess;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.request;
import static com.norviza.clubprogram.view.my.MyAreaTestSupport.shown;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.norviza.clubprogram.view.my.dialog.SelectListDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import goodnight.not.club.R;

/** An approved singer's workbench: taking song orders on or off and the price of her level. */
@RunWith(RobolectricTestRunner.class)
public class SingerWorkbenchActivityTest {

    @Before
    public void setUp() {
        newProcess();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theSingerStopsTakingOrdersAndSetsAPriceOfHerLevel() {
        // Song order prices 6 and 19 are seeded, and the wheel later offers 19钻石/首, which the test
        // picks.
        server().addItem("incomePercents", Map.of("charmValue", 0, "voicePrice", 10, "videoPrice", 20, "songOrderPrice", 6));
        server().addItem("incomePercents", Map.of("charmValue", 1, "voicePrice", 30, "videoPrice", 60, "songOrderPrice", 19));
        long me = signIn(2, "工作台歌手");
        // The duration=35 in the recording URL matches the 35'' the page later shows.
        request("POST", me, "singers/apply", "songName", "稻香", "songRecording", server().baseUrl() + "media/singers/a.aac?duration=35",
                "songList", server().baseUrl() + "media/singers/list.jpg");
        server().audit(me, "singer", true, null);

        SingerWorkbenchActivity bench = Robolectric.buildActivity(SingerWorkbenchActivity.class).setup().get();
        View page = bench.getWindow().getDecorView();
        // Waits on the level text because the singer info arrives after a request; orders start
        // switched on.
        waitFor("the singer info", () -> "1级".equals(text(page, R.id.tv_singer_level)));
        assertEquals("·点唱作品：稻香", text(page, R.id.tv_song_name));
        assertEquals("35''", text(page, R.id.tv_duration));
        assertEquals("点唱已开启", text(page, R.id.tv_singer_status));

        bench.findViewById(R.id.layout_singer_switch).performClick();
        waitFor("orders off", () -> "点唱已关闭".equals(text(page, R.id.tv_singer_status)));
        assertEquals(0, request("GET", me, "singers/info").getAsJsonObject().get("isSongOrder").getAsInt());

        bench.findViewById(R.id.layout_singer_price).performClick();
        SelectListDialogFragment prices = shown(bench.getSupportFragmentManager(), SelectListDialogFragment.class);
        WheelView wheel = prices.getView().findViewById(R.id.wheel_list);
        int index = Arrays.asList(wheel.getDisplayedValues()).indexOf("19钻石/首");
        // When the wanted entry is at index 0, the wheel is first flung away from it, so the
        // following fling back has a nonzero distance.
        if (index == 0) {
            wheel.fling(-1500f);
        }
        // Each entry is treated as 1500 units of fling: from value 2 to index 1 the fling is (2 -
        // 1) × 1500 = 1500.
        wheel.fling((wheel.getValue() - index) * 1500f);
        prices.getView().findViewById(R.id.tv_confirm).performClick();
        // Confirming sets the price, and the page's price label shows it once accepted.
        waitFor("the new price", () -> "19钻石/首".equals(text(page, R.id.tv_singer_price)));
    }
}
