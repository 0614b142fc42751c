/*
 * Callbacks VideoOrderPresenter uses to deliver order details, the finished state and a requested
 * user's profile.
 */
package app.club.mvp;

import app.view.BaseView;
import com.norviza.clubprogram.entiy.login.UserData;
import com.norviza.clubprogram.entiy.summon.VideoOrderData;

public interface VideoOrderView extends BaseView {
    void onVideoOrderDetail(VideoOrderData videoOrderData);
    
    void onVideoOrderFinished();
    
    void onUserDetail(UserData userData, boolean isFromDiamond);
}
