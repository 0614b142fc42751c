/*
 * Fetches one guard record by id and hands it to a GuardInfoView on the main thread. Only a code
 * of 1 reaches the view; other codes and network errors trigger no view callback from this class,
 * only whatever LoadingSubscriber does itself.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.GuardInfoData;

import app.presenter.BasePresenter;
import app.net.LoadingSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GuardInfoPresenter extends BasePresenter<GuardInfoView> {
    public void loadGuardInfo(String mId){
        subscribe(apiService
        .getGuardInfo(mId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData<GuardInfoData>>(view){

            @Override
            public void onNext(BaseData<GuardInfoData> data) {
                super.onNext(data);
                // Skips delivery when the view has already detached.
                if(view == null){
                    return;
                }
                if(data.getCode() == 1){
                    view.showGuardInfo(data.getData());
                }
            }
        }));
    }
}
