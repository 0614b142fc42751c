package com.faceunity.core.renderer;

import android.opengl.GLSurfaceView;

import com.faceunity.core.camera.FUCamera;
import com.faceunity.core.entity.FUCameraConfig;
import com.faceunity.core.listener.OnGlRendererListener;

/**
 * Stand-in for FaceUnity's CameraRenderer (camera preview with effects on a GLSurfaceView). There
 * is no camera and no GL here: the surface is reported created (and its size) on the first
 * onResume and destroyed on onPause, and no camera frame ever arrives, so no frame is rendered
 * or changed.
 */
public class CameraRenderer {

    private final GLSurfaceView glSurfaceView;

    private final FUCamera fUCamera = new FUCamera();

    private OnGlRendererListener glRendererListener;

    private boolean surfaceCreated;

    private float[] defaultFUMvpMatrix;

    public CameraRenderer(GLSurfaceView glSurfaceView, FUCameraConfig cameraConfig,
                          OnGlRendererListener glRendererListener) {
        this.glSurfaceView = glSurfaceView;
        this.glRendererListener = glRendererListener;
    }

    public FUCamera getFUCamera() {
        return fUCamera;
    }

    /**
     * The matrix the preview is drawn with when no effect output exists.
     */
    public void setDefaultFUMvpMatrix(float[] matrix) {
        defaultFUMvpMatrix = matrix;
    }

    public void onResume() {
        if (surfaceCreated || glRendererListener == null) {
            return;
        }
        surfaceCreated = true;
        glRendererListener.onSurfaceCreated();
        if (glSurfaceView != null) {
            glRendererListener.onSurfaceChanged(glSurfaceView.getWidth(), glSurfaceView.getHeight());
        }
    }

    public void onPause() {
        if (!surfaceCreated) {
            return;
        }
        surfaceCreated = false;
        if (glRendererListener != null) {
            glRendererListener.onSurfaceDestroy();
        }
    }

    public void onDestroy() {
        glRendererListener = null;
    }

    /**
     * There is no camera to switch to.
     */
    public void switchCamera() {
    }
}
