/*
 * Fetches the gift map of the logged-in user for the given list type and shows it on a
 * GiftListView.
 */
package app.presenter2;

import app.net.LoadingSubscriber;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.my.GiftListBean;

import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.norviza.clubprogram.application.MyApplication;

public class GiftListPresenter extends BasePresenter<GiftListView> {
    public void loadGiftList(String giftListType) {
        // getUserInfo() is dereferenced immediately, so it must not be null when this is called.
        addDisposable(apiService.getGiftMap(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), giftListType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<GiftListBean>>(view) {
                    @Override
                    public void onNext(BaseData<GiftListBean> baseData) {
                        super.onNext(baseData);
                        if (view == null) {
                            return;
                        }
                        // Only a code of 1 reaches the view. Other codes, and thrown errors, get
                        // only the base subscriber's own handling.
                        if (baseData.getCode() == 1) {
                            view.showGiftList(baseData.getData());
                        }
                    }
                }));
    }
}
