// Working replacement of the lcw ImagePicker MediaLoadCallback (method named as the tree's loaders call it).
package com.lcw.library.imagepicker.listener;

import com.lcw.library.imagepicker.data.MediaFolder;

import java.util.ArrayList;

public interface MediaLoadCallback {
    void onResult(ArrayList<MediaFolder> folders);
}
