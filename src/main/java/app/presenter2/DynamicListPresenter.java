/*
 * Loads dynamics for a list screen and sends likes, using the user id and token from the stored
 * UserInfo on each call. Both requests run on the io scheduler and deliver on the main thread, and
 * both callbacks return early when view is null. A load with code 1 passes the list to
 * showDynamics. A failed code or a thrown error calls stopRefreshing, which this presenter does
 * not call on success.
 */
package app.presenter2;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import com.norviza.clubprogram.entiy.login.UserInfo;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DynamicListPresenter extends BasePresenter<DynamicListView> {


    /** Likes the dynamic houseId; roomId is the owner id the caller passes and is not sent. */
    public void refreshFilter(String houseId, String roomId) {
        UserInfo info = MyApplication.getInstance().getUserInfo();
        // On code 1 the server's copy of the dynamic goes to onDynamicLiked, which a view may
        // leave as its empty default. Another code shows the server message as a toast. A thrown
        // error reaches no view callback here.
        addDisposable(apiService.likeDynamic(info.getUserId(), info.getToken(), houseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<DynamicData>>(view){
                    @Override
                    public void onNext(BaseData<DynamicData> data) {
                        super.onNext(data);
                        if(view == null){return;}
                        if(data.getCode() == 1){
                            view.onDynamicLiked(data.getData());
                        }else{
                            view.showToast(data.getMsg());
                        }
                    }
                }));
    }

    /**
     * sortType, letter and at are passed straight to getDynamicsByTime along with the credentials.
     * This presenter keeps no page state, so the caller supplies at on every call.
     */
    public void loadDynamics(String sortType, String letter, int at) {

        UserInfo info = MyApplication.getInstance().getUserInfo();
        String userId = info.getUserId();
        String token = info.getToken();

        addDisposable(apiService.getDynamicsByTime(userId,token,sortType,letter,at)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<DynamicData>>>(view){
                    @Override
                    public void onNext(BaseData<List<DynamicData>> data) {
                        super.onNext(data);
                        if(view == null){return;}
                        if(data.getCode() == 1){
                            view.showDynamics(data.getData());

                        }else{
                            view.showToast(data.getMsg());
                            view.stopRefreshing();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if(view == null){return;}
                        view.stopRefreshing();
                    }
                }));

    }
}
