/*
 * Callbacks delivering user data, a success signal, and failure, warning or notice text.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.login.UserData;

import app.view.BaseView;

public interface LoginView extends BaseView {
    void showUserData(UserData data);

    void showLoginSuccess();

    void showFailure(String msg);

    void showWarning(String msg);

    void showNotice(String msg);
}
