/*
 * Loads voice user lists for a sex value and reports them to VoiceUserView on the main thread.
 * loadVoiceUsers and loadVoiceUserList differ only in the endpoint, getVoiceChampions or
 * getVoiceGirls. Both report through the same onLoadSuccess and onLoadFailed, so the view cannot
 * tell from a callback which request answered. Code 1 delivers the list, other codes deliver the
 * server message, and network errors deliver a fixed message.
 */
package app.contract;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.VoiceUserData;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class VoicePresenter extends BasePresenter<VoiceUserView> {
    public VoicePresenter() {

    }

    /**
     * sex goes to getVoiceChampions unchanged; neither request here carries user credentials.
     */
    public void loadVoiceUsers(int sex) {
        addSubscription(apiService.getVoiceChampions(sex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<VoiceUserData>>>(view) {
                    @Override
                    public void onNext(BaseData<List<VoiceUserData>> listBaseData) {
                        super.onNext(listBaseData);
                        if (view == null) return;
                        if (listBaseData.getCode() == 1) {
                            view.onLoadSuccess(listBaseData.getData());
                        } else {
                            view.onLoadFailed(listBaseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors skip onNext, so this is the only path that reports a network
                        // failure to the view.
                        view.onLoadFailed("网络异常，请重试");
                    }
                }));
    }

    /**
     * Same flow as loadVoiceUsers but against getVoiceGirls; if both are called, the two
     * onLoadSuccess calls arrive in whichever order the replies come.
     */
    public void loadVoiceUserList(int sex) {
        addSubscription(apiService.getVoiceGirls(sex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<VoiceUserData>>>(view) {
                    @Override
                    public void onNext(BaseData<List<VoiceUserData>> listBaseData) {
                        super.onNext(listBaseData);
                        if (view == null) return;
                        if (listBaseData.getCode() == 1) {
                            view.onLoadSuccess(listBaseData.getData());
                        } else {
                            view.onLoadFailed(listBaseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onLoadFailed("网络异常，请重试");
                    }
                }));
    }

}
