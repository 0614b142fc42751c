/*
 * Loads the game list with no arguments and passes it to showGameList; a non-1 code sends the
 * server's message to showGameListError, and a transport error sends a fixed text there.
 */
package app.contract;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.GameInfoData;
import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GameListPresenter extends BasePresenter<GameListView> {

    public void loadGameList() {
        addDisposable(apiService.getGameList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<GameInfoData>>>(view) {
                    @Override
                    public void onNext(BaseData<List<GameInfoData>> data) {
                        super.onNext(data);
                        // Returns before any view call if view is null at reply time.
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.showGameList(data.getData());
                        }else {
                            view.showGameListError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Transport errors reuse the list error callback with a fixed text in
                        // place of a server message.
                        super.onError(t);
                        view.showGameListError("加载失败");
                    }
                }));
    }
}
