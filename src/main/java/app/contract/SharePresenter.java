package app.contract;

import com.norviza.clubprogram.entiy.BaseData;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import mainthread.MainScheduler;
import schedulers.IoScheduler;

/**
 * Sends a share request and reports the outcome to the attached view.
 */
public class SharePresenter extends BasePresenter<ShareView> {
    public SharePresenter() {
    }

    public void share (String userId){
        view.showProgress("分享中");
        addSubscription(apiService.share(userId,"3")
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view){

                    @Override
                    public void onNext(BaseData o) {
                        super.onNext(o);
                        // The view may have detached while the request was in flight.
                        if (view==null)return;
                        // A code of 1 means success. Any other code shows the server's message as
                        // a toast.
                        if (o.getCode()==1){
                            view.onShareSuccess();
                        }else {
                            view.showToast(o.getMsg());
                        }
                    }
                }));
    }

}
