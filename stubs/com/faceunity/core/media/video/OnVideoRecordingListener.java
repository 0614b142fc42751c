package com.faceunity.core.media.video;

import java.io.File;

/**
 * Stand-in for FaceUnity's OnVideoRecordingListener: recording started, time recorded so far
 * (ms), recording finished into file.
 */
public interface OnVideoRecordingListener {

    void onPrepared();

    void onProcess(Long time);

    void onFinish(File file);
}
