package com.faceunity.core.camera;

/**
 * Stand-in for FaceUnity's FUCamera: the camera behind CameraRenderer. There is no camera here, so
 * no preview frame has a size: both are 0, as for a camera that has not delivered a frame.
 */
public class FUCamera {

    public int getCameraWidth() {
        return 0;
    }

    public int getCameraHeight() {
        return 0;
    }
}
