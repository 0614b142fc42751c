/*
 * Sends dynamic-related requests through apiService: liking a dynamic, updating one item's
 * counters, loading several dynamic lists and loading activities. Every request runs on the IO
 * scheduler, its reply is handled on the Android main thread, and the subscriber returned by
 * subscribeWith is passed to addDisposable. Each onNext calls LoadingSubscriber's own onNext
 * first, then returns early if view is null, and treats only code 1 as success. An optional
 * SwipeRefreshLayout, given through setRefreshLayout, has its spinner turned off when the list
 * loads finish.
 */
package app.contract;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.LoadingSubscriber;
import com.norviza.clubprogram.entiy.ActivityBean;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import app.presenter.BasePresenter;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.norviza.clubprogram.application.MyApplication;

public class DynamicListPresenter extends BasePresenter<DynamicView> {
    /**
     * Optional; every use checks it for null, so the presenter works without one.
     */
    private SwipeRefreshLayout refreshLayout;
    private int page = 1;

    /** Likes the dynamic; size is the caller's second argument, the dynamic's owner id, and is not sent. */
    public void prepareData(String dynamic_id, String size) {
        // getUserInfo() is dereferenced directly for the id and token, so it must return non-null
        // here or the call throws before any request is made.
        addDisposable(apiService.likeDynamic(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), dynamic_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<DynamicData>>(view) {
                    @Override
                    public void onNext(BaseData<DynamicData> data) {
                        super.onNext(data);
                        // Returning here skips every view call when view is null at reply time,
                        // while the base handling above has already run.
                        if (view == null) {
                            return;
                        }
                        // Code 1 is the only success value; for any other code the server's
                        // message goes to onFailure.
                        if (data.getCode() == 1) {
                            view.onDynamicLiked(data.getData());
                        } else {
                            view.onFailure(data.getMsg());
                        }
                    }
                }));
    }

    public void updateDynamicItem(int position, String dynamic_id, Integer comment_count, Integer class_id, Integer thumb_up_count, Integer work_accuracy) {
        // position is not sent; it stays in this closure and only comes back through
        // onDynamicLoaded so the view can match the reply to its row.
        addDisposable(apiService.updateDynamicStatus(dynamic_id, comment_count, class_id,
                thumb_up_count, work_accuracy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<DynamicData>>(view) {

                    @Override
                    public void onNext(BaseData<DynamicData> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.onDynamicLoaded(position, data.getData());
                        }else {
                            view.onFailure(data.getMsg());
                        }
                    }

                    // Transport failures, unlike a non-1 code, have no server message, so a fixed
                    // text is shown instead.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.onFailure("更新失败");
                    }
                }));
    }

    /**
     * May be called after a request has started, because the callbacks read this field when the
     * reply arrives, not when the request is made.
     */
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    public void loadDynamicsPage(String pagekey) {
        // The third argument is null here, where UserDynamicPresenter passes the user id; pagekey
        // goes through as given and the last argument is fixed at 0.
        addDisposable(apiService.getDynamicsByTime(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), null, pagekey, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<DynamicData>>>(view) {
                    @Override
                    public void onNext(BaseData<List<DynamicData>> data) {
                        super.onNext(data);
                        // The spinner is stopped before the view check, so it stops even when view
                        // is null.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (view == null) {
                            return;
                        }
                        // A non-1 code is dropped: no failure callback reaches the view, only the
                        // spinner stop above.
                        if (data.getCode() == 1) {
                            view.onDynamicsLoaded(data.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On a transport error the spinner still stops, but the view receives
                        // nothing from this method.
                        super.onError(t);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }));
    }

    public void loadDynamicsAlt(String callback) {
        // Same handling as loadDynamicsPage, but fetches the recommended list using the user's id
        // and token plus the caller's string.
        addDisposable(apiService.getRecommendDynamics(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), callback)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<DynamicData>>>(view) {
                    @Override
                    public void onNext(BaseData<List<DynamicData>> data) {
                        super.onNext(data);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.onDynamicsLoaded(data.getData());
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

    public void loadDynamicsSecondary(String callback) {
        // Unlike the other list loads, this one sends no user id or token, only the caller's
        // string.
        addDisposable(apiService.getDynamicVideos(callback)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<DynamicData>>>(view) {
                    @Override
                    public void onNext(BaseData<List<DynamicData>> data) {
                        super.onNext(data);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.onDynamicsLoaded(data.getData());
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

    public void loadDynamicFeed() {
        // Delivers through onMoreDynamicsLoaded rather than onDynamicsLoaded, the callback the
        // other three list loads share.
        addDisposable(apiService.getTopDynamics(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<DynamicData>>>(view) {

                    @Override
                    public void onNext(BaseData<List<DynamicData>> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.onMoreDynamicsLoaded(data.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Stops the spinner on a transport error; the view is not told.
                        super.onError(t);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }));
    }

    public void loadActivities() {
        // Needs no user id or token; with no onError override, a transport failure gets only
        // LoadingSubscriber's handling, and a non-1 code is dropped.
        addDisposable(apiService.getActivities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<ActivityBean>>>(view) {

                    @Override
                    public void onNext(BaseData<List<ActivityBean>> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.onActivitiesLoaded(data.getData());
                        }
                    }
                }));
    }
}
