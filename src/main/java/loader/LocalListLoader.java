package loader;

import android.content.Context;

import callback.ResultCallback;
import source.ListMerger;
import source.LocalDataSource;

import java.util.ArrayList;

public class LocalListLoader implements Runnable {

    private LocalDataSource localSource;
    private Context context;
    private ResultCallback callback;
    public LocalListLoader(Context context, ResultCallback callback){
        this.context = context;
        this.callback = callback;
        localSource = new LocalDataSource(context);
    }
    @Override
    public void run() {
        ArrayList res = new ArrayList<>();
        if(localSource!=null){
            res = localSource.getList();
        }
        if(callback!=null){
            callback.onResult(ListMerger.fromLocal(context, res));
        }
    }
}
