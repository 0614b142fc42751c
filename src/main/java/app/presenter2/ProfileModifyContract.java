package app.presenter2;

import app.base.BaseModifyView;

/**
 * What the profile editing screen asks of its presenter: load the profile and the modify config,
 * save one field, or upload a profile cover.
 */
public interface ProfileModifyContract extends BaseModifyView<ProfileModifyView> {
    void submitSelectedItem(String path);
    void modifyNickname(String nickname);
    void modifyAge(String age);
    void modifyWeight(String weight);
    void modifyBwh(String measurement);
    void modifyProfession(String profession);
    void modifyHeight(String height);
    void loadUserInfo();
    void loadModifyConfig();
}
