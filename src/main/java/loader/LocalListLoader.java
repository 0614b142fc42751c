/*
 * Scans images with ImageScanner when run and delivers the list, converted by
 * MediaHandler.fromLocal, to the given callback.
 */
package loader;

import android.content.Context;

import com.lcw.library.imagepicker.listener.MediaLoadCallback;
import com.lcw.library.imagepicker.loader.MediaHandler;
import com.lcw.library.imagepicker.loader.ImageScanner;

import java.util.ArrayList;

public class LocalListLoader implements Runnable {

    private ImageScanner localSource;
    private Context context;
    private MediaLoadCallback callback;
    public LocalListLoader(Context context, MediaLoadCallback callback){
        this.context = context;
        this.callback = callback;
        localSource = new ImageScanner(context);
    }
    @Override
    public void run() {
        // Starts as an empty list, so the callback still gets a result when the scanner field is
        // null.
        ArrayList res = new ArrayList<>();
        if(localSource!=null){
            res = localSource.getList();
        }
        if(callback!=null){
            // Without a callback the scan still runs, but its result is dropped.
            callback.onResult(MediaHandler.fromLocal(context, res));
        }
    }
}
