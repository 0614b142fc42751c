/*
 * Drives an accost screen through AccostView with three backend requests: accost templates,
 * recommended topic photos, and a template accost sent to one user. Each request runs on the
 * RxJava IO scheduler, delivers its result on the Android main thread and is passed to
 * addDisposable. A response code of 1 means success, and any other code goes to the view's error
 * path. A successful accost also lowers the cached remaining-accost count and posts a
 * CallTokenEvent before the view is told.
 */
package app.chat2;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.QuickAccostResultBean;
import com.norviza.clubprogram.entiy.club.AccostTemplateResultBean;
import com.norviza.clubprogram.entiy.login.UserData;

import event.CallTokenEvent;
import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

public class AccostPresenter extends BasePresenter<AccostView> {


    /**
     * Code 1 sends the data to showTemplate. Other codes send the server message to
     * showTemplateError, and a request error sends a fixed text there instead.
     */
    public void loadTemplate() {
        addDisposable(apiService.getAccostTemplates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<AccostTemplateResultBean>>(view) {
                    @Override
                    public void onNext(BaseData<AccostTemplateResultBean> data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            AccostPresenter.this.view.showTemplate(data.getData());
                        } else {
                            AccostPresenter.this.view.showTemplateError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AccostPresenter.this.view.showTemplateError("获取失败");
                    }
                }));
    }

    /**
     * The view only ever receives results through showTopics: the list on success, or null for a
     * non-1 code or a request error, so the view must accept null.
     */
    public void loadTopics() {
        addDisposable(apiService.getRecommendPhotos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<String>>>(view) {
                    @Override
                    public void onNext(BaseData<List<String>> data) {
                        super.onNext(data);
                        // The view may be detached while the request is in flight, and returning
                        // early avoids calling into a null view.
                        if (AccostPresenter.this.view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            AccostPresenter.this.view.showTopics(data.getData());
                        } else {
                            AccostPresenter.this.view.showTopics(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        AccostPresenter.this.view.showTopics(null);
                    }
                }));
    }

    /**
     * position goes to the server with the target user and content, while postIcn and msgId are
     * only carried through to showQuickAccostSent.
     */
    public void sendQuickAccost(final String quickUserId, int position, final String content, final int postIcn, final String msgId) {
        addDisposable(apiService.accostWithTemplate(quickUserId, position, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<QuickAccostResultBean>>(view) {
                    @Override
                    public void onNext(BaseData<QuickAccostResultBean> data) {
                        super.onNext(data);
                        if (AccostPresenter.this.view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            // Math.max in the next step keeps the count from dropping below zero:
                            // 3 becomes 2, but 0 stays 0.
                            UserData userData = MyApplication.getInstance().getUserData();
                            //更新搭讪数
                            userData.setTodayRemainAccostCount(Math.max(userData.getTodayRemainAccostCount() - 1, 0));
                            MyApplication.getInstance().updateUserData(userData);
                            // Posts an event carrying 1 and the target user id on EventBus before
                            // the view hears of the success.
                            EventBus.getDefault().post(new CallTokenEvent(1, quickUserId));

                            AccostPresenter.this.view.showQuickAccostSent(postIcn, msgId, content, data.getData());
                        } else {
                            AccostPresenter.this.view.showSendFailed(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A request error sends a fixed text to showSendFailed, the same method
                        // that gets the server message for a non-1 code.
                        AccostPresenter.this.view.showSendFailed("发送失败");
                    }
                }));
    }

}
