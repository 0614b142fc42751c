/*
 * Holds three unrelated requests: a version check that stores its result on the application object
 * and announces it over EventBus, a singer list by type shown on SingerView, and a device
 * activation report whose outcome is only logged. Each runs the request on the IO scheduler and
 * handles the reply on the main thread, with code 1 as success. reportEventActive never calls the
 * view.
 */
package app.contract;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.SingerInfoBean;
import com.norviza.clubprogram.entiy.VersionData;
import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import java.util.List;

import event.VersionUpdateEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import logging.Logger;

public class SingerPresenter extends BasePresenter<SingerView> {

    public void checkVersion() {
        addDisposable(apiService.getVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<VersionData>>(view) {
                    @Override
                    public void onNext(BaseData<VersionData> data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            // Stored before the event is posted, so any subscriber that reads the
                            // version from MyApplication when the event arrives sees the new data.
                            MyApplication.getInstance().setVersionData(data.getData());
                            EventBus.getDefault().post(new VersionUpdateEvent());
                            view.onVersionChecked();
                        }else {
                            view.onVersionCheckFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A transport error reports the same failure as a non-1 code, with no
                        // message in either case.
                        view.onVersionCheckFailed();
                    }
                }));
    }
    public void loadSingers(int type) {
        addDisposable(apiService.getSingerList(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<SingerInfoBean>>>(view) {

                    @Override
                    public void onNext(BaseData<List<SingerInfoBean>> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.showSingers(data.getData());
                        } else {
                            view.showError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Transport errors show a fixed network-error text; non-1 codes show the
                        // server's message.
                        view.showError("网络异常，请重试");
                    }
                }));
    }

    public void reportEventActive(String phone, String imei, String pkgId, String appVersion, String brand, String deviceName) {
        // Sends device and app details as an activation report; the view is only handed to
        // LoadingSubscriber, and none of its methods are called here.
        addDisposable(apiService.reportActiveEvent(phone, imei, pkgId, appVersion, brand, deviceName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {

                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        // The outcome is only logged; nothing is retried, and the caller gets no
                        // result.
                        if (data.getCode() == 1) {
                            Logger.log("回传成功:uploadEventActive");
                        } else {
                            Logger.log("回传失败:duploadEventActive");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        Logger.log("回传失败:uploadEventActive");
                    }
                }));
    }
}
