package com.faceunity.nama.data;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.model.facebeauty.FaceBeauty;

/**
 * Stand-in for the FaceUnity demo module's FaceBeautyDataFactory (module "nama", never
 * published): owns the one FaceBeauty model the beauty panel edits and binds it to the renderer.
 */
public class FaceBeautyDataFactory {

    public static FaceBeauty faceBeauty = new FaceBeauty(new FUBundleData("graphics/face_beautification.bundle"));

    public void bindCurrentRenderer() {
        FURenderKit.getInstance().setFaceBeauty(faceBeauty);
    }
}
