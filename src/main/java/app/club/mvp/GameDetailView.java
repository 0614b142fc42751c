/*
 * Callbacks that GamePresenter invokes on the main thread after its requests: game detail and
 * matched users, each with a success and a failure method, the ongoing voice order, a user profile
 * together with the caller's finish flag, and a successful order end.
 */
package app.club.mvp;

import com.norviza.clubprogram.entiy.GameDetailData;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.login.UserInfo;
import com.norviza.clubprogram.entiy.summon.VoiceOrderData;

import java.util.List;

import app.view.BaseView;

public interface GameDetailView extends BaseView {
    void onGetGameDetailSuccess(GameDetailData gameDetailData);

    void onGetGameDetailFailed(String msg);

    void onGetGameMatchGirlsSuccess(List<UserInfo> matchGirls);

    void onGetGameMatchGirlsFailed(String msg);

    void onVoiceOrderDetail(VoiceOrderData voiceOrderDetail);

    void onUserDetail(UserData userData, boolean isFinish);

    void onVoiceOverSuccess();
}
