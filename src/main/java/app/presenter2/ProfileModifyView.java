/*
 * Callbacks for the profile editing screen. They cover the loaded user info and modify config, a
 * general success, a general update error, and separate errors for the avatar and for each field:
 * birthday, job, city, height, weight and intro.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.ProfileModifyConfigBean;
import com.norviza.clubprogram.entiy.login.UserInfo;

import app.view.BaseView;

public interface ProfileModifyView extends BaseView {
    void showUserInfo(UserInfo data);

    void showModifyConfig(ProfileModifyConfigBean value);

    void onModifySuccess();

    void onUpdateError(String msg);

    void onAvatarError(String msg);

    void onBirthdayError(String msg);

    void onJobFieldError(String msg);

    void onCityFieldError(String msg);

    void onHeightFieldError(String msg);

    void onWeightFieldError(String msg);

    void onIntroFieldError(String msg);
}
