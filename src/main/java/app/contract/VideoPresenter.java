/*
 * Loads the video user list and reports it to VideoUserView on the main thread. The request always
 * passes 1 to getVideoGirls and carries no user credentials. Code 1 gives the list to
 * onLoadSuccess; any other code passes the server message to onLoadFailed.
 */
package app.contract;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.VideoUserData;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class VideoPresenter extends BasePresenter<VideoUserView> {
    public VideoPresenter() {

    }

    public void loadVideoUsers() {
        addSubscription(apiService.getVideoGirls(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<VideoUserData>>>(view) {
                    @Override
                    public void onNext(BaseData<List<VideoUserData>> listBaseData) {
                        super.onNext(listBaseData);
                        if (view == null) return;
                        if (listBaseData.getCode() == 1) {
                            view.onLoadSuccess(listBaseData.getData());
                        } else {
                            view.onLoadFailed(listBaseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network and stream errors also end in onLoadFailed, with a fixed
                        // message, so the view handles every failure in one callback.
                        view.onLoadFailed("网络异常，请重试");
                    }
                }));
    }

}
