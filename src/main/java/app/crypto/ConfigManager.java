/*
 * Holds one lazily created instance behind a synchronized getter. init hands the context to
 * FaceUnity's ContextHolder, setCameraInfo records the latest rotation and facing, applyBeauty is
 * called per frame and passes the frame's texture id straight back, and onRenderStop and
 * stopEngine both release FURenderKit's instance.
 */
package app.crypto;

import android.content.Context;

import com.faceunity.core.context.ContextHolder;
import com.faceunity.core.faceunity.FURenderKit;

/**
 * The app's front to the FaceUnity beauty engine: set up once with the application context, told
 * the camera's rotation and facing, then handed every camera frame by BeautyRenderer.
 */
public class ConfigManager {

    private static ConfigManager instance;

    /**
     * Rotation and facing from the last setCameraInfo call; 0 and false until then.
     */
    private int cameraRotation;

    private boolean frontCamera;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void init(Context context) {
        ContextHolder.setContext(context);
    }

    public void setCameraInfo(int rotation, boolean front) {
        cameraRotation = rotation;
        frontCamera = front;
    }

    /**
     * Processes one frame (its NV21 bytes and its texture) and returns the texture to send on.
     * The FaceUnity engine is not part of this build (see stubs/com/faceunity), so no effect is
     * drawn and the frame's own texture is returned unchanged.
     */
    public int applyBeauty(byte[] nv21, int texId, int width, int height) {
        return texId;
    }

    /**
     * Rendering stopped: the effect models are unbound from the renderer.
     */
    public void onRenderStop() {
        FURenderKit.getInstance().release();
    }

    /**
     * The call ended: the effect models are unbound from the renderer.
     */
    public void stopEngine() {
        FURenderKit.getInstance().release();
    }
}
