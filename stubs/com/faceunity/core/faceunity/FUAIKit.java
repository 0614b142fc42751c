package com.faceunity.core.faceunity;

/**
 * Stand-in for FaceUnity's FUAIKit (face tracking). There is no tracker here: no face is ever
 * detected, so every face's confidence score is 0.
 */
public class FUAIKit {

    private static FUAIKit instance;

    public static synchronized FUAIKit getInstance() {
        if (instance == null) {
            instance = new FUAIKit();
        }
        return instance;
    }

    public float getFaceProcessorGetConfidenceScore(int faceIndex) {
        return 0f;
    }
}
