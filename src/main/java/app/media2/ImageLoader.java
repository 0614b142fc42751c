/*
 * Image loading contract. Extending Serializable lets an implementation travel in an Intent or
 * Bundle.
 */
package app.media2;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * 图片加载接口
 */
public interface ImageLoader extends Serializable {
    void loadPreImage(ImageView imageView, String path);

    void loadImage(ImageView imageView, String path);

    void clearMemoryCache();
}
