/*
 * Static helpers that each start one Glide request bound to the ImageView, so the load follows
 * that view's lifecycle. Several helpers build exactly the same request and differ only in name.
 * The others add a placeholder, a thumbnail, a first video frame or a completion callback on top
 * of the plain load.
 */
package util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * The app's Glide helper: loads an image (url, path or resource) into an ImageView.
 */
public class ImageLoader {

    /**
     * Told once the image has been loaded into the view.
     */
    public interface ImageLoadCallback {
        void onLoadComplete();
    }

    public static void loadResourceImage(ImageView imageView, int resId) {
        Glide.with(imageView).load(resId).into(imageView);
    }

    /**
     * loadImageDefault, loadImage and loadImageSimple build identical requests.
     */
    public static void loadImageDefault(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void loadImageSimple(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void loadImageWithPlaceholder(ImageView imageView, String url, int placeholder) {
        // The same drawable is shown both while loading and when the load fails.
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Shows a tenth-size version first, then the full image.
     */
    public static void loadThumbnail(ImageView imageView, String url) {
        Glide.with(imageView).load(url).thumbnail(0.1f).into(imageView);
    }

    public static void loadThumbnailWithPlaceholder(ImageView imageView, String url, int placeholder) {
        Glide.with(imageView).load(url).thumbnail(0.1f).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * For a video the first frame is shown.
     */
    public static void loadPreviewImage(ImageView imageView, String url) {
        // frameOf(0) asks for the frame at time zero.
        Glide.with(imageView).load(url).apply(RequestOptions.frameOf(0)).into(imageView);
    }

    /**
     * Shows the first url, or the second when the first is empty.
     */
    public static void loadPreviewImageOrFallback(ImageView imageView, String url, String fallbackUrl) {
        // TextUtils.isEmpty treats null and "" alike, so either one switches to the fallback url.
        loadPreviewImage(imageView, TextUtils.isEmpty(url) ? fallbackUrl : url);
    }

    public static void loadImageWithCallback(ImageView imageView, String url, final ImageLoadCallback callback) {
        Glide.with(imageView).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide carry on and show any error drawable. The callback is
                // never told about a failure.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (callback != null) {
                    callback.onLoadComplete();
                }
                // Returning false lets Glide still put the drawable into the view after the
                // callback runs.
                return false;
            }
        }).into(imageView);
    }
}
