/*
 * Callbacks through which IncomeSettingPresenter delivers price option lists, flag states, updated
 * prices and errors. The presenter passes type then price to the Updated callbacks, and position
 * then card resource id to showVoiceSettingError and showVideoPriceError.
 */
package app.presenter2;

import app.view.BaseView;

import java.util.List;

public interface IncomeSettingView extends BaseView {
    void showIncomeError(String msg);

    void showVoicePriceOptions(List<String> voicePriceList);

    void showVideoPriceOptions(List<String> videoPriceList);

    void showAvmiState(boolean isAvmi);

    void showVoicePriceUpdated(int voicePrice, int position);

    void showVoiceSettingError(int cardPicUrl, int errorIndex, String msg);

    void showAviState(boolean isAvi);

    void showVoicePrice(String voicePrice);

    void showVideoPriceUpdated(int id, int position);

    void showVideoPriceError(int id, int position, String msg);

    void showVideoPriceSet(int videoPrice);

    void showVideoSettingError(int index, String msg);
}
