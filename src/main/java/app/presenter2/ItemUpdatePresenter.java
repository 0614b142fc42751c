/*
 * Sends one update for an item id and reports the outcome to the view. Success is reported by item
 * id and failure by list position.
 */
package app.presenter2;

import app.presenter.BasePresenter;
import app.net.LoadingSubscriber;
import com.norviza.clubprogram.entiy.BaseData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ItemUpdatePresenter extends BasePresenter<ItemUpdateView> {

    public void updateItem(final int itemId, final int position) {
        addDisposable(apiService.updateGuardOpenSetting(itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            // Success gives the item id, while both failure paths give the list
                            // position together with a message.
                            view.onUpdateSuccess(itemId);
                        } else {
                            view.onUpdateError(position, data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.onUpdateError(position, "更新失败");
                    }
                }));
    }
}
