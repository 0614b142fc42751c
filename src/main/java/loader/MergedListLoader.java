package loader;

import android.content.Context;

import callback.ResultCallback;
import source.ListMerger;
import source.LocalDataSource;
import source.SecondaryDataSource;

import java.util.ArrayList;

public class MergedListLoader implements Runnable {

    private LocalDataSource localSource;
    private SecondaryDataSource secondarySource;
    private Context context;
    private ResultCallback callback;
    public MergedListLoader(Context context, ResultCallback callback){
        this.context = context;
        this.callback = callback;
        localSource = new LocalDataSource(context);
        secondarySource = new SecondaryDataSource(context);
    }
    @Override
    public void run() {
        ArrayList res1 = new ArrayList<>();
        ArrayList res2 = new ArrayList<>();
        if(localSource!=null){
            res1 = localSource.getList();
        }
        if(secondarySource!=null){
            res2 = secondarySource.getList();
        }
        if(callback!=null){
            callback.onResult(ListMerger.merge(context,res1,res2));
        }
    }
}
