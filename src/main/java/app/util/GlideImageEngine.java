/*
 * One class serves two image-loader interfaces. Both load calls delegate to util.ImageLoader, and
 * clearMemoryCache empties Glide's in-memory cache through the application context.
 */
package app.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norviza.clubprogram.application.MyApplication;

import util.ImageLoader;

/**
 * 图片选择器用的 Glide 加载引擎：缩略图、预览大图和清理内存缓存。
 */
public class GlideImageEngine implements app.media2.ImageLoader, com.lcw.library.imagepicker.utils.ImageLoader {

    @Override
    public void loadImage(ImageView imageView, String path) {
        ImageLoader.loadThumbnail(imageView, path);
    }

    @Override
    public void loadPreImage(ImageView imageView, String path) {
        ImageLoader.loadPreviewImage(imageView, path);
    }

    @Override
    public void clearMemoryCache() {
        // Clears only the memory cache; files cached on disk stay.
        Glide.get(MyApplication.getInstance()).clearMemory();
    }
}
