package app.presenter2;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.my.MyIncomeBean;

import app.net.LoadingSubscriber;
import presenter.BasePresenter;

public class IncomePresenter extends BasePresenter<IncomeView> {
    /**
     * type is passed straight to the request. Code 1 shows the income, other codes pass the server
     * message, and errors show a fixed load-failed text.
     */
    public void loadIncome(int type) {
        addDisposable(apiService.getMyIncome(type)
        .subscribeOn(oa.a_2.b())
        .observeOn(ga.a_2.a())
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
