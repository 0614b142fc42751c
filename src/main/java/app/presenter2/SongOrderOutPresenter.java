/*
 * Loads the song orders published in a room page by page, and clears the matching red-point badge.
 * loadSongOrders sends the current pageIndex and advances it after each successful page.
 * markSongOrdersRead resets the badge on the server, then zeroes the cached count in MyApplication
 * and notifies listeners through EventBus.
 */
package app.presenter2;

import app.presenter.BasePresenter;
import event.RedPointRefreshEvent;
import app.net.LoadingSubscriber;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.RedPointBean;
import com.norviza.clubprogram.entiy.SongOrderOutBean;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class SongOrderOutPresenter extends BasePresenter<SongOrderOutView> {

    /**
     * Next page to request. There is one counter for every room, so reset it with setPageIndex(1)
     * when the room changes or the list restarts.
     */
    private int pageIndex = 1;

    /**
     * Returns the page that the next loadSongOrders call will request.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Requests page pageIndex for roomId. With pageIndex 3, a code-1 reply shows page 3 and leaves
     * pageIndex at 4.
     */
    public void loadSongOrders(int roomId) {
        addDisposable(apiService.getPublishedSongOrders(roomId, pageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<SongOrderOutBean>>>(view) {
                    @Override
                    public void onNext(BaseData<List<SongOrderOutBean>> data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            view.showSongOrders(data.getData());
                            // Advanced only on success, so a failed page is requested again next
                            // time.
                            pageIndex++;
                        } else {
                            // A code other than 1 shows the server's message and leaves pageIndex
                            // unchanged.
                            view.showError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network and parse errors also go to showError; the message may be null.
                        view.showError(e.getMessage());
                    }
                }));
    }

    public void markSongOrdersRead() {
        // The same type key must be used for the request and for the local lookup below.
        addDisposable(apiService.resetRedPoint("pubed_song_order:bean_accept")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<RedPointBean>>(view) {
                    @Override
                    public void onNext(BaseData<RedPointBean> data) {
                        super.onNext(data);
                        // Only a code-1 reply touches the local badge.
                        if (data.getCode() == 1) {
                            // Zeroes the matching local badge count, stores the list back and
                            // posts a refresh event. A null cached list leaves everything as it
                            // is.
                            List<RedPointBean> redPoints = MyApplication.getInstance().getRedPointList();
                            if (redPoints == null) {
                                return;
                            }
                            // The loop doesn't stop at the first match, so every entry with this
                            // type is zeroed.
                            for (RedPointBean item : redPoints) {
                                if ("pubed_song_order:bean_accept".equals(item.getType())) {
                                    item.setCount(0);
                                    MyApplication.getInstance().setRedPointList(redPoints);
                                    // Posted once per matching entry, so duplicate types give
                                    // several events.
                                    EventBus.getDefault().post(new RedPointRefreshEvent());
                                }
                            }
                        }
                    }

                    // A failure gets only the base subscriber's handling, and the local badge
                    // stays as it was.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    /**
     * Setting 1 restarts paging, so the next load requests the first page again.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
