/*
 * Drives a user profile screen by sending requests through apiService and passing the results to a
 * UserDynamicView. Each call works on Schedulers.io(), delivers on the Android main thread and is
 * registered with addSubscription. Each handler calls its LoadingSubscriber super method first,
 * returns if view has become null, and treats response code 1 as success. refreshProfile must run
 * before loadDynamics: it stores the target userId and resets page to 1, then starts loadDynamics
 * itself once the profile arrives. Five of the nine request methods read uid and token from
 * MyApplication's user info at call time.
 */
package app.presenter.user;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.BaseGiftInfoData;
import com.norviza.clubprogram.entiy.GuardInfoData;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;

import app.net.LoadingSubscriber;

import app.presenter.BasePresenter;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class UserDynamicPresenter extends BasePresenter<UserDynamicView> {
    /**
     * Page counter: at 1 the next successful loadDynamics replaces the list; each success adds 1,
     * and refreshProfile puts it back to 1.
     */
    private int page = 1;
    /**
     * Profile whose dynamics are requested; only refreshProfile assigns it, so loadDynamics sends
     * null until refreshProfile has run.
     */
    private String userId;

    private int getPage() {
        return page;
    }
    private void setPage(int page) {
        this.page = page;
    }
    
    public void followUser(String fuid) {
        // Sends fuid to addToBlacklist with no uid or token; code 1 calls onFollowSuccess, and any
        // other code passes the server message to showError.
        addSubscription(apiService.addToBlacklist(fuid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LoadingSubscriber<BaseData>(view) {
            @Override
            public void onNext(BaseData response) {
                super.onNext(response);
                // The response can arrive after view has been set to null, so the handler stops
                // here instead of dereferencing it.
                if (view == null) { return; }
                if (response.getCode() == 1) {
                    view.onFollowSuccess();
                } else {
                    view.showError(response.getMsg());
                }
            }
        }));
    }

    public void loadGiftInfo(String fuid) {
        addSubscription(apiService.getGiftBoard(fuid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LoadingSubscriber<BaseData<BaseGiftInfoData>>(view) {
            @Override
            public void onNext(BaseData<BaseGiftInfoData> response) {
                super.onNext(response);
                if (view == null) { return; }
                // Only code 1 reaches showGiftInfo; other codes make no view call here.
                if (response.getCode() == 1) {
                    view.showGiftInfo(response.getData());
                }
            }
        }));
    }

    public void loadGuardInfo(String fuid) {
        addSubscription(apiService.getGuardInfo(fuid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LoadingSubscriber<BaseData<GuardInfoData>>(view) {
            @Override
            public void onNext(BaseData<GuardInfoData> response) {
                super.onNext(response);
                if (view == null) { return; }
                // Only code 1 reaches showGuard; other codes make no view call here.
                if (response.getCode() == 1) {
                    view.showGuard(response.getData());
                }
            }
        }));
    }

    public void loadUserInfo() {
        // Asks for the current user's assets with the stored uid and token; a null user info from
        // MyApplication would throw here, before any request is made.
        addSubscription(apiService.getUserAsset(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<UserInfo>>(view) {
                    @Override
                    public void onNext(BaseData<UserInfo> response) {
                        super.onNext(response);
                        if (view == null) { return; }
                        if (response.getCode() == 1) {
                            // 更新全局用户数据
                            UserData userData = MyApplication.getInstance().getUserData();
                            // Only assetDiamond is copied into the global user data, and
                            // updateUserData saves it before showUserInfo runs, so the stored copy
                            // is already current when the view is told.
                            userData.getUserInfo().setAssetDiamond(response.getData().getAssetDiamond());
                            MyApplication.getInstance().updateUserData(userData);
                            view.showUserInfo(response.getData());
                        }
                    }
                }));}

    public void loadUserData(String fuid) {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        String uid = userInfo.getUserId();
        String token = userInfo.getToken();

        // Fetches the profile of fuid with 0 as the last argument; refreshProfile calls the same
        // endpoint with 1.
        addSubscription(apiService.getUserProfile(uid, token, fuid, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<UserData>>(view) {
                    @Override
                    public void onNext(BaseData<UserData> response) {
                        super.onNext(response);
                        if (view == null) { return; }
                        // The profile data is shown only when the code is 1; other codes show the
                        // server message.
                        if (response.getCode() == 1) {
                            view.showUserData(response.getData());
                        } else {
                            view.showToast(response.getMsg());
                        }
                    }
                }));
    }

    public void loadDynamics() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        String uid = userInfo.getUserId();
        String token = userInfo.getToken();

        // The request sends userId with the fixed arguments "0" and 0; page takes no part in the
        // request and only decides replace below.
        addSubscription(apiService.getDynamicsByTime(uid, token, userId, "0", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<DynamicData>>>(view) {
                    @Override
                    public void onNext(BaseData<List<DynamicData>> response) {
                        super.onNext(response);
                        if (view == null) { return; }
                        if (response.getCode() == 1) {
                            // Example: right after refreshProfile page is 1, so this batch
                            // replaces the list and page becomes 2; the next call then passes
                            // replace false.
                            boolean replace = page == 1;
                            view.showDynamics(response.getData(), replace);
                            setPage(getPage() + 1);
                        } else {
                            view.showToast(response.getMsg());
                            // On a failure code the loading indicator is hidden here; the success
                            // branch does not call hideLoading.
                            view.hideLoading();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null) { return; }
                        // Stream errors also hide the loading indicator, after the base onError
                        // has run.
                        view.hideLoading();
                    }
                }));
    }

    public void refreshProfile(String userId, SwipeRefreshLayout swipe) {
        // userId and page are set before the request, so the loadDynamics started from the success
        // handler reads the new target and replaces the list.
        this.userId = userId;
        this.page = 1;
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        String uid = userInfo.getUserId();
        String token = userInfo.getToken();
        // Compares the logged-in uid with the target; a null uid would make equals throw before
        // any request is sent.
        boolean isMyself = uid.equals(userId);

        addSubscription(apiService.getUserProfile(uid, token, userId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<UserData>>(view) {
                    @Override
                    public void onNext(BaseData<UserData> response) {
                        super.onNext(response);
                        if (view == null) { return; }
                        // The refresh spinner stops for every response code, but only while view
                        // is still set.
                        swipe.setRefreshing(false);
                        if (response.getCode() == 1) {
                            view.showProfile(response.getData(), isMyself);
                            // Dynamics load only after a successful profile, so the second request
                            // is chained from this handler.
                            loadDynamics();
                        } else {
                            view.showLoadFailed();
                            view.showToast(response.getMsg());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null) { return; }
                        // The error path also reports showLoadFailed and then stops the spinner,
                        // as the failure-code branch does.
                        view.showLoadFailed();
                        swipe.setRefreshing(false);
                    }
                }));
    }

    public void unfollowUser(String fuid) {
        // Counterpart of followUser through removeFromBlacklist: code 1 calls onUnfollowSuccess,
        // and other codes go to showError.
        addSubscription(apiService.removeFromBlacklist(fuid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new LoadingSubscriber<BaseData>(view) {
            @Override
            public void onNext(BaseData response) {
                super.onNext(response);
                if (view == null) { return; }
                if (response.getCode() == 1) {
                    view.onUnfollowSuccess();
                } else {
                    view.showError(response.getMsg());
                }
            }
        }));
    }

    public void saveNote(String fuid, final String note) {
        // note is final so the subscriber can give the same text to onNoteUpdated once the server
        // accepts it.
        addSubscription( apiService.updateRemark(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), fuid, note)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData response) {
                        super.onNext(response);
                        if (view == null) { return; }
                        if (response.getCode() == 1) {
                            // The view receives the note only on code 1, followed by a fixed
                            // success toast; other codes show the server message.
                            view.onNoteUpdated(note);
                            view.showToast("备注成功");
                        } else {
                            view.showToast(response.getMsg());
                        }
                    }
                }));
    }

}
