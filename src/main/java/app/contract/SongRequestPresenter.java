/*
 * Places a song request with a song id and message text and, on success, passes the assetDiamond
 * value from the reply to showDiamondBalance; a non-1 code or a transport error goes to
 * showDiamondError.
 */
package app.contract;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.MoneyValueBean;
import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SongRequestPresenter extends BasePresenter<SongRequestView> {

    public void payForSong(long songId, String content) {
        addDisposable(apiService.publishSongOrder(songId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<MoneyValueBean>>(view) {
                    @Override
                    public void onNext(BaseData<MoneyValueBean> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            // On code 1 the reply must carry data, since getData() is dereferenced
                            // to read assetDiamond, a string passed on unchanged.
                            view.showDiamondBalance(data.getData().getAssetDiamond());
                        }else {
                            view.showDiamondError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A transport error has no server message, so a fixed text is shown
                        // instead.
                        view.showDiamondError("点唱失败");
                    }
                }));
    }
}
