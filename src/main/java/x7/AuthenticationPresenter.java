/*
 * Wraps the mobile number and photo URL in a FaceUrlBean, posts it on the io scheduler and handles
 * the answer on the main thread. The answer is dropped if the view has detached. Code 1 calls
 * onSubmitSuccess; any other code passes the server's message to onSubmitFailed, and a network
 * error passes a fixed retry message.
 */
package x7;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.FaceUrlBean;
import com.norviza.clubprogram.entiy.login.UserData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Submits the face photo for review. The photo is already uploaded by the camera screen, so only
 * its URL goes to faces/add together with the user's mobile number.
 */
public class AuthenticationPresenter extends BasePresenter<AuthenticationView> {

    /**
     * The answer is typed with UserData, but only its code and message are read here.
     */
    public void uploadFace(String mobile, String imagePath) {
        FaceUrlBean faceUrlBean = new FaceUrlBean();
        faceUrlBean.setMobile(mobile);
        faceUrlBean.setFaceUrl(imagePath);
        addDisposable(apiService.addFace(faceUrlBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<UserData>>(view) {
                    @Override
                    public void onNext(BaseData<UserData> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            view.onSubmitSuccess();
                        } else {
                            view.onSubmitFailed(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view != null) {
                            view.onSubmitFailed("网络异常，请重试");
                        }
                    }
                }));
    }
}
