/*
 * Submits a custom gift form in one call and reports success or an error message to the view. The
 * error message is the server's on a code other than 1, and a fixed one on a transport error.
 */
package app.presenter2;

import app.presenter.BasePresenter;
import app.net.LoadingSubscriber;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.CustomGiftSubmitBean;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GiftSubmitPresenter extends BasePresenter<GiftSubmitView> {

    public void submitGift(CustomGiftSubmitBean data) {
        addDisposable(apiService.submitCustomGift(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        // The response is dropped if the view has been detached by the time it
                        // arrives.
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.onSubmitSuccess();
                        } else {
                            view.onSubmitError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onSubmitError("提交失败");
                    }
                }));
    }
}
