/*
 * Sends acceptSongOrder with an order id and a password and reports the outcome to a TransferView.
 * Code 1 calls onTransferSuccess, and any other code passes the server message to
 * showTransferError. A network error passes the exception message to showTransferError after the
 * superclass handler runs. The MoneyValueBean payload is never read.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.MoneyValueBean;

import app.presenter.BasePresenter;
import app.net.LoadingSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TransferPresenter extends BasePresenter<TransferView> {

    public void transferMoney(long mId, String password) {
        subscribe(apiService
        .acceptSongOrder(mId, password)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData<MoneyValueBean>>(view){

            @Override
            public void onNext(BaseData<MoneyValueBean> data) {
                super.onNext(data);
                if(data.getCode() == 1){
                    view.onTransferSuccess();
                }else {
                    view.showTransferError(data.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showTransferError(e.getMessage());
            }
        }));
    }
}
