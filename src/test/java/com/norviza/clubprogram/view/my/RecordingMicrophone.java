/*
 * Gives recordings under Robolectric a file: after the usual shadow stop, a few bytes are written
 * to the output path the app set, so code that uploads or reads the recording finds a file.
 */
package com.norviza.clubprogram.view.my;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A microphone for the recording screens: Robolectric's MediaRecorder records nothing, so here a
 * stopped recording leaves a small audio file where the app asked it to go.
 */
@Implements(MediaRecorder.class)
public class RecordingMicrophone extends ShadowMediaRecorder {

    @Override
    @Implementation
    protected void stop() {
        // The shadow's own stop runs first so its recorder state still moves to stopped as it
        // would without this override.
        super.stop();
        // getOutputPath is the path the app gave to setOutputFile before starting, so stop must
        // come after that call.
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("\u00ff\u00f1 recorded song".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
        } catch (IOException e) {
            // A failed write stops the test here instead of leaving the app with a missing file.
            throw new UncheckedIOException(e);
        }
    }
}
