/*
 * Shared base for presenters. Subclasses call attachView, start requests through apiService and
 * register each subscription with addDisposable. detachView then clears the view and cancels all
 * of those subscriptions together.
 */
package app.presenter;

import app.api.ApiClient;
import app.api2.ApiService;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of every presenter: holds the attached view and the API service, and keeps the requests a
 * presenter starts so that detachView can dispose of them.
 */
public class BasePresenter<V> {

    public V view;
    /**
     * Obtained once per presenter, when the presenter is constructed.
     */
    protected ApiService apiService = ApiClient.getService();
    /**
     * Created on the first addDisposable and set back to null after dispose, because a disposed
     * CompositeDisposable would dispose anything added to it later at once.
     */
    private CompositeDisposable disposables;

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * Disposes every request still running, so no reply reaches the detached view.
     */
    public void detachView() {
        view = null;
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * subscribe and addSubscription are other names for addDisposable.
     */
    public void subscribe(Disposable disposable) {
        addDisposable(disposable);
    }

    public void addSubscription(Disposable disposable) {
        addDisposable(disposable);
    }
}
