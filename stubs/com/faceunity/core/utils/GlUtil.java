package com.faceunity.core.utils;

/**
 * Stand-in for FaceUnity's GlUtil: the identity 4x4 matrix used as MVP matrix when recording.
 */
public class GlUtil {

    public static final float[] IDENTITY_MATRIX = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f
    };
}
