/*
 * Plain data holder with no logic that Gson fills and reads: one intensity for each face
 * adjustment, the blur type, and the filter settings.
 */
package app.facebeauty;

import java.util.HashMap;

/**
 * Saved beauty settings (see FaceBeautyCache): the FaceBeauty model's values and the weight of
 * each filter by name, stored as JSON with Gson.
 */
public class SettingsStore {
    /**
     * Gson maps each field by its name, so renaming a field stops saved JSON from filling it; a
     * missing key leaves an int or double at 0.
     */
    public int blurType;
    public double blurIntensity;
    public double delspotIntensity;
    public double colorIntensity;
    public double redIntensity;
    public double clarityIntensity;
    public double sharpenIntensity;
    public double eyeBrightIntensity;
    public double toothIntensity;
    public double removePouchIntensity;
    public double removeLawPatternIntensity;
    public double cheekThinningIntensity;
    public double cheekVIntensity;
    public double cheekNarrowIntensity;
    public double cheekShortIntensity;
    public double cheekSmallIntensity;
    public double cheekBonesIntensity;
    public double lowerJawIntensity;
    public double eyeEnlargingIntensity;
    public double eyeCircleIntensity;
    public double chinIntensity;
    public double forHeadIntensity;
    public double noseIntensity;
    public double mouthIntensity;
    public double canthusIntensity;
    public double eyeSpaceIntensity;
    public double eyeRotateIntensity;
    public double longNoseIntensity;
    public double philtrumIntensity;
    public double smileIntensity;
    public double browHeightIntensity;
    public double browSpaceIntensity;
    public double eyeLidIntensity;
    public double eyeHeightIntensity;
    public double browThickIntensity;
    public double lipThickIntensity;
    public double faceThreeIntensity;
    /**
     * filterMap keeps a weight for every filter name, separate from the single filterName and
     * filterIntensity pair.
     */
    public String filterName;
    public double filterIntensity;
    /**
     * Starts empty rather than null, and Gson keeps this initial map when the saved JSON has no
     * filterMap key.
     */
    public HashMap<String, Double> filterMap = new HashMap<>();
}
