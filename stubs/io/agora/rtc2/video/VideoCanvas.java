// Stand-in for Agora RTC 4.x io.agora.rtc2.video.VideoCanvas: the view a user's video would be
// rendered into. The stand-in engine keeps it and renders nothing.
package io.agora.rtc2.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public int uid;
    public int mirrorMode;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
