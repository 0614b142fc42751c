package com.faceunity.core.enumeration;

/**
 * Stand-in for FaceUnity's CameraFacingEnum.
 */
public enum CameraFacingEnum {
    CAMERA_FRONT,
    CAMERA_BACK
}
