/*
 * Pages through the current user's diamond detail records, reading user id and token from the
 * stored UserInfo on every call. Each request sends pageIndex and 20, and the view appends the
 * returned list. pageIndex advances only on code 1, so a failed page is retried on the next call.
 */
package app.presenter2;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.DiamondDetailListData;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DiamondDetailPresenter extends BasePresenter<DiamondDetailView> {


    /**
     * Page for the next request: 4 after three successful loads. Set it to 1 to start over.
     */
    private  int pageIndex = 1;

    /**
     * 加载钻石明细
     */
    public void loadDiamondDetails(){

        // getUserInfo must return a non-null value, since its fields are read without a check.
        final UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        final String userId = userInfo.getUserId();
        final String token = userInfo.getToken();



        addDisposable(apiService.getDiamondDetails(userId,token,pageIndex,20)
                .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData<List<DiamondDetailListData>>>(view){
            @Override
            public void onNext(BaseData<List<DiamondDetailListData>> data) {
                super.onNext(data);
                if(data.getCode() == 1){
                    view.appendDiamondDetails(data.getData());
                    pageIndex++;
                }else{
                    view.showDiamondError(data.getMsg());
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                view.showDiamondError(t.getMessage());
            }
        }));


    }



    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
