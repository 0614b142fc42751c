package com.faceunity.nama.data;

/**
 * Stand-in for the FaceUnity demo module's FaceUnityDataFactory: the data behind FaceUnityView.
 * index is the function the panel opens on (0 = face beauty); only face beauty exists here.
 */
public class FaceUnityDataFactory {

    public final FaceBeautyDataFactory mFaceBeautyDataFactory = new FaceBeautyDataFactory();

    public FaceUnityDataFactory(int index) {
    }

    /**
     * Binds the current effects to the renderer (done when rendering starts).
     */
    public void bindCurrentRenderer() {
        mFaceBeautyDataFactory.bindCurrentRenderer();
    }
}
