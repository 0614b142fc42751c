/*
 * Callbacks through which MainPresenter hands user, login and version results to the main screen.
 */
package app.presenter;

import com.norviza.clubprogram.entiy.login.UserData;

import app.view.BaseView;

public interface MainView extends BaseView{

    void showUserInfo(boolean isShow, UserData data);
    void showLoginError(String message);
    void onLoginSuccess();
    void onUserRefreshed();
    void onUserFailed();
    void onVersionLoaded();
    void onVersionFailed();
}
