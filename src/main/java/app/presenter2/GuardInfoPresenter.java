package app.presenter2;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.GuardInfoData;

import app.base.BasePresenter;
import app.net.LoadingSubscriber;
import app.schedulers.MainScheduler;
import app.threading.WorkerScheduler;

/**
 * Loads one guard record by id.
 */
public class GuardInfoPresenter extends BasePresenter<GuardInfoView> {
    public void loadGuardInfo(String mId){
        subscribe(apiService
        .getGuardInfo(mId)
        .subscribeOn(WorkerScheduler.getScheduler())
        .observeOn(MainScheduler.getScheduler())
        .subscribeWith(new LoadingSubscriber<BaseData<GuardInfoData>>(view){

            @Override
            public void onNext(BaseData<GuardInfoData> data) {
                super.onNext(data);
                if(view == null){
                    return;
                }
                // Non-1 codes show nothing beyond LoadingSubscriber's own handling.
                if(data.getCode() == 1){
                    view.showGuardInfo(data.getData());
                }
            }
        }));
    }
}
