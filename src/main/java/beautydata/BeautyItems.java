/*
 * Reads the beauty filter currently selected on the shared FaceBeautyDataFactory instance and
 * returns it as a list of weighted items. The list holds one element, or none when no filter is
 * set.
 */
package beautydata;

import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.nama.data.FaceBeautyDataFactory;

import java.util.ArrayList;

import ui.picker.model.WeightedItem;

/**
 * The beauty filters with their weights, as saved with the settings: the filter the beauty panel
 * has selected, weighted with its current intensity (0 to 1).
 */
public class BeautyItems {

    public static ArrayList<WeightedItem> getItems() {
        ArrayList<WeightedItem> items = new ArrayList<>();
        FaceBeauty faceBeauty = FaceBeautyDataFactory.faceBeauty;
        // Both the instance and its filter name must be non-null; otherwise the list stays empty
        // rather than holding a null name.
        if (faceBeauty != null && faceBeauty.getFilterName() != null) {
            items.add(new WeightedItem(faceBeauty.getFilterName(), 0, 1, faceBeauty.getFilterIntensity()));
        }
        return items;
    }
}
