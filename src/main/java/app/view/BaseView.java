/*
 * Callbacks a presenter uses to drive one screen's display state, blocking progress, short
 * messages and a forced return to login.
 */
package app.view;

/**
 * What every screen offers its presenter: loading/normal/error states, a progress dialog, a toast,
 * and a return to the login screen.
 */
public interface BaseView {

    void showLoading();

    void showNormalView();

    void showErrorView();

    void showProgress(String message);

    void dismissProgress();

    void showToast(String message);

    void reLogin(String message);
}
