/*
 * Loads a user's gift data for a GiftView by user id: loadGiftCollections fetches the collection
 * list and loadGiftInfo fetches the board summary. Each request runs on the io scheduler, delivers
 * on the main thread, and is registered through subscribe. A code of 1 passes the payload straight
 * to the view, while failures are handled differently by the two methods.
 */
package app.presenter2;

import app.presenter.BasePresenter;
import app.net.LoadingSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.BaseGiftInfoData;
import com.norviza.clubprogram.entiy.GiftCollectionData;

import java.util.List;

public class GiftPresenter extends BasePresenter<GiftView> {
    public void loadGiftCollections(String userId){
        subscribe(apiService
        .getGiftCollection(userId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData<List<GiftCollectionData>>>(view){

            @Override
            public void onNext(BaseData<List<GiftCollectionData>> data) {
                super.onNext(data);
                // Skips delivery when the view has already detached.
                if(view == null){
                    return;
                }
                if(data.getCode() == 1){
                    view.showGiftCollections(data.getData());
                }else {
                    view.showGiftError(data.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After the superclass handler runs, a fixed "load failed" message is shown
                // instead of the exception text.
                view.showGiftError("加载失败");
            }
        }));
    }
    public void loadGiftInfo(String userId){
        subscribe(apiService
                .getGiftBoard(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<BaseGiftInfoData>>(view){

                    @Override
                    public void onNext(BaseData<BaseGiftInfoData> data) {
                        super.onNext(data);
                        if(view == null){
                            return;
                        }
                        // Codes other than 1 are ignored here, and network failures reach only the
                        // superclass onError, so this method never calls a view error callback.
                        if(data.getCode() == 1){
                            view.showGiftInfo(data.getData());
                        }
                    }
                }));
    }
}
