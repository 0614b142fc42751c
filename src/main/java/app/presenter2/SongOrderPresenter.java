/*
 * Pages through received song orders, rejects an order, and clears a red-point badge for a
 * SongOrderView. The page field is shared state: loadSongOrders sends the current page and
 * advances it after each successful load, and setPage lets the caller move it, for example back to
 * 1 before reloading from the start. markSongOrdersRead resets the badge on the server, zeroes the
 * matching entry in the application-wide red-point list, and posts a RedPointRefreshEvent on the
 * EventBus.
 */
package app.presenter2;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.MoneyValueBean;
import com.norviza.clubprogram.entiy.RedPointBean;
import com.norviza.clubprogram.entiy.SongOrderInBean;

import java.util.List;

import app.presenter.BasePresenter;
import org.greenrobot.eventbus.EventBus;
import event.RedPointRefreshEvent;
import app.net.LoadingSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SongOrderPresenter extends BasePresenter<SongOrderView> {

    /**
     * Starts at 1 and increases by one for each successful page.
     */
    private int page = 1;

    public int getPage() {
        return page;
    }

    /**
     * The page is read when the request is built, so two calls made before the first reply both
     * send the same page; from page 1, both send 1 and page ends at 3.
     */
    public void loadSongOrders(int type) {
        subscribe(apiService
                .getReceivedSongOrders(type, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<SongOrderInBean>>>(view) {

                    @Override
                    public void onNext(BaseData<List<SongOrderInBean>> data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            view.showSongOrders(data.getData());
                            // Advances even when the returned list is empty, so further loads keep
                            // asking for higher pages.
                            page++;
                        } else {
                            view.showLoadError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showLoadError(e.getMessage());
                    }
                }));
    }

    /**
     * Sends rejectSongOrder with mId. Code 1 calls showTransferSuccess, and any other code or a
     * network error calls showTransferError.
     */
    public void loadBalance(long mId) {
        subscribe(apiService
                .rejectSongOrder(mId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<MoneyValueBean>>(view) {

                    @Override
                    public void onNext(BaseData<MoneyValueBean> data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            view.showTransferSuccess();
                        } else {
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

    public void setPage(int page) {
        this.page = page;
    }

    public void markSongOrdersRead() {
        // The key has to equal the type of the cached red-point entry that should be zeroed.
        final String key = "received_song_order:wait_for_accept";
        subscribe(apiService
                .resetRedPoint(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<RedPointBean>>(view) {

                    @Override
                    public void onNext(BaseData<RedPointBean> data) {
                        super.onNext(data);
                        if(data.getCode() == 1){
                            List<RedPointBean> redPointBeanList = MyApplication.getInstance().getRedPointList();
                            // With no cached list the server reset has already happened, but no
                            // local entry changes and no event is posted.
                            if(redPointBeanList == null){
                                return;
                            }
                            for(RedPointBean point : redPointBeanList) {
                                // Every matching entry is zeroed, and the list is stored and the
                                // event posted once for each match; with no match nothing is
                                // posted.
                                if (key.equals(point.getType())) {
                                    point.setCount(0);
                                    MyApplication.getInstance().setRedPointList(redPointBeanList);
                                    EventBus.getDefault().post(new RedPointRefreshEvent());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are left to the superclass handler, and the cached badge keeps
                        // its count.
                        super.onError(e);
                    }
                }));
    }


}
