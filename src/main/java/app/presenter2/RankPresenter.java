/*
 * Loads the gift collection ranking and shows it, or an error message, on a RankView from the main
 * thread.
 */
package app.presenter2;

import app.net.LoadingSubscriber;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.RankResultBean;

import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RankPresenter extends BasePresenter<RankView> {
    public void loadRank() {
        addDisposable(apiService.getGiftCollectionRank()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<RankResultBean>>(view) {
                    @Override
                    public void onNext(BaseData<RankResultBean> baseData) {
                        super.onNext(baseData);
                        // A response that arrives after the view is gone is dropped.
                        if (view == null) {
                            return;
                        }
                        // A code of 1 passes the ranking bean. Any other code passes the server's
                        // message to showRankError, and a thrown error passes a fixed failure
                        // text.
                        if (baseData.getCode() == 1) {
                            view.showRank(baseData.getData());
                        } else {
                            view.showRankError(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showRankError("加载失败");
                    }
                }));
    }
}
