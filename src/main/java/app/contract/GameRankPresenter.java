/*
 * Loads ranking data through three independent requests: the list of game rankings, one ranking by
 * rank id, and a weekly ranking by game id, each delivered to its own GameRankView method. All
 * share one flow: request on the IO scheduler, reply on the main thread, a null-view check, and
 * code 1 as success. Any other code goes to showToast, which GameRankView inherits because it does
 * not declare it. None overrides onError, so transport failures get only LoadingSubscriber's
 * handling.
 */
package app.contract;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.GameRankInfoData;
import com.norviza.clubprogram.entiy.RankResultBean;
import com.norviza.clubprogram.entiy.WeeklyRankResultBean;
import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GameRankPresenter extends BasePresenter<GameRankView> {

    public void loadRankList() {
        addDisposable(apiService.getGameRankList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<GameRankInfoData>>>(view) {
                    @Override
                    public void onNext(BaseData<List<GameRankInfoData>> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.showRankList(data.getData());
                        }else {
                            // A failed code only reaches showToast; showRankList is not called.
                            view.showToast(data.getMsg());
                        }
                    }
                }));
    }

    public void loadRank(int rankId) {
        // rankId is sent unchanged, and the reply is a single RankResultBean, not a list.
        addDisposable(apiService.getRankByType(rankId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<RankResultBean>>(view) {
                    @Override
                    public void onNext(BaseData<RankResultBean> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.showRank(data.getData());
                        }else {
                            view.showToast(data.getMsg());
                        }
                    }
                }));
    }

    public void loadWeeklyRank(int gameId) {
        // The argument here is a game id, unlike loadRank's rank id, and the reply is a
        // WeeklyRankResultBean.
        addDisposable(apiService.getWeeklyRankByType(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<WeeklyRankResultBean>>(view) {
                    @Override
                    public void onNext(BaseData<WeeklyRankResultBean> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.showWeeklyRank(data.getData());
                        }else {
                            view.showToast(data.getMsg());
                        }
                    }
                }));
    }
}
