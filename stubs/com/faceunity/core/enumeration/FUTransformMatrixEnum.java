package com.faceunity.core.enumeration;

/**
 * Stand-in for FaceUnity's FUTransformMatrixEnum: how an input frame is rotated/flipped.
 */
public enum FUTransformMatrixEnum {
    CCROT0,
    CCROT90_FLIPVERTICAL
}
