/*
 * Scans images and then videos when run and hands both lists to MediaHandler.merge, whose result
 * goes to the callback.
 */
package loader;

import android.content.Context;

import com.lcw.library.imagepicker.listener.MediaLoadCallback;
import com.lcw.library.imagepicker.loader.MediaHandler;
import com.lcw.library.imagepicker.loader.ImageScanner;
import com.lcw.library.imagepicker.loader.VideoScanner;

import java.util.ArrayList;

public class MergedListLoader implements Runnable {

    private ImageScanner localSource;
    private VideoScanner secondarySource;
    private Context context;
    private MediaLoadCallback callback;
    public MergedListLoader(Context context, MediaLoadCallback callback){
        this.context = context;
        this.callback = callback;
        localSource = new ImageScanner(context);
        secondarySource = new VideoScanner(context);
    }
    @Override
    public void run() {
        // Both lists start empty, so merge always receives two lists even when a scanner field is
        // null.
        ArrayList res1 = new ArrayList<>();
        ArrayList res2 = new ArrayList<>();
        if(localSource!=null){
            res1 = localSource.getList();
        }
        if(secondarySource!=null){
            // The video scan starts only after the image scan has returned, and both run on the
            // thread that calls run.
            res2 = secondarySource.getList();
        }
        if(callback!=null){
            callback.onResult(MediaHandler.merge(context,res1,res2));
        }
    }
}
