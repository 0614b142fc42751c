package com.faceunity.core.entity;

import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUTransformMatrixEnum;

/**
 * Stand-in for FaceUnity's FURenderInputData: one camera frame going into the renderer (its
 * image buffer and its render settings).
 */
public class FURenderInputData {

    private FUImageBuffer imageBuffer;

    private final FURenderConfig renderConfig = new FURenderConfig();

    public void setImageBuffer(FUImageBuffer imageBuffer) {
        this.imageBuffer = imageBuffer;
    }

    public FURenderConfig getRenderConfig() {
        return renderConfig;
    }

    /**
     * Stand-in for FURenderInputData.FUImageBuffer: the frame's pixel buffer.
     */
    public static class FUImageBuffer {
    }

    /**
     * Stand-in for FURenderInputData.FURenderConfig: which camera the frame comes from and how
     * the texture and the buffer are to be turned.
     */
    public static class FURenderConfig {

        private CameraFacingEnum cameraFacing = CameraFacingEnum.CAMERA_FRONT;

        private FUTransformMatrixEnum inputTextureMatrix = FUTransformMatrixEnum.CCROT0;

        private FUTransformMatrixEnum inputBufferMatrix = FUTransformMatrixEnum.CCROT0;

        public CameraFacingEnum getCameraFacing() {
            return cameraFacing;
        }

        public void setInputTextureMatrix(FUTransformMatrixEnum inputTextureMatrix) {
            this.inputTextureMatrix = inputTextureMatrix;
        }

        public void setInputBufferMatrix(FUTransformMatrixEnum inputBufferMatrix) {
            this.inputBufferMatrix = inputBufferMatrix;
        }
    }
}
