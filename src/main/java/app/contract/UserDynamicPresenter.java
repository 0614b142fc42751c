package app.contract;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserDynamicPresenter extends BasePresenter<DynamicListView> {

    /**
     * Loads the current user's dynamics. The user id is sent twice, once next to the token and
     * once as the target, along with the fixed arguments "0" and 0. getUserInfo() must return a
     * user, since its fields are read at once.
     */
    public void loadUserDynamics() {
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        addDisposable(apiService.getDynamicsByTime(userInfo.getUserId(), userInfo.getToken(),
                userInfo.getUserId(), "0", 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<List<DynamicData>>>(view){
                    @Override
                    public void onNext(BaseData<List<DynamicData>> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.showDynamics(data.getData());
                        }
                    }
                }));
    }
}
