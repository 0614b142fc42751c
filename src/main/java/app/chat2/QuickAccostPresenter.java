/*
 * Feeds a quick-accost screen through QuickAccostView with four backend requests: accost
 * templates, quick-accost info, recommended topic photos, and a batch accost by type and topic.
 * Each request runs on the RxJava IO scheduler, delivers its result on the Android main thread and
 * is registered with addDisposable. A code of 1 means success. Info and topic results signal
 * failure with null, while templates and the batch accost report failures as messages.
 */
package app.chat2;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.QuickAccostInfoBean;
import com.norviza.clubprogram.entiy.QuickAccostResultBean;
import com.norviza.clubprogram.entiy.club.AccostTemplateResultBean;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class QuickAccostPresenter extends BasePresenter<QuickAccostView> {

    /**
     * Failures go to showTemplateFetchError, with the server message for a non-1 code or a fixed
     * text for a request error.
     */
    public void loadAccostTemplate() {
        addDisposable(apiService.getAccostTemplates()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<AccostTemplateResultBean>>(view) {
                    @Override
                    public void onNext(BaseData<AccostTemplateResultBean> data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            QuickAccostPresenter.this.view.showAccostTemplate(data.getData());
                        } else {
                            QuickAccostPresenter.this.view.showTemplateFetchError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        QuickAccostPresenter.this.view.showTemplateFetchError("获取失败");
                    }
                }));
    }

    /**
     * The view gets null both for a non-1 code and for a request error, so showQuickAccostInfo
     * must accept null.
     */
    public void loadQuickAccostInfo() {
        addDisposable(apiService.getQuickAccostInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<QuickAccostInfoBean>>(view) {
                    @Override
                    public void onNext(BaseData<QuickAccostInfoBean> data) {
                        super.onNext(data);
                        // Stops if the view was detached before the response arrived.
                        if (QuickAccostPresenter.this.view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            QuickAccostPresenter.this.view.showQuickAccostInfo(data.getData());
                        } else {
                            QuickAccostPresenter.this.view.showQuickAccostInfo(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        QuickAccostPresenter.this.view.showQuickAccostInfo(null);
                    }
                }));
    }

    /**
     * Same topic photo request as AccostPresenter.loadTopics, with null standing for no topics.
     */
    public void loadAccostTopics() {
        addDisposable(apiService.getRecommendPhotos()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<String>>>(view) {
                    @Override
                    public void onNext(BaseData<List<String>> data) {
                        super.onNext(data);
                        if (QuickAccostPresenter.this.view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            QuickAccostPresenter.this.view.showAccostTopics(data.getData());
                        } else {
                            QuickAccostPresenter.this.view.showAccostTopics(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        QuickAccostPresenter.this.view.showAccostTopics(null);
                    }
                }));
    }

    /**
     * Only acType and topicName go to the server. position and topicId are carried through to
     * showAccostList so the view can match the returned list to the item that started the request.
     */
    public void loadAccostList(int acType, final String topicName, final int position, final String topicId) {
        addDisposable(apiService.accostQuicklyWithTemplate(acType, topicName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<QuickAccostResultBean>>>(view) {
                    @Override
                    public void onNext(BaseData<List<QuickAccostResultBean>> data) {
                        super.onNext(data);
                        if (QuickAccostPresenter.this.view == null) {
                            return;
                        }
                        // On success the full result list goes to the view together with the
                        // position, topic id and topic name captured at call time.
                        if (data.getCode() == 1) {
                            QuickAccostPresenter.this.view.showAccostList(position, topicId, topicName, data.getData());
                        } else {
                            QuickAccostPresenter.this.view.showAccostError(data.getMsg());
                        }
                    }

                    // A request error sends a fixed text to showAccostError.
                    @Override
                    public void onError(Throwable e) {
                        QuickAccostPresenter.this.view.showAccostError("发送失败");
                    }
                }));
    }
}
