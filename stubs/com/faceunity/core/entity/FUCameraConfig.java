package com.faceunity.core.entity;

/**
 * Stand-in for FaceUnity's FUCameraConfig: camera settings for CameraRenderer (the defaults; the
 * app sets none).
 */
public class FUCameraConfig {
}
