/*
 * Observes an RxJava stream on behalf of a BaseView. It can show a loading state on subscribe,
 * restores the normal view after each item, and on error shows the error state plus a toast chosen
 * by exception type. View updates are posted to a new Handler with a 500 ms delay, so the
 * subscriber must receive its events on a thread that has a Looper. BaseData items with code 101
 * or 102 also make the view ask the user to log in again.
 */
package app.net;

import android.net.ParseException;
import android.os.Handler;

import com.google.gson.JsonParseException;
import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.BaseData;

import app.view.BaseView;

import goodnight.not.club.R;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

import io.reactivex.observers.DisposableObserver;

public class LoadingSubscriber<T> extends DisposableObserver<T> {

    private BaseView view;
    private boolean loadingEnabled;
    private boolean errorViewEnabled;

    /**
     * With this constructor both the loading indicator and the error view stay off.
     */
    protected LoadingSubscriber(BaseView view) {
        this(view, false, false);
    }

    protected LoadingSubscriber(BaseView view, boolean loadingEnabled, boolean errorViewEnabled) {
        this.view = view;
        this.loadingEnabled = loadingEnabled;
        this.errorViewEnabled = errorViewEnabled;
    }

    /**
     * DisposableObserver calls this once from onSubscribe, before any item or error arrives.
     */
    @Override
    protected void onStart() {
        if (loadingEnabled) {
            view.showLoading();
        }
    }

    /**
     * The error view is optional, but progress is dismissed in every case, so a failed request
     * does not leave it showing.
     */
    private void showErrorState() {
        if (errorViewEnabled) {
            view.showErrorView();
        }
        view.dismissProgress();
    }

    private void showNormalState() {
        view.showNormalView();
        view.dismissProgress();
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable t) {
        // This is scheduled before the type checks, so the error state follows 500 ms later
        // whichever branch runs below.
        new Handler().postDelayed(() -> showErrorState(), 500);
        t.printStackTrace();
        if (t instanceof UnknownHostException) {
            String errorMsg = "networkError：" + t.getMessage();
            onNetworkError();

        } else if (t instanceof SocketTimeoutException || t instanceof InterruptedException) {
            String errorMsg = "timeout：" + t.getMessage();
            onTimeoutError();

        } else if (t instanceof HttpException) {
            String errorMsg = "http错误：" + t.getMessage();
            onHttpError();
        } else if (t instanceof JsonParseException
                || t instanceof JSONException
                || t instanceof ParseException) {
            String errorMsg = "解析错误：" + t.getMessage();
            onParseError();

        } else {
            String errorMsg = "未知错误：" + t.getMessage();
            onUnknownError();
        }
    }

    @Override
    public void onNext(T result) {
        if (result instanceof BaseData) {
            BaseData data = (BaseData) result;
            if (data.getCode() == 101 || data.getCode() == 102) {
                view.reLogin(data.getMsg());
            }
        }
        // This runs after every item, including one that has just triggered reLogin.
        new Handler().postDelayed(() -> showNormalState(), 500);
    }

    protected void onUnknownError() {

    }

    protected void onParseError() {
        view.showToast(MyApplication.getInstance().getString(R.string.error_parse));
    }

    protected void onNetworkError() {
        view.showToast(MyApplication.getInstance().getString(R.string.error_network));
    }

    protected void onHttpError() {
        view.showToast(MyApplication.getInstance().getString(R.string.error_http));
    }

    protected void onTimeoutError() {
        view.showToast(MyApplication.getInstance().getString(R.string.error_timeout));
    }

}
