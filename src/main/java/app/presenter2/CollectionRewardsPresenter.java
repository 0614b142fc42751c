/*
 * Loads gift collection rewards for the given user id and passes the list, or an error message, to
 * a CollectionRewardsView on the main thread.
 */
package app.presenter2;

import app.net.LoadingSubscriber;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.CollectionRewardsData;

import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CollectionRewardsPresenter extends BasePresenter<CollectionRewardsView> {
    public void loadCollectionRewards(String userId) {
        addDisposable(apiService.getGiftCollectionRewards(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<CollectionRewardsData>>>(view) {
                    @Override
                    public void onNext(BaseData<List<CollectionRewardsData>> baseData) {
                        super.onNext(baseData);
                        // The view may be gone by the time the response arrives; a null view makes
                        // the result be dropped.
                        if (view == null) {
                            return;
                        }
                        // A code of 1 passes the list as returned. Any other code shows the
                        // server's message, and a thrown error shows a fixed failure text.
                        if (baseData.getCode() == 1) {
                            view.showCollectionRewards(baseData.getData());
                        } else {
                            view.showCollectionRewardsError(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showCollectionRewardsError("加载失败");
                    }
                }));
    }
}
