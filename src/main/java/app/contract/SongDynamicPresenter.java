/*
 * Loads the dynamics posted for one song by its id and passes them to SongDynamicView, sending the
 * server's message on a non-1 code and a fixed network-error text on a transport failure.
 */
package app.contract;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.SongDynamicBean;
import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SongDynamicPresenter extends BasePresenter<SongDynamicView> {

    public void loadSongDynamics(long songId) {
        // The song id is sent to getSongOrderPlaza, which replies with a list of SongDynamicBean.
        addDisposable(apiService.getSongOrderPlaza(songId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<SongDynamicBean>>>(view) {

                    @Override
                    public void onNext(BaseData<List<SongDynamicBean>> data) {
                        super.onNext(data);
                        // No view calls happen if view is null when the reply arrives.
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.showSongDynamics(data.getData());
                        } else {
                            view.showError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showError("网络异常，请重试");
                    }
                }));
    }
}
