// Working replacement of the lcw ImagePicker ImageLoader: the app's engine that draws thumbnails and
// previews for the picker.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void loadImage(ImageView imageView, String path);

    void loadPreImage(ImageView imageView, String path);

    void clearMemoryCache();
}
