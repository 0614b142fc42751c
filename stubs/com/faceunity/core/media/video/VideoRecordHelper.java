package com.faceunity.core.media.video;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for FaceUnity's VideoRecordHelper. There is no video encoder here: the recording file
 * (in the app's cache folder) gets what the recorder is given, the size at the start and, for
 * each frame, its texture id and matrices. The listener hears onPrepared at the start, onProcess
 * with the time since the first frame after each frame, and onFinish with the file at the stop.
 */
public class VideoRecordHelper {

    private final Context context;

    private final OnVideoRecordingListener listener;

    private File outputFile;

    private DataOutputStream output;

    private long firstFrameTime;

    public VideoRecordHelper(Context context, OnVideoRecordingListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public synchronized void startRecording(GLSurfaceView glSurfaceView, int width, int height) {
        if (output != null) {
            return;
        }
        outputFile = new File(context.getCacheDir(), "fu_record_" + System.currentTimeMillis() + ".mp4");
        try {
            output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(outputFile)));
            output.writeInt(width);
            output.writeInt(height);
        } catch (IOException e) {
            closeOutput();
            return;
        }
        firstFrameTime = 0L;
        listener.onPrepared();
    }

    public synchronized void frameAvailableSoon(int texId, float[] texMatrix, float[] mvpMatrix) {
        if (output == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (firstFrameTime == 0L) {
            firstFrameTime = now;
        }
        try {
            output.writeLong(now - firstFrameTime);
            output.writeInt(texId);
            for (float value : texMatrix) {
                output.writeFloat(value);
            }
            for (float value : mvpMatrix) {
                output.writeFloat(value);
            }
        } catch (IOException e) {
            closeOutput();
            return;
        }
        listener.onProcess(now - firstFrameTime);
    }

    public synchronized void stopRecording() {
        if (output == null) {
            return;
        }
        closeOutput();
        listener.onFinish(outputFile);
    }

    private void closeOutput() {
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException ignored) {
            // the file keeps what was written before the failure
        }
        output = null;
    }
}
