/*
 * Callbacks a verification page receives: a face-photo submit succeeding or failing with a
 * message, simple user data, user data or check data arriving, and completion.
 */
package x7;

import com.norviza.clubprogram.entiy.SimpleUserData;
import com.norviza.clubprogram.entiy.login.CheckData;
import com.norviza.clubprogram.entiy.login.UserData;

import app.view.BaseView;

/**
 * Verification page view: the face photo submit result, plus the user data callbacks the page
 * implements.
 */
public interface AuthenticationView extends BaseView {
    void onSubmitSuccess();

    void onSubmitFailed(String msg);

    void onSimpleUserDataLoaded(boolean b, SimpleUserData data);

    void onCompleted();

    void onUserDataLoaded(UserData data);

    void onCheckDataLoaded(CheckData data);
}
