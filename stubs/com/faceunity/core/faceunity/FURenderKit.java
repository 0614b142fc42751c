package com.faceunity.core.faceunity;

import com.faceunity.core.model.facebeauty.FaceBeauty;

/**
 * Stand-in for FaceUnity's FURenderKit: holds the FaceBeauty model bound by the app. There is no
 * effect engine here, so nothing is drawn with it.
 */
public class FURenderKit {

    private static FURenderKit instance;

    private FaceBeauty faceBeauty;

    public static synchronized FURenderKit getInstance() {
        if (instance == null) {
            instance = new FURenderKit();
        }
        return instance;
    }

    public FaceBeauty getFaceBeauty() {
        return faceBeauty;
    }

    public void setFaceBeauty(FaceBeauty faceBeauty) {
        this.faceBeauty = faceBeauty;
    }

    /**
     * Unbinds every effect model.
     */
    public void release() {
        faceBeauty = null;
    }
}
