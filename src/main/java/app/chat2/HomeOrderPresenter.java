/*
 * Fetches the signed-in user's ongoing chat order for three states, plus the home screen layout,
 * and passes each result to HomeOrderView. The three order loaders differ only in the state value
 * sent (0, 1 or 2) and the view method they call. Every callback acts only on a code of 1 and does
 * nothing for other codes. None of them overrides onError, so request errors are left to
 * LoadingSubscriber.
 */
package app.chat2;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.HomeLayoutBean;
import com.norviza.clubprogram.entiy.summon.ChatOrderBean;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.norviza.clubprogram.application.MyApplication;

public class HomeOrderPresenter extends BasePresenter<HomeOrderView> {

    public void loadOrderStateZero() {
        // User id and token are read from the application singleton at call time, so the user info
        // must already be set.
        addDisposable(apiService.getOngoingChatOrder(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<ChatOrderBean>>(view) {
                    @Override
                    public void onNext(BaseData<ChatOrderBean> data) {
                        super.onNext(data);
                        // Skips delivery if the view was detached before the response arrived.
                        if (HomeOrderPresenter.this.view == null) {
                            return;
                        }
                        // Any other code is dropped without telling the view.
                        if (data.getCode() == 1) {
                            HomeOrderPresenter.this.view.showOrderStateZero(data.getData());
                        }
                    }
                }));
    }

    public void loadOrderStateOne() {
        // Same request as loadOrderStateZero but with state 1. Results go to showOrderStateOne.
        addDisposable(apiService.getOngoingChatOrder(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<ChatOrderBean>>(view) {
                    @Override
                    public void onNext(BaseData<ChatOrderBean> data) {
                        super.onNext(data);
                        if (HomeOrderPresenter.this.view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            HomeOrderPresenter.this.view.showOrderStateOne(data.getData());
                        }
                    }
                }));
    }

    public void loadOrderStateTwo() {
        // Same request with state 2. Results go to showOrderStateTwo.
        addDisposable(apiService.getOngoingChatOrder(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<ChatOrderBean>>(view) {
                    @Override
                    public void onNext(BaseData<ChatOrderBean> data) {
                        super.onNext(data);
                        if (HomeOrderPresenter.this.view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            HomeOrderPresenter.this.view.showOrderStateTwo(data.getData());
                        }
                    }
                }));
    }

    public void loadHomeLayout() {
        // Unlike the order requests, the layout request sends no user id or token.
        addDisposable(apiService.getHomeLayout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<HomeLayoutBean>>>(view) {
                    @Override
                    public void onNext(BaseData<List<HomeLayoutBean>> data) {
                        super.onNext(data);
                        if (HomeOrderPresenter.this.view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            HomeOrderPresenter.this.view.showHomeLayout(data.getData());
                        }
                    }
                }));
    }
}
