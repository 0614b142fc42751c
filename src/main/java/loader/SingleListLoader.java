/*
 * Scans videos with VideoScanner when run and passes the list, converted by
 * MediaHandler.fromSecondary, to the callback.
 */
package loader;

import android.content.Context;

import com.lcw.library.imagepicker.listener.MediaLoadCallback;
import com.lcw.library.imagepicker.loader.MediaHandler;
import com.lcw.library.imagepicker.loader.VideoScanner;

import java.util.ArrayList;

public class SingleListLoader implements Runnable {

    private VideoScanner source;
    private Context context;
    private MediaLoadCallback callback;
    public SingleListLoader(Context context, MediaLoadCallback callback){
        this.context = context;
        this.callback = callback;
        source = new VideoScanner(context);
    }
    @Override
    public void run() {
        // An empty list is the fallback, so the callback is still reached with a result.
        ArrayList res1 = new ArrayList<>();
        if(source!=null){
            res1 = source.getList();
        }
        if(callback!=null){
            // Skipped when no callback was given; the scanned list is then discarded.
            callback.onResult(MediaHandler.fromSecondary(context,res1));
        }
    }
}
