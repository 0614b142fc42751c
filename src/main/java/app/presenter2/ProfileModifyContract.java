package app.presenter2;

import app.base.BaseModifyView;

/**
 * Per-field error callbacks, each given the message to show.
 */
public interface ProfileModifyContract extends BaseModifyView<ProfileModifyView> {
    void onNameError(String msg);
    void onAgeError(String msg);
    void onJobError(String msg);
    void onCityError(String msg);
    void onHeightError(String msg);
    void onWeightError(String msg);
    void onIntroError(String msg);
    void onSaveSuccess();
    void onRetry();
}
