/*
 * Loads a list of accosts for a given mode value and passes it to AccostsListView, or sends the
 * server message or a fixed text to showAccostsListError.
 */
package app.chat2;

import com.norviza.clubprogram.entiy.AccostsListData;
import com.norviza.clubprogram.entiy.BaseData;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AccostsListPresenter extends BasePresenter<AccostsListView> {

    public void loadAccostsList(int model) {
        // The current time in milliseconds is sent with the mode, so each call carries a fresh
        // timestamp. A code of 1 means success.
        addDisposable(apiService.getAccostsByType(System.currentTimeMillis(), model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<AccostsListData>>(view) {
                    @Override
                    public void onNext(BaseData<AccostsListData> data) {
                        super.onNext(data);
                        // Skips the view callbacks if the view was detached before the response
                        // arrived.
                        if (AccostsListPresenter.this.view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            AccostsListPresenter.this.view.showAccostsList(data.getData());
                        } else {
                            AccostsListPresenter.this.view.showAccostsListError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AccostsListPresenter.this.view.showAccostsListError("获取失败");
                    }
                }));
    }
}
