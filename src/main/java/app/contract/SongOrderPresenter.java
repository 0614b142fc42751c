/*
 * Drives a song-order screen: hiding a song order, loading its detail, loading a page of its
 * comments and deleting one comment. Replies are handled on the main thread; code 1 counts as
 * success, and any other code sends the server's message to showToast. removeSongOrder and
 * deleteSongOrderComment call showProgress on the view before their request. An optional
 * SwipeRefreshLayout has its spinner stopped when the detail or comment load replies.
 */
package app.contract;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.LoadingSubscriber;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.SongOrderDynamicData;
import com.norviza.clubprogram.entiy.community.SongOrderCommentData;
import app.presenter.BasePresenter;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SongOrderPresenter extends BasePresenter<SongOrderView> {
    /**
     * Optional and read when a reply arrives; each use checks it for null.
     */
    private SwipeRefreshLayout refreshLayout;

    public void removeSongOrder(long songOrderId) {
        // view must be non-null here, since showProgress is called on it before the request is
        // made.
        view.showProgress("");
        // On success only onSongOrderDone is signalled; the reply's body is not read.
        addDisposable(apiService.hideSongOrder(songOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {

                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.onSongOrderDone();
                        }else {
                            view.showToast(data.getMsg());
                        }
                    }

                    // Overrides onError only to call the base handling, so the view gets no extra
                    // callback on a transport failure.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                }));
    }

    public void loadSongOrderDynamic(long songOrderId) {
        // The spinner is stopped on both success and transport error, each time before the view
        // check.
        addDisposable(apiService.getSongOrderDetail(songOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<SongOrderDynamicData>>(view) {

                    @Override
                    public void onNext(BaseData<SongOrderDynamicData> data) {
                        super.onNext(data);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.showSongOrderDynamic(data.getData());
                        }else {
                            view.showToast(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }));
    }

    public void loadSongOrderComments(long songOrderId, int page) {
        // page comes from the caller; this presenter keeps no page count of its own.
        addDisposable(apiService.getSongOrderComments(songOrderId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<SongOrderCommentData>>>(view) {

                    @Override
                    public void onNext(BaseData<List<SongOrderCommentData>> data) {
                        super.onNext(data);
                        // This request has no onError override, so a transport failure goes only
                        // to LoadingSubscriber's handling.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.showSongOrderComments(data.getData());
                        }else {
                            view.showToast(data.getMsg());
                        }
                    }
                }));
    }

    /**
     * May be set after a request starts, since the field is read when the reply arrives.
     */
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * This also calls showProgress on view first. On code 1, both positions reach onCommentDeleted
     * unchanged, and nothing from the response body is used.
     */
    public void deleteSongOrderComment(long commentId, int position, int secondPosition) {
        view.showProgress("");
        // Only the comment id is sent; the two positions stay in this closure for the success
        // callback.
        addDisposable(apiService.deleteSongOrderComment(commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.onCommentDeleted(position, secondPosition);
                        }else {
                            view.showToast(data.getMsg());
                        }
                    }
                }));
    }
}
