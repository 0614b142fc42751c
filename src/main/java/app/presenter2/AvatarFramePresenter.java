/*
 * Drives the avatar-frame shop: it lists the frames on offer and the user's own frames, and it
 * buys or applies one frame by id. Each method starts one apiService call on the io scheduler and
 * gets the result on the Android main thread through a LoadingSubscriber bound to the view. Each
 * subscription is registered with addDisposable. A response code of 1 counts as success. Any other
 * code, or a transport error, reaches the view as a null list or a failure callback, so the list
 * callbacks must accept null.
 */
package app.presenter2;

import app.presenter.BasePresenter;
import app.net.LoadingSubscriber;
import com.norviza.clubprogram.entiy.AvatarFrameBean;
import com.norviza.clubprogram.entiy.BaseData;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AvatarFramePresenter extends BasePresenter<AvatarFrameShopView> {

    /**
     * Fetches the store catalogue. The view gets the list on code 1, and null on any other code or
     * on an error.
     */
    public void loadAllFrames() {
        addDisposable(apiService.getAvatarFrameStore()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<AvatarFrameBean>>>(view) {
                    @Override
                    public void onNext(BaseData<List<AvatarFrameBean>> data) {
                        // super.onNext runs before the view callbacks, so LoadingSubscriber's own
                        // handling comes first.
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            view.showAvailableFrames(data.getData());
                        } else {
                            view.showAvailableFrames(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showAvailableFrames(null);
                    }
                }));
    }

    /**
     * frameId is final so the inner subscriber can pass it back in onUseSuccess, which tells the
     * view which frame was applied.
     */
    public void useFrame(final int frameId) {
        addDisposable(apiService.useAvatarFrame(frameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            view.onUseSuccess(frameId);
                        } else {
                            // Uses the server's message on a code other than 1; onError below
                            // sends a fixed message instead.
                            view.onUseFailed(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onUseFailed("使用失败");
                    }
                }));
    }

    /**
     * Unlike useFrame, success here carries no frame id, so onBuySuccess does not say which frame
     * was bought.
     */
    public void buyFrame(final int frameId) {
        addDisposable(apiService.buyAvatarFrame(frameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            view.onBuySuccess();
                        } else {
                            view.onBuyFailed(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onBuyFailed("购买失败");
                    }
                }));
    }

    /**
     * Same flow as loadAllFrames, but for the frames the user owns, delivered to showOwnedFrames.
     */
    public void loadOwnedFrames() {
        addDisposable(apiService.getMyAvatarFrames()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<AvatarFrameBean>>>(view) {
                    @Override
                    public void onNext(BaseData<List<AvatarFrameBean>> data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            view.showOwnedFrames(data.getData());
                        } else {
                            view.showOwnedFrames(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showOwnedFrames(null);
                    }
                }));
    }
}
