/*
 * Chains two requests. useLevelUpCard activates the card and, only when the reply has code 1,
 * loadUserExt refreshes the cached ext info. After that the view hears onSuccess.
 */
package app.presenter2;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.login.UserExtInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Activates the level-two trial card. On success the ext info (card status and expiry) is
 * reloaded, so the dialog counts down from the server's expiry the next time it opens.
 */
public class LevelUpPresenter extends BasePresenter<SimpleResultView> {

    public void useLevelUpCard() {
        // The progress shown here is dismissed in loadUserExt, whichever way the reload ends.
        view.showProgress("");
        addDisposable(apiService.useLevelUpCard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        // view becomes null after detachView, so a reply that arrives later stops
                        // here.
                        if (view == null) {
                            return;
                        }
                        // Code 1 is the success code; any other code passes the server's message
                        // to onFailed.
                        if (data.getCode() == 1) {
                            loadUserExt();
                        } else {
                            view.onFailed(data.getMsg());
                        }
                    }
                }));
    }

    private void loadUserExt() {
        addDisposable(apiService.getUserExtInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<UserExtInfo>>(view) {
                    @Override
                    public void onNext(BaseData<UserExtInfo> data) {
                        super.onNext(data);
                        // The cache changes only when the reply succeeded and carries data;
                        // otherwise the old ext info stays.
                        if (data.getCode() == 1 && data.getData() != null) {
                            MyApplication.getInstance().setUserExtInfo(data.getData());
                        }
                        // onSuccess follows whatever the reload's code is, since the first request
                        // already activated the card.
                        if (view != null) {
                            view.dismissProgress();
                            view.onSuccess();
                        }
                    }

                    // A failed reload also reports success: the activation itself succeeded, and
                    // only the cached expiry stays old.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.dismissProgress();
                            view.onSuccess();
                        }
                    }
                }));
    }
}
