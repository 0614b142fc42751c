/*
 * Callback for a Surface's lifecycle: created, resized to a width and height, updated, and
 * destroyed, the last returning a boolean.
 */
package video.surface;

import android.view.Surface;

public interface SurfaceCallback {

    void onSurfaceCreated(Surface surface);

    void onSurfaceChanged(Surface surface, int width, int height);

    boolean onSurfaceDestroyed(Surface surface);

    void onSurfaceUpdated(Surface surface);
}
