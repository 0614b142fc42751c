/*
 * Both calls run on the io scheduler, answer on the main thread and are kept through
 * addDisposable. Each callback first checks that the view is still attached, because the answer
 * can arrive after the screen has gone. Success needs server code 1. Any other code, or a network
 * error, ends in showApplyError with either the server's message or a fixed one.
 */
package mvp;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import app.presenter2.VideoAvatarUploadView;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.ApplyVideoGirlResultBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Video avatar of a video goddess: loads the review state and submits an uploaded video.
 * Failures of either call reach the view through showApplyError.
 */
public class UploadVideoAvatarPresenter extends BasePresenter<VideoAvatarUploadView> {

    /**
     * Even with code 1, a missing data body counts as a failure. The second argument of
     * onApplyResult is always an empty string.
     */
    public void loadApplyResult() {
        addDisposable(apiService.getVideoCheckStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<ApplyVideoGirlResultBean>>(view) {
                    @Override
                    public void onNext(BaseData<ApplyVideoGirlResultBean> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1 && data.getData() != null) {
                            view.onApplyResult(data.getData(), "");
                        } else {
                            view.showApplyError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.showApplyError("加载失败");
                        }
                    }
                }));
    }

    /**
     * Shows progress before the request, so the view must be attached when this is called; the
     * null checks below cover only the answer.
     */
    public void submitVideoAvatar(String videoUrl) {
        view.showProgress("");
        addDisposable(apiService.submitVideoAvatar(videoUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        // Code 1 alone means success here; the body is not read.
                        if (data.getCode() == 1) {
                            view.onApplyDone();
                        } else {
                            view.showApplyError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.showApplyError("提交失败");
                        }
                    }
                }));
    }
}
