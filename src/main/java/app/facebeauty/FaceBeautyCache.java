/*
 * Copies face beauty settings between a FaceBeauty model and a SettingsStore, and persists the
 * store as Gson JSON in the private SharedPreferences file FaceBeauty under the key
 * faceBeautyData. fillFromModel reads the shape, skin and filter values out of the model, and
 * fillAndSave follows it with saveToCache. loadFromCache rebuilds a store from that JSON, and
 * applyToModel writes the store back onto a model. The store is the only state passed between
 * these steps, and it must be filled before saving for the saved JSON to reflect the model.
 */
package app.facebeauty;

import android.content.Context;

import com.faceunity.core.context.ContextHolder;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.google.gson.Gson;

import java.util.ArrayList;

import ui.picker.model.WeightedItem;

public class FaceBeautyCache {

    /**
     * Overwrites each listed store field with the model's value. A null model returns before any
     * field or filterMap entry is touched, leaving the store as it was.
     */
    public static void fillFromModel(SettingsStore store, FaceBeauty model, ArrayList<WeightedItem> filterList) {
        if (model == null) {
            return;
        }
        store.blurType = model.getBlurType();
        store.blurIntensity = model.getBlurIntensity();
        store.delspotIntensity = model.getDelspotIntensity();
        store.colorIntensity = model.getColorIntensity();
        store.redIntensity = model.getRedIntensity();
        store.clarityIntensity = model.getClarityIntensity();
        store.sharpenIntensity = model.getSharpenIntensity();
        store.eyeBrightIntensity = model.getEyeBrightIntensity();
        store.toothIntensity = model.getToothIntensity();
        store.removePouchIntensity = model.getRemovePouchIntensity();
        store.removeLawPatternIntensity = model.getRemoveLawPatternIntensity();
        store.cheekThinningIntensity = model.getCheekThinningIntensity();
        store.cheekVIntensity = model.getCheekVIntensity();
        store.cheekNarrowIntensity = model.getCheekNarrowIntensity();
        store.cheekShortIntensity = model.getCheekShortIntensity();
        store.cheekSmallIntensity = model.getCheekSmallIntensity();
        store.cheekBonesIntensity = model.getCheekBonesIntensity();
        store.lowerJawIntensity = model.getLowerJawIntensity();
        store.eyeEnlargingIntensity = model.getEyeEnlargingIntensity();
        store.eyeCircleIntensity = model.getEyeCircleIntensity();
        store.chinIntensity = model.getChinIntensity();
        store.forHeadIntensity = model.getForHeadIntensity();
        store.noseIntensity = model.getNoseIntensity();
        store.mouthIntensity = model.getMouthIntensity();
        store.canthusIntensity = model.getCanthusIntensity();
        store.eyeSpaceIntensity = model.getEyeSpaceIntensity();
        store.eyeRotateIntensity = model.getEyeRotateIntensity();
        store.longNoseIntensity = model.getLongNoseIntensity();
        store.philtrumIntensity = model.getPhiltrumIntensity();
        store.smileIntensity = model.getSmileIntensity();
        store.browHeightIntensity = model.getBrowHeightIntensity();
        store.browSpaceIntensity = model.getBrowSpaceIntensity();
        store.eyeLidIntensity = model.getEyeLidIntensity();
        store.eyeHeightIntensity = model.getEyeHeightIntensity();
        store.browThickIntensity = model.getBrowThickIntensity();
        store.lipThickIntensity = model.getLipThickIntensity();
        store.faceThreeIntensity = model.getFaceThreeIntensity();

        // Each filter item's weight is put into filterMap under the item's text. A null list skips
        // this step, and this method never clears filterMap.
        if (filterList != null) {
            for (WeightedItem item : filterList) {
                store.filterMap.put(item.getText(), item.getWeight());
            }
        }
        // The active filter name and intensity come from the model after the map is filled,
        // independent of the list.
        store.filterName = model.getFilterName();
        store.filterIntensity = model.getFilterIntensity();
    }

    public static SettingsStore loadFromCache() {
        // getPref defaults to an empty string, so a missing key and an empty stored value both
        // return null here. Callers must handle that null; applyToModel itself returns false for a
        // null store.
        String json = getPref("faceBeautyData");
        if (json == null || json.isEmpty()) {
            return null;
        }
        // Gson fills SettingsStore fields by name from the JSON; malformed JSON makes Gson throw
        // rather than return null.
        return new Gson().fromJson(json, SettingsStore.class);
    }

