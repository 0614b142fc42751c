/*
 * Pages through the logged-in user's withdrawal records. It requests the page in pageIndex and
 * advances it after each successful load, so the next call fetches the following page.
 */
package app.presenter2;

import app.net.LoadingSubscriber;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.my.WithdrawData;

import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import com.norviza.clubprogram.application.MyApplication;

public class WithdrawListPresenter extends BasePresenter<WithdrawListView> {
    /**
     * Next page to request; it starts at 1 and grows only on a code of 1.
     */
    private int pageIndex = 1;

    public void loadWithdrawList() {
        addDisposable(apiService.getWithdrawals(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<WithdrawData>>>(view) {
                    @Override
                    public void onNext(BaseData<List<WithdrawData>> baseData) {
                        super.onNext(baseData);
                        if (baseData.getCode() == 1) {
                            view.showWithdrawList(baseData.getData());
                            // Increments only after a successful page, so a failed load retries
                            // the same page. Example: two successes request pages 1 and 2 and
                            // leave pageIndex at 3.
                            pageIndex++;
                        } else {
                            view.showToast(baseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.showToast(t.getMessage());
                    }
                }));
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Setting it back to 1 makes the next load request the first page again.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
