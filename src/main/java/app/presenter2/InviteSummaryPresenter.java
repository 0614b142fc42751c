/*
 * Pages through invite summaries, keeping one page counter per invite type, so the lists for
 * different types page independently. Each call requests the current page for its type. The
 * counter moves forward only after a successful response.
 */
package app.presenter2;

import android.util.SparseIntArray;

import app.presenter.BasePresenter;
import app.net.LoadingSubscriber;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.my.InviteSummaryData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InviteSummaryPresenter extends BasePresenter<InviteSummaryView> {

    // Next page to request, kept per invite type
    private SparseIntArray pageCounts = new SparseIntArray();

    /**
     * SparseIntArray.get gives 0 for a missing key, so the first increment of an unseen type
     * stores 1.
     */
    private void incrementPageCount(int type) {
        int page = pageCounts.get(type);
        pageCounts.put(type, page + 1);
    }

    private void resetPageCount(int type) {
        pageCounts.put(type, 1);
    }

    public void loadInviteSummary(final int type) {
        // A count of 0 means the type has not been requested yet, so it starts at page 1. For
        // example, the first call for type 3 requests page 1, and after a success the next call
        // requests page 2.
        if (pageCounts.get(type) == 0) {
            resetPageCount(type);
        }
        int page = pageCounts.get(type);
        addDisposable(apiService.getInviteSummary(type, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<InviteSummaryData>>(view) {
                    @Override
                    public void onNext(BaseData<InviteSummaryData> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            // Because the counter moves only on success, a failed page is
                            // requested again on the next call.
                            incrementPageCount(type);
                            view.showInviteSummary(data.getData());
                        } else {
                            view.showToast(data.getMsg());
                            view.onInviteError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }
}
