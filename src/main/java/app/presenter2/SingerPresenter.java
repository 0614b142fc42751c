/*
 * Manages singer settings for a SingerView. loadSongOrderPrices turns the income config list into
 * the prices allowed at a given level. refreshSingerInfo fetches the singer record, copies two
 * flags into the application-wide UserExtInfo and shows the record. updateSingerStatus,
 * updateSingerSetting, updateSingerNotice and updateSongOrderSwitch each send one change and, on
 * success, call refreshSingerInfo, so the view shows what the server holds rather than the value
 * that was sent. Every request runs on the io scheduler, returns on the main thread, and is
 * registered through subscribe.
 */
package app.presenter2;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.IncomeConfigBean;
import com.norviza.clubprogram.entiy.MySingerInfoBean;
import com.norviza.clubprogram.entiy.login.UserExtInfo;

import java.util.ArrayList;
import java.util.List;

import app.presenter.BasePresenter;
import app.net.LoadingSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SingerPresenter extends BasePresenter<SingerView> {

    /**
     * boxLevel is final so the callback can compare it against each entry's charm value.
     */
    public void loadSongOrderPrices(final int boxLevel) {
        subscribe(apiService
        .getIncomePercentList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData<List<IncomeConfigBean>>>(view){

            @Override
            public void onNext(BaseData<List<IncomeConfigBean>> data) {
                super.onNext(data);
                if(view == null){
                    return;
                }
                if(data.getCode() == 1){
                    List<Integer> prices = new ArrayList<>();

                    //跳过第一项
                    data.getData().remove(0);
                    // Entries are kept in response order with no sorting; with charm values 0, 100
                    // and 500 left after the skip and boxLevel 300, only the first two prices are
                    // added. The skip above changes the response list in place and throws
                    // IndexOutOfBoundsException if that list is empty.
                    for (IncomeConfigBean bean : data.getData()){
                        if (boxLevel >= bean.getCharmValue()){
                            prices.add(bean.getSongOrderPrice());
                        }
                    }
                    view.showSongOrderPrices(prices);
                }else {
                    view.showSingerError(data.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any network failure shows a fixed "network error" message after the superclass
                // handler runs.
                view.showSingerError("网络错误");
            }
        }));
    }

    public void refreshSingerInfo() {
        subscribe(apiService
                .getSingerInfo()
            .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<MySingerInfoBean>>(view) {

                    @Override
                    public void onNext(BaseData<MySingerInfoBean> data) {
                        super.onNext(data);
                        if(view == null){
                            return;
                        }
                        if(data.getCode() == 1){
                            // Only singer status and the song-order flag are copied into the
                            // cached extended info, which is then written back through
                            // setUserExtInfo for other readers.
                            UserExtInfo info = MyApplication.getInstance().getUserExtInfo();
                            info.setSingerStatus(data.getData().getSingerStatus());
                            info.setIsSongOrder(data.getData().getIsSongOrder());
                            MyApplication.getInstance().setUserExtInfo(info);
                            // An empty message goes with a successful result; failures pass a null
                            // info together with a message, so showSingerInfo must accept null.
                            view.showSingerInfo(data.getData(), "");
                        }else{
                            view.showSingerInfo(null, data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showSingerInfo(null, "加载失败");
                    }

                }));
    }

    /**
     * status is sent as is; the view only sees its effect through the follow-up refresh.
     */
    public void updateSingerStatus(final int status) {
        subscribe(apiService
        .updateIsSongOrder(status)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData>(view){

            @Override
            public void onNext(BaseData data) {
                super.onNext(data);
                if(view == null){
                    return;
                }
                if(data.getCode() == 1){
                    // Success starts a second request, and that request's result, not this reply,
                    // is what reaches the view.
                    refreshSingerInfo();
                }else{
                    view.showUpdateError(data.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showUpdateError("更新失败");
            }
        }));
    }

    /**
     * id and status are strings passed straight to updateSongRecording.
     */
    public void updateSingerSetting(String id, String status) {
        subscribe(apiService
                .updateSongRecording(id, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view){

                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if(view == null){
                            return;
                        }
                        if(data.getCode() == 1){
                            refreshSingerInfo();
                        }else{
                            view.showUpdateError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showUpdateError("更新失败");
                    }
                }));
    }

    /**
     * The notice text is sent through updateSongList and then reloaded like the other updates.
     */
    public void updateSingerNotice(String notice) {
        subscribe(apiService
                .updateSongList(notice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view){

                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if(view == null){
                            return;
                        }
                        if(data.getCode() == 1){
                            refreshSingerInfo();
                        }else{
                            view.showUpdateError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showUpdateError("更新失败");
                    }
                }));
    }

    /**
     * isSongOrder goes to updateSongOrderPrice; success refreshes the singer info like the other
     * updates.
     */
    public void updateSongOrderSwitch(int isSongOrder) {
        subscribe(apiService
                .updateSongOrderPrice(isSongOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view){

                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if(view == null){
                            return;
                        }
                        if(data.getCode() == 1){
                            refreshSingerInfo();
                        }else{
                            view.showUpdateError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showUpdateError("更新失败");
                    }
                }));
    }
}
