/*
 * Searches invites by keyword and hands the matching items, or an error message, to the view. The
 * search runs on the io scheduler and reports on the main thread.
 */
package app.presenter2;

import app.presenter.BasePresenter;
import app.net.LoadingSubscriber;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.my.InviteSummaryItemBean;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InviteSearchPresenter extends BasePresenter<InviteSearchView> {

    public void searchInvites(String keyword) {
        addDisposable(apiService.searchInvites(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<InviteSummaryItemBean>>>(view) {
                    @Override
                    public void onNext(BaseData<List<InviteSummaryItemBean>> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        // On code 1 the list is passed on as the server returned it; the server's
                        // message goes to onSearchError otherwise.
                        if (data.getCode() == 1) {
                            view.showInviteItems(data.getData());
                        } else {
                            view.onSearchError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null) {
                            return;
                        }
                        // A transport error gets a fixed message, but only while a view is
                        // attached.
                        view.onSearchError("搜索失败");
                    }
                }));
    }
}
