/*
 * Callbacks GameDetailPresenter uses to report a loaded game or a failure message.
 */
package app.contract;

import com.norviza.clubprogram.entiy.GameDetailData;
import app.view.BaseView;

public interface GameDetailView extends BaseView {

    void onGetGameDetailSuccess(GameDetailData data);
    void onGetGameDetailFailed(String msg);
}
