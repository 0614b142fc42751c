/*
 * Single-method callback that receives a Surface once it is ready.
 */
package video.surface;

import android.view.Surface;

public interface SurfaceReadyListener {

    void onSurfaceReady(Surface surface);
}
