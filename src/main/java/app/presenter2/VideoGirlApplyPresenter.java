/*
 * Fetches the current video check status and reports it to a VideoGirlApplyView. On code 1 it
 * first copies the status and video avatar status into the application's UserExtInfo and stores it
 * back with setUserExtInfo, then passes the result with an empty message. Otherwise it passes null
 * with the server message, or null with a fixed message on a thrown error.
 */
package app.presenter2;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.ApplyVideoGirlResultBean;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.login.UserExtInfo;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class VideoGirlApplyPresenter extends BasePresenter<VideoGirlApplyView> {
    public void loadVideoApplyStatus(){
        addDisposable(apiService.getVideoCheckStatus()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new LoadingSubscriber<BaseData<ApplyVideoGirlResultBean>>(view){
            @Override
            public void onNext(BaseData<ApplyVideoGirlResultBean> data) {
                super.onNext(data);
                if(view == null){return;}
                if(data.getCode() == 1){
                    // getUserExtInfo and data.getData() must both be non-null here, because their
                    // methods are called without checks.
                    UserExtInfo info = MyApplication.getInstance().getUserExtInfo();
                    info.setVideoCheckStatus(data.getData().getStatus());
                    info.setVideoAvatarStatus(data.getData().getVideoAvatarStatus());
                    MyApplication.getInstance().setUserExtInfo(info);
                    view.showVideoApplyResult(data.getData(),"");
                }else{
                    view.showVideoApplyResult(null,data.getMsg());
                }
            }
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                view.showVideoApplyResult(null, "加载失败");
            }
        }));

    }
}
