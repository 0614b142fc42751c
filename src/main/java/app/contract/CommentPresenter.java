/*
 * Sends the detail, comment list, like, delete and update requests for one dynamic and routes each
 * reply to a CommentView callback. Every request carries the current user's id and token from
 * MyApplication, runs on the io scheduler and is handled on the Android main thread. There a code
 * of 1 takes the success path, and any other code shows the server message as a toast. The
 * optional refresh layout set through setRefreshLayout is shared by loadDynamicDetail and
 * loadComments, which stop its spinner when a reply comes. sendComment chains into
 * loadDynamicDetail once its own request succeeds.
 */
package app.contract;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.community.CommentData;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import com.norviza.clubprogram.application.MyApplication;

/**
 * Runs detail, comment, pin and delete requests for one dynamic. It can also stop an optional
 * pull-to-refresh spinner.
 */
public class CommentPresenter extends BasePresenter<CommentView> {
    /**
     * Optional spinner to stop when a detail or comment load returns; null means there is nothing
     * to stop, and every use checks for it.
     */
    private SwipeRefreshLayout refreshLayout;

    public CommentPresenter() {

    }

    /**
     * The counts are not computed here. The caller's values are passed straight to onCountUpdated
     * once the server has deleted the comment.
     */
    public void praiseComment(final String guid, final int praiseCount, final int commentCount) {
        // Only praiseComment, removeDynamic and deleteComment show progress before their request;
        // the two loads and sendComment do not.
        view.showProgress("");
        addSubscription(apiService.deleteComment(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), guid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {

                    @Override
                    public void onNext(BaseData o) {
                        super.onNext(o);
                        // view is checked only after the superclass has handled the reply. The
                        // reply arrives asynchronously, so the field may be null by then, and in
                        // that case the reply is dropped.
                        if (view == null) return;
                        if (o.getCode() == 1) {
                            view.onCountUpdated(praiseCount, commentCount);
                        } else {
                            view.showToast(o.getMsg());
                        }
                    }
                }));
    }

    /**
     * Deletes the dynamic with this guid under the current user's credentials; on success the view
     * is told through onDeleteSucceeded, with no payload.
     */
    public void removeDynamic(String guid) {
        view.showProgress("");
        addSubscription(apiService.deleteDynamic(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), guid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {

                    @Override
                    public void onNext(BaseData o) {
                        super.onNext(o);
                        if (view == null) return;
                        if (o.getCode() == 1) {
                            view.onDeleteSucceeded();
                        } else {
                            view.showToast(o.getMsg());
                        }
                    }
                }));
    }

    /**
     * Fetches one dynamic by topicGuid without showing progress; the refresh spinner, if set, is
     * the only indicator it touches.
     */
    public void loadDynamicDetail(String topicGuid) {
        addSubscription(apiService.getDynamic(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), topicGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<DynamicData>>(view) {
                    @Override
                    public void onNext(BaseData<DynamicData> dynamicDataBaseData) {
                        super.onNext(dynamicDataBaseData);
                        // The spinner is stopped before the view check and before the code is
                        // read, so it stops on a failed code and even when the view is gone.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (view == null) return;
                        if (dynamicDataBaseData.getCode() == 1) {
                            view.onDynamicDetailLoaded(dynamicDataBaseData.getData());
                        } else {
                            view.showToast(dynamicDataBaseData.getMsg());
                        }
                    }

                    // Network and stream errors never reach onNext, so the spinner is stopped here
                    // as well, after the superclass has handled the error.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }));
    }

    /**
     * Requests page currentPage of the comments under topicGuid; the page number goes through
     * unchanged, and the list reaches onCommentsLoaded as the server returned it.
     */
    public void loadComments(String topicGuid, int currentPage) {
        addSubscription(apiService.getComments(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), topicGuid, currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<CommentData>>>(view) {
                    @Override
                    public void onNext(BaseData<List<CommentData>> dynamicDataBaseData) {
                        super.onNext(dynamicDataBaseData);
                        // As in loadDynamicDetail, the spinner stops whatever the result code.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (view == null) return;
                        if (dynamicDataBaseData.getCode() == 1) {
                            view.onCommentsLoaded(dynamicDataBaseData.getData());
                        } else {
                            view.showToast(dynamicDataBaseData.getMsg());
                        }
                    }
                }));
    }

    /** Likes the dynamic topicGuid (content is the owner id the caller passes, not sent), then reloads its detail. */
    public void sendComment(String topicGuid, String content) {
        // Only topicGuid goes to likeDynamic; the DynamicData in its reply is not read, and the
        // detail is fetched again instead.
        addSubscription(apiService.likeDynamic(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), topicGuid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<DynamicData>>(view) {
                    @Override
                    public void onNext(BaseData<DynamicData> data) {
                        super.onNext(data);
                        if (view == null) return;
                        if (data.getCode() == 1) {
                            // A second request, so the view gets its update through
                            // onDynamicDetailLoaded, and any set spinner is stopped by that load.
                            loadDynamicDetail(topicGuid);
                        } else {
                            view.showToast(data.getMsg());
                        }
                    }
                }));
    }


    /**
     * Stores the layout both loads stop; with null they leave any spinner alone.
     */
    public void setRefreshLayout(SwipeRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * Sends guid to updateDynamic under the current user's credentials; on success it hands the
     * server's own message to onSuccessMessage, not a fixed text.
     */
    public void deleteComment(String guid) {
        view.showProgress("");
        addSubscription(apiService.updateDynamic(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), guid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {

                    @Override
                    public void onNext(BaseData o) {
                        super.onNext(o);
                        if (view == null) return;
                        if (o.getCode() == 1) {
                            view.onSuccessMessage(o.getMsg());
                        } else {
                            view.showToast(o.getMsg());
                        }
                    }
                }));
    }
}
