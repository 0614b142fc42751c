/*
 * Feeds a grid one square, center-cropped thumbnail per URL, in array order. The array is held as
 * passed, a null array gives an empty grid, and each bind loads the URL at its position into the
 * cell.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.norviza.clubprogram.widget.SquareImageView;

import util.ImageLoader;

/**
 * Photo cells of a dynamic's grid (EaseExpandGridView in the detail header): one square image per
 * URL, in the order given.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final Context context;
    private final String[] urls;

    public PhotoGridAdapter(Context context, String[] urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null array counts as zero cells, so the grid shows nothing rather than failing.
        return urls == null ? 0 : urls.length;
    }

    @Override
    public Object getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is always an ImageView created below, so the cast holds; the scale type
        // is set only on creation because a reused cell keeps it.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new SquareImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.loadThumbnail(imageView, urls[position]);
        return imageView;
    }
}
