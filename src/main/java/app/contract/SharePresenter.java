/*
 * Posts a share for a given user and reports success to ShareView. share shows a progress message
 * and sends the current user's id and token, the target userId and a fixed "3" to
 * publishRedpacketDynamic. Back on the main thread it calls onShareSuccess for code 1 and shows
 * the server message for any other code.
 */
package app.contract;

import com.norviza.clubprogram.entiy.BaseData;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.norviza.clubprogram.application.MyApplication;

public class SharePresenter extends BasePresenter<ShareView> {
    public SharePresenter() {
    }

    public void share (String userId){
        view.showProgress("分享中");
        addSubscription(apiService.publishRedpacketDynamic(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), userId,"3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view){

                    @Override
                    public void onNext(BaseData o) {
                        super.onNext(o);
                        if (view==null)return;
                        if (o.getCode()==1){
                            view.onShareSuccess();
                        }else {
                            view.showToast(o.getMsg());
                        }
                    }
                }));
    }

}
