package loader;

import android.content.Context;

import callback.ResultCallback;
import source.ListMerger;
import source.SecondaryDataSource;

import java.util.ArrayList;

public class SingleListLoader implements Runnable {

    private SecondaryDataSource source;
    private Context context;
    private ResultCallback callback;
    public SingleListLoader(Context context, ResultCallback callback){
        this.context = context;
        this.callback = callback;
        source = new SecondaryDataSource(context);
    }
    @Override
    public void run() {
        ArrayList res1 = new ArrayList<>();
        if(source!=null){
            res1 = source.getList();
        }
        if(callback!=null){
            callback.onResult(ListMerger.fromSecondary(context,res1));
        }
    }
}
