/*
 * Loads the signed-in user's profile, extended info, version data, badge list and cards for the
 * main screen. Results are cached on MyApplication and reported to a MainView or over EventBus.
 * Every request subscribes on the IO scheduler, handles its reply on the main thread and is
 * registered with addDisposable. loadUserInfo, loadCards and loadVipTime read the user id and
 * token from MyApplication's cached UserInfo, so that must be set before they run. loadUserExt
 * also starts loadRedPoints, and loadVipTime starts loadCards after its reply.
 */
package app.presenter;

import app.presenter.BasePresenter;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.RedPointBean;
import com.norviza.clubprogram.entiy.VersionData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserExtInfo;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.summon.CardBean;

import event.RedPointRefreshEvent;
import event.VersionUpdateEvent;

import java.util.Date;
import java.util.List;

import logging.Logger;

import app.net.LoadingSubscriber;

import app.util.SharedPrefsUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import app.util.DeviceIdUtils;
import app.util.DeviceInfoUtils;

/**
 * view and apiService come from BasePresenter. Callbacks reach the view as
 * MainPresenter.this.view, so they read the field as it is when the reply arrives rather than the
 * reference handed to the subscriber.
 */
public class MainPresenter extends BasePresenter<MainView>{

    /**
     * Starts the ext-info request and then starts the badge request at once, without waiting, so
     * the two replies can return in either order.
     */
    public void loadUserExt(){
        addDisposable(apiService.getUserExtInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<UserExtInfo>>(view){

                    // The code field is not checked here; the cached ext info is replaced by
                    // whatever getData() returns.
                    @Override
                    public void onNext(BaseData<UserExtInfo> data) {
                        super.onNext(data);
                        MyApplication.getInstance().setUserExtInfo(data.getData());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                }));
        loadRedPoints();
    }

    public void checkVersion(){
        addDisposable(apiService.getVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<VersionData>>(view){

                    @Override
                    public void onNext(BaseData<VersionData> data) {
                        super.onNext(data);
                        // On code 1 the version data is cached before VersionUpdateEvent is
                        // posted, so listeners that read MyApplication see the new data; then the
                        // view gets onVersionLoaded.
                        if(data.getCode()==1){
                            MyApplication.getInstance().setVersionData(data.getData());
                            VersionUpdateEvent event = new VersionUpdateEvent();
                            EventBus.getDefault().post(event);
                            MainPresenter.this.view.onVersionLoaded();
                        }else{
                            MainPresenter.this.view.onVersionFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        MainPresenter.this.view.onVersionFailed();
                    }
                }));
    }

    /**
     * Same as loadUserInfo with isShowMsg false, so onUserRefreshed is never called from this
     * entry point.
     */
    public void loadUser(boolean isShow){
        loadUserInfo(isShow, false);
    }

    /**
     * isShow passes to showUserInfo unchanged, while isShowMsg only decides whether
     * onUserRefreshed follows a successful load. The user's own id is sent twice, with 1 as the
     * last argument.
     */
    public void loadUserInfo(final boolean isShow, final boolean isShowMsg){
        UserInfo info = MyApplication.getInstance().getUserInfo();
        final String userId = info.getUserId();
        String token = info.getToken();
        addDisposable(apiService.getUserProfile(userId, token, userId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<UserData>>(view){

                    @Override
                    public void onNext(BaseData<UserData> data) {
                        super.onNext(data);
                        // Skips every view call when the view has been cleared by the time the
                        // reply arrives.
                        if(MainPresenter.this.view==null) return;
                        if(data.getCode()==1){
                            MainPresenter.this.view.showUserInfo(isShow, data.getData());
                            if(isShowMsg){
                                MainPresenter.this.view.onUserRefreshed();
                            }
                        }else{
                            MainPresenter.this.view.onUserFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        MainPresenter.this.view.onUserFailed();
                    }
                }));
    }

    public void loadRedPoints(){
        addDisposable(apiService.getRedPoints()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<RedPointBean>>>(view){
                    @Override
                    public void onNext(BaseData<List<RedPointBean>> data) {
                        super.onNext(data);
                        // The list is cached before the event is posted, so RedPointRefreshEvent
                        // listeners read the new list.
                        MyApplication.getInstance().setRedPointList(data.getData());
                        EventBus.getDefault().post(new RedPointRefreshEvent());
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                }) );
    }

    /**
     * The six strings go to reportActiveEvent unchanged. The outcome is only logged and never
     * reaches the view.
     */
    public void uploadEvent(final String event_id, final String event_name, final String event_value, final String event_extra, final String event_time, final String event_source){
        addDisposable(apiService.reportActiveEvent(event_id, event_name, event_value, event_extra, event_time, event_source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view){
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        if(baseData.getCode()==1){
                            Logger.log("回传成功:uploadEventActive");
                        }else{
                            Logger.log("回传失败:duploadEventActive");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Logger.log("回传失败:uploadEventActive");
                    }
                }));
    }

    public void login(String mobile, String password){
        // Sends the device info JSON and a device id taken from the application context along with
        // the credentials. On code 1 only onLoginSuccess is called; the returned UserData is not
        // stored here.
        addDisposable(apiService.loginWithVerCode(mobile, password, DeviceInfoUtils.getDeviceInfoJson(), DeviceIdUtils.getDeviceId(MyApplication.getInstance().getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<UserData>>(view){

                    @Override
                    public void onNext(BaseData<UserData> data) {
                        super.onNext(data);
                        if(data.getCode()==1){
                            MainPresenter.this.view.onLoginSuccess();
                        }else{
                            MainPresenter.this.view.showLoginError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        MainPresenter.this.view.showLoginError("网络异常，请重试");
                    }

                }));
    }

    public void loadCards(){
        // The reply's list replaces the cached card list. Errors get only LoadingSubscriber's
        // default handling.
        addDisposable(apiService.getValidCards(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<CardBean>>>(view){

                    @Override
                    public void onNext(BaseData<List<CardBean>> data) {
                        super.onNext(data);
                        MyApplication.getInstance().setCardList(data.getData());
                    }
                }) );
    }

    /**
     * The reply code is not checked, so any reply that arrives stores the current epoch
     * milliseconds and triggers loadCards.
     */
    public void loadVipTime(){
        addDisposable(apiService.getVipCard(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view){
                    @Override
                    public void onNext(BaseData baseData) {
                        super.onNext(baseData);
                        // remember when the cards were last checked, then reload them
                        SharedPrefsUtils.putLong("manCardVipTime", new Date().getTime());
                        loadCards();
                    }
                }));
    }
}
