package com.faceunity.core.entity;

/**
 * Stand-in for FaceUnity's FURenderFrameData: the texture matrix a rendered frame is drawn with.
 */
public class FURenderFrameData {

    private final float[] texMatrix;

    public FURenderFrameData(float[] texMatrix) {
        this.texMatrix = texMatrix;
    }

    public float[] getTexMatrix() {
        return texMatrix;
    }
}
