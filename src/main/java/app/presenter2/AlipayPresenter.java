/*
 * Drives a screen that binds a payout account and withdraws diamonds, reading the signed-in user
 * from the MyApplication singleton and sending requests through apiService. checkAlipayBinding
 * reads the cached certification to decide whether an account is already bound and fills the view.
 * bindAlipayAccount validates two typed entries before submitting them, while cashOut and
 * exchangeDiamonds parse an amount and post it. Each request runs on the io scheduler and reports
 * back on the Android main thread through a LoadingSubscriber registered with subscribe. The bound
 * flag is the only state shared between these methods, and getBound exposes it to the view.
 */
package app.presenter2;

import android.text.TextUtils;

import app.presenter.BasePresenter;
import app.net.LoadingSubscriber;
import event.AvatarChangedEvent;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.my.CashOutData;
import com.norviza.clubprogram.entiy.my.CertificationData;

public class AlipayPresenter extends BasePresenter<LoginView> {

    /**
     * Becomes true once a stored account is found or a bind succeeds; every call to setBound in
     * this class passes true, so it never goes back to false.
     */
    private boolean bound = false;

    private void setBound(boolean bound) {
        this.bound = bound;
    }

    /**
     * Nothing reaches the view when no user data is cached; otherwise showUserData always runs,
     * after showWarning when a stored account exists.
     */
    public void checkAlipayBinding() {
        UserData userData = MyApplication.getInstance().getUserData();
        if (userData == null) {
            return;
        }
        CertificationData certification = userData.getCertification();
        String alipayAccount = null;
        if (certification != null) {
            alipayAccount = certification.getAlipayAccount();
        }
        // The literal text "null" is treated like a Java null, so a stored "null" string leaves
        // the flag unset and skips showWarning.
        if (alipayAccount != null && !"null".equals(alipayAccount)) {
            setBound(true);
            view.showWarning(alipayAccount);
        }
        view.showUserData(userData);
    }

    /**
     * Checks run in order and stop at the first failure: empty first entry, empty confirmation,
     * then mismatch. For example "a@b" and "a@c" give the mismatch toast and send nothing. The
     * comparison uses equals, so it is exact and case-sensitive.
     */
    public void bindAlipayAccount(final String account, String account2) {
        if(TextUtils.isEmpty(account)){
            view.showToast("请输入支付宝账号");
            return;
        }
        if(TextUtils.isEmpty(account2)){
            view.showToast("请输入二次确认支付宝账号");
            return;
        }
        if(!account.equals(account2)){
            view.showToast("您两次输入的支付宝账号不一致，请重新填写");
            return;
        }
        // Progress is shown only after validation passes, so rejected input returns before any
        // spinner appears.
        view.showProgress("");
        subscribe(apiService.submitAlipayCertification(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {

                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        // The reply can arrive after the view has detached, and this return keeps
                        // the view calls below from running then.
                        if(view == null){
                            return;
                        }
                        // Code 1 means success: the flag is set, an AvatarChangedEvent is posted
                        // on the default EventBus so its subscribers can refresh, and the bound
                        // account goes to showNotice. Any other code shows the server message as a
                        // toast.
                        if(data.getCode() == 1) {
                            setBound(true);
                            EventBus.getDefault().post(new AvatarChangedEvent());
                            view.showNotice(account);
                        }else{
                            view.showToast(data.getMsg());
                        }
                    }

                }));
    }

    /**
     * Empty input returns silently with no toast, unlike exchangeDiamonds.
     */
    public void cashOut(String diamond) {
        if(TextUtils.isEmpty(diamond)){
            return;
        }
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        String userId = userInfo.getUserId();
        String tk = userInfo.getToken();
        // Non-numeric or out-of-int-range text, e.g. "abc" or "3000000000", sends nothing.
        int diamondNum;
        try {
            diamondNum = Integer.parseInt(diamond);
        } catch (NumberFormatException e) {
            return;
        }
        // Only zero is filtered out, so "-5" parses to -5 and is sent as is.
        if(diamondNum == 0){
            return;
        }
        view.showProgress("");
        // Unlike the other calls here, user id and token are passed explicitly from
        // getUserInfo().
        subscribe(apiService
                .createWithdraw(userId, tk, diamondNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<CashOutData>>(view) {

                    @Override
                    public void onNext(BaseData<CashOutData> data) {
                        super.onNext(data);
                        // Success reuses showLoginSuccess as the completion callback, and any
                        // other code passes the server message to showFailure.
                        if(data.getCode() == 1){
                            view.showLoginSuccess();
                        }else {
                            view.showFailure(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showFailure(e.getMessage());
                    }

                }));
    }

    public boolean getBound() {
        return bound;
    }

    /**
     * The amount is parsed only to check it: "12a" gets the same prompt as empty input, and the
     * original string, not the parsed int, is what gets sent. Unlike cashOut, no progress is shown
     * before the request.
     */
    public void exchangeDiamonds(String diamond) {
        if(TextUtils.isEmpty(diamond)){
            view.showToast("请输入钻石数");
            return;
        }
        int num;
        try {
            num = Integer.parseInt(diamond);
        } catch (NumberFormatException e) {
            view.showToast("请输入钻石数");
            return;
        }
        // Zero returns without any toast.
        if(num == 0){
            return;
        }
        subscribe(apiService
                .submitWithdraw(MyApplication.getInstance().getUserInfo().getUserId(), MyApplication.getInstance().getUserInfo().getToken(), diamond)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if(data.getCode() == 1){
                            view.showLoginSuccess();
                        }else {
                            view.showFailure(data.getMsg());
                        }
                    }
                }));
    }
}
