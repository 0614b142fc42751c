/*
 * Callbacks VoiceOrderPresenter uses to deliver a voice order, its successful end and a requested
 * user's profile.
 */
package app.club.mvp;

import app.view.BaseView;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.summon.VoiceOrderData;

public interface VoiceOrderView extends BaseView {
    void onVoiceOrderDetail(VoiceOrderData voiceOrderData);
    
    void onVoiceOverSuccess();
    
    void onUserDetail(UserData userData, boolean isFromDiamond);
}
