package com.cjt2325.cameralibrary.listener;

/**
 * Stand-in for JCameraView's ClickListener: the left and right buttons of the camera view.
 */
public interface ClickListener {

    void onClick();
}
