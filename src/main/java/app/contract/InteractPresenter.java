/*
 * Pages through the user's interaction list: each loadInteracts call requests the current page
 * with the user's id and token, hands a successful result to InteractView, then advances the page
 * counter.
 */
package app.contract;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.community.InteractData;
import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.norviza.clubprogram.application.MyApplication;

public class InteractPresenter extends BasePresenter<InteractView> {
    /**
     * Starts at 1 and only grows: it advances after a code-1 reply, so a failed or non-1 reply
     * retries the same page on the next call.
     */
    private int page = 1;

    public void loadInteracts() {
        addDisposable(apiService.getDynamicDetails(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<InteractData>>>(view) {

                    @Override
                    public void onNext(BaseData<List<InteractData>> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.showInteractList(data.getData());
                            // Incremented after showInteractList, so getPage() read during that
                            // callback still returns the page just shown.
                            page++;
                        }
                    }
                }));
    }

    public int getPage() {
        return page;
    }
}
