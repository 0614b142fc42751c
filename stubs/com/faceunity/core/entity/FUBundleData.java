package com.faceunity.core.entity;

/**
 * Stand-in for FaceUnity's FUBundleData: names an effect bundle in the assets (path). There is
 * no engine here to load it.
 */
public class FUBundleData {

    public FUBundleData(String path) {
    }
}
