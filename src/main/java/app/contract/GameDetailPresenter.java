/*
 * Loads one game's detail by id and reports it to GameDetailView: the success callback on code 1,
 * otherwise the failure callback with the server's message or, on a transport error, a fixed text.
 */
package app.contract;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.GameDetailData;
import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GameDetailPresenter extends BasePresenter<GameDetailView> {

    public void loadGameDetail(long gameId) {
        addDisposable(apiService.getGameDetail(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<GameDetailData>>(view) {
                    @Override
                    public void onNext(BaseData<GameDetailData> data) {
                        super.onNext(data);
                        // No view calls happen if view is null when the reply arrives.
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.onGetGameDetailSuccess(data.getData());
                        }else {
                            view.onGetGameDetailFailed(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A transport error has no server message to pass on, so a fixed text is
                        // sent to the same failure callback.
                        super.onError(t);
                        view.onGetGameDetailFailed("加载失败");
                    }
                }));
    }
}
