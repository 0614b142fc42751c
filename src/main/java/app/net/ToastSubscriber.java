/*
 * Observes an RxJava stream without any view. Each error is mapped by exception type to a toast,
 * shown through the application context. BaseData items with code 101 or 102 call ClubUtils.logout
 * with the server message. Other items are ignored unless a subclass overrides onNext.
 */
package app.net;

import android.net.ParseException;

import app.util.ClubUtils;

import com.google.gson.JsonParseException;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;

import goodnight.not.club.R;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

import io.reactivex.observers.DisposableObserver;

public class ToastSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable t) {
        t.printStackTrace();
        if (t instanceof UnknownHostException) {
            String errorMsg = "networkError：" + t.getMessage();
            showNetworkToast();

        } else if (t instanceof SocketTimeoutException || t instanceof InterruptedException) {
            String errorMsg = "timeout：" + t.getMessage();
            showTimeoutToast();

        } else if (t instanceof HttpException) {
            String errorMsg = "http错误：" + t.getMessage();
            showHttpToast();
        } else if (t instanceof JsonParseException
                || t instanceof JSONException
                || t instanceof ParseException) {
            String errorMsg = "解析错误：" + t.getMessage();
            showParseToast();

        } else {
            String errorMsg = "未知错误：" + t.getMessage();
            onUnknownError();
        }
    }

    /**
     * Unlike the loading variant, this touches no UI state. A subclass that overrides it must call
     * super to keep the logout check.
     */
    @Override
    public void onNext(T result) {
        if (result instanceof BaseData) {
            BaseData data = (BaseData) result;
            if (data.getCode() == 101 || data.getCode() == 102) {
                ClubUtils.logout(MyApplication.getInstance().getApplicationContext(), data.getMsg());
            }
        }
    }

    /**
     * Unrecognised errors show nothing by default; a subclass can override this to report them.
     */
    protected void onUnknownError() {

    }

    /**
     * Each toast hook can be overridden to change or silence that message.
     */
    protected void showParseToast() {
        ClubUtils.showToast(MyApplication.getInstance().getApplicationContext(), MyApplication.getInstance().getString(R.string.error_parse));
    }

    protected void showNetworkToast() {
        ClubUtils.showToast(MyApplication.getInstance().getApplicationContext(), MyApplication.getInstance().getString(R.string.error_network));
    }

    protected void showHttpToast() {
        ClubUtils.showToast(MyApplication.getInstance().getApplicationContext(), MyApplication.getInstance().getString(R.string.error_http));
    }

    protected void showTimeoutToast() {
        ClubUtils.showToast(MyApplication.getInstance().getApplicationContext(), MyApplication.getInstance().getString(R.string.error_timeout));
    }

}
