/*
 * Loads and edits guard relationships for a GuardListView. loadGuards and loadGuardRequests fetch
 * different lists by type but report through the same showGuardList and showGuardLoadError, so the
 * callback alone does not tell the view which list arrived. removeGuard and updateGuard take a row
 * position along with the id and hand it back on success, so the view can change that one row
 * without reloading. Each call runs on the io scheduler and returns on the main thread.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.GuardInfoData;

import java.util.List;

import app.presenter.BasePresenter;
import app.net.LoadingSubscriber;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class GuardPresenter extends BasePresenter<GuardListView> {
    /**
     * i is never sent to the server and is only echoed to onGuardRemoved, so it must still point
     * at the same row when the reply arrives.
     */
    public void removeGuard(final int i, String mId){
        subscribe(apiService
        .deleteGuard(mId)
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
                    view.onGuardRemoved(i);
                }else {
                    view.showRemoveError(data.getMsg());
                }
            }

            // This override does not call super.onError, so only the fixed "remove failed" message
            // reaches the view.
            @Override
            public void onError(Throwable e) {
                view.showRemoveError("解除失败");
            }
        }));
    }

    /**
     * type is passed straight through to the request; only code 1 shows the list, and any other
     * code shows the server message.
     */
    public void loadGuards(int type){
        subscribe(apiService
        .getGuardMeUserList(type)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData<List<GuardInfoData>>>(view){

            @Override
            public void onNext(BaseData<List<GuardInfoData>> data) {
                super.onNext(data);
                if(view == null){
                    return;
                }
                if(data.getCode() == 1){
                    view.showGuardList(data.getData());
                }else{
                    view.showGuardLoadError(data.getMsg());
                }
            }
        }));
    }

    public void loadGuardRequests(int type) {
        subscribe(apiService
        .getMyGuardUserList(type)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData<List<GuardInfoData>>>(view){

            @Override
            public void onNext(BaseData<List<GuardInfoData>> data) {
                super.onNext(data);
                if(view == null){
                    return;
                }
                if(data.getCode() == 1){
                    view.showGuardList(data.getData());
                }else{
                    view.showGuardLoadError(data.getMsg());
                }
            }
        }));
    }

    /**
     * On success the view gets back the same status that was sent, not a value read from the
     * response.
     */
    public void updateGuard(final int i, String mId, int status) {
        subscribe(apiService
        .updateGuardAnonymous(mId, status)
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
                    view.onGuardUpdated(i, status);
                }else {
                    view.showGuardUpdateError(data.getMsg());
                }
            }

            // As in removeGuard, super.onError is not called, and the view only gets a fixed
            // "update failed" message.
            @Override
            public void onError(Throwable e) {
                view.showGuardUpdateError("更新失败");
            }
        }));
    }
}
