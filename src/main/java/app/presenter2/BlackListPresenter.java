/*
 * Loads the blacklist one page at a time and removes users from it, passing results to a
 * BlackListView. pageIndex is the page the next load asks for. It starts at 1 and moves forward
 * only after a page arrives with code 1, so a failed page is requested again on the next call.
 * Setting it back to 1 through setPageIndex restarts from the first page.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.BlackListUserInfoBean;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BlackListPresenter extends BasePresenter<BlackListView> {

    /**
     * Page for the next request: 1 before any load, 3 after two successful loads.
     */
    private  int pageIndex = 1;


    public void loadBlackList() {

        addDisposable(apiService.getBlacklist(pageIndex)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData<List<BlackListUserInfoBean>>>(view){
         @Override
         public void onNext(BaseData<List<BlackListUserInfoBean>> data) {
            super.onNext(data);
            if(data.getCode() == 1){
                view.showBlackList(data.getData());
                pageIndex++;
            }else{
                view.showBlackListError(data.getMsg());
            }
         }

         @Override
         public void onError(Throwable t) {
             super.onError(t);
             view.showBlackListError(t.getMessage());
         }
        }));
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void removeFromBlackList(String blackedUserId) {
        addDisposable(apiService.removeFromBlacklist(blackedUserId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData>(view){
                         @Override
                         public void onNext(BaseData data) {
                             super.onNext(data);
                             // Unlike the load callbacks, this one returns early when view is
                             // null. It has no onError override, so a thrown error reaches no view
                             // callback here.
                             if (view == null) return;
                             if(data.getCode() == 1){
                                 view.onRemoveSuccess();
                             }else{
                                 view.showRemoveError(data.getMsg());
                             }
                         }
        }));
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
