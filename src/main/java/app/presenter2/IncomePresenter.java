/*
 * Fetches an income summary for the given type and hands it to an IncomeView on the main thread.
 * Code 1 calls showIncome with the payload. Another code shows the server message through
 * showIncomeError, and a thrown error shows a fixed message there.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.my.MyIncomeBean;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class IncomePresenter extends BasePresenter<IncomeView> {
    /**
     * view is read without a null check, so it must stay attached until the response or error
     * arrives.
     */
    public void loadIncome(int type) {
        addDisposable(apiService.getIncomeSummary(type)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<MyIncomeBean>>(view){
                    @Override
                    public void onNext(BaseData<MyIncomeBean> data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            view.showIncome(data.getData());
                        } else {
                            view.showIncomeError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showIncomeError("加载失败");
                    }
                }));



    }
}
