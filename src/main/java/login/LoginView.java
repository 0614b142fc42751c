/*
 * Callbacks through which the login screen hears the results of LoginPresenter's calls.
 */
package login;

import com.norviza.clubprogram.entiy.FriendListData;
import com.norviza.clubprogram.entiy.login.UserData;

import app.view.BaseView;

/**
 * What LoginPresenter reports back to the login screen.
 */
public interface LoginView extends BaseView {

    void onCodeSent();

    /**
     * Called after a failed code request, so the user can ask again.
     */
    void enableResendButtons();

    void onLoginResult(UserData userData);

    /**
     * Gets null when the list could not be loaded.
     */
    void onFriendListLoaded(FriendListData friendListData);
}