    private static String getPref(String key) {
        // Both helpers open the same FaceBeauty preferences file in MODE_PRIVATE, so reads see
        // what putPref wrote.
        return ContextHolder.getContext()
                .getSharedPreferences("FaceBeauty", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    public static void saveToCache(SettingsStore store) {
        // The whole store, including filterMap, is serialized and replaces any earlier JSON under
        // the same key.
        putPref("faceBeautyData", new Gson().toJson(store));
    }

    public static void fillAndSave(SettingsStore store, FaceBeauty model, ArrayList<WeightedItem> filterList) {
        // The fill runs before the save so that the JSON written reflects the model's current
        // values. With a null model the fill is skipped and the store is saved unchanged.
        fillFromModel(store, model, filterList);
        saveToCache(store);
    }

    private static void putPref(String key, String value) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after saving already sees the new JSON.
        ContextHolder.getContext()
                .getSharedPreferences("FaceBeauty", Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();
    }

    /**
     * Returns false for a null store or a null model. It returns true whenever both are present,
     * even if no field differed and no setter ran.
     */
    public static boolean applyToModel(SettingsStore store, FaceBeauty model) {
        if (store == null) return false;
        if (model != null) {
            // Each setter runs only when the stored value differs from the model's current one.
            // For example, a stored blurIntensity of 0.7 against a model value of 0.5 calls
            // setBlurIntensity(0.7), while equal values cause no call. Numeric fields are compared
            // with !=, so they need exact equality.
            if (store.blurType != model.getBlurType()) model.setBlurType(store.blurType);
            if (store.blurIntensity != model.getBlurIntensity()) model.setBlurIntensity(store.blurIntensity);
            if (store.delspotIntensity != model.getDelspotIntensity()) model.setDelspotIntensity(store.delspotIntensity);
            if (store.colorIntensity != model.getColorIntensity()) model.setColorIntensity(store.colorIntensity);
            if (store.redIntensity != model.getRedIntensity()) model.setRedIntensity(store.redIntensity);
            if (store.clarityIntensity != model.getClarityIntensity()) model.setClarityIntensity(store.clarityIntensity);
            if (store.sharpenIntensity != model.getSharpenIntensity()) model.setSharpenIntensity(store.sharpenIntensity);
            if (store.eyeBrightIntensity != model.getEyeBrightIntensity()) model.setEyeBrightIntensity(store.eyeBrightIntensity);
            if (store.toothIntensity != model.getToothIntensity()) model.setToothIntensity(store.toothIntensity);
            if (store.removePouchIntensity != model.getRemovePouchIntensity()) model.setRemovePouchIntensity(store.removePouchIntensity);
            if (store.removeLawPatternIntensity != model.getRemoveLawPatternIntensity()) model.setRemoveLawPatternIntensity(store.removeLawPatternIntensity);
            if (store.cheekThinningIntensity != model.getCheekThinningIntensity()) model.setCheekThinningIntensity(store.cheekThinningIntensity);
            if (store.cheekVIntensity != model.getCheekVIntensity()) model.setCheekVIntensity(store.cheekVIntensity);
            if (store.cheekNarrowIntensity != model.getCheekNarrowIntensity()) model.setCheekNarrowIntensity(store.cheekNarrowIntensity);
            if (store.cheekShortIntensity != model.getCheekShortIntensity()) model.setCheekShortIntensity(store.cheekShortIntensity);
            if (store.cheekSmallIntensity != model.getCheekSmallIntensity()) model.setCheekSmallIntensity(store.cheekSmallIntensity);
            if (store.cheekBonesIntensity != model.getCheekBonesIntensity()) model.setCheekBonesIntensity(store.cheekBonesIntensity);
            if (store.lowerJawIntensity != model.getLowerJawIntensity()) model.setLowerJawIntensity(store.lowerJawIntensity);
            if (store.eyeEnlargingIntensity != model.getEyeEnlargingIntensity()) model.setEyeEnlargingIntensity(store.eyeEnlargingIntensity);
            if (store.eyeCircleIntensity != model.getEyeCircleIntensity()) model.setEyeCircleIntensity(store.eyeCircleIntensity);
            if (store.chinIntensity != model.getChinIntensity()) model.setChinIntensity(store.chinIntensity);
            if (store.forHeadIntensity != model.getForHeadIntensity()) model.setForHeadIntensity(store.forHeadIntensity);
            if (store.noseIntensity != model.getNoseIntensity()) model.setNoseIntensity(store.noseIntensity);
            if (store.mouthIntensity != model.getMouthIntensity()) model.setMouthIntensity(store.mouthIntensity);
            if (store.canthusIntensity != model.getCanthusIntensity()) model.setCanthusIntensity(store.canthusIntensity);
            if (store.eyeSpaceIntensity != model.getEyeSpaceIntensity()) model.setEyeSpaceIntensity(store.eyeSpaceIntensity);
            if (store.eyeRotateIntensity != model.getEyeRotateIntensity()) model.setEyeRotateIntensity(store.eyeRotateIntensity);
            if (store.longNoseIntensity != model.getLongNoseIntensity()) model.setLongNoseIntensity(store.longNoseIntensity);
            if (store.philtrumIntensity != model.getPhiltrumIntensity()) model.setPhiltrumIntensity(store.philtrumIntensity);
            if (store.smileIntensity != model.getSmileIntensity()) model.setSmileIntensity(store.smileIntensity);
            if (store.browHeightIntensity != model.getBrowHeightIntensity()) model.setBrowHeightIntensity(store.browHeightIntensity);
            if (store.browSpaceIntensity != model.getBrowSpaceIntensity()) model.setBrowSpaceIntensity(store.browSpaceIntensity);
            if (store.eyeLidIntensity != model.getEyeLidIntensity()) model.setEyeLidIntensity(store.eyeLidIntensity);
            if (store.eyeHeightIntensity != model.getEyeHeightIntensity()) model.setEyeHeightIntensity(store.eyeHeightIntensity);
            if (store.browThickIntensity != model.getBrowThickIntensity()) model.setBrowThickIntensity(store.browThickIntensity);
            if (store.lipThickIntensity != model.getLipThickIntensity()) model.setLipThickIntensity(store.lipThickIntensity);
            if (store.faceThreeIntensity != model.getFaceThreeIntensity()) model.setFaceThreeIntensity(store.faceThreeIntensity);
            // The filter name is compared by calling equals on the store's value, so this line
            // relies on store.filterName being non-null.
            if (!store.filterName.equals(model.getFilterName())) model.setFilterName(store.filterName);
            if (store.filterIntensity != model.getFilterIntensity()) model.setFilterIntensity(store.filterIntensity);
            return true;
        }
        return false;
    }
}
