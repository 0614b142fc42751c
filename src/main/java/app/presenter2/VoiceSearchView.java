/*
 * Receives voice search users, which may be null on failure, plus sent-message positions and send
 * errors from ChatPresenter.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.VoiceSearchUserBean;

import app.view.BaseView;

import java.util.List;

public interface VoiceSearchView extends BaseView {
    void showVoiceSearchUsers(List<VoiceSearchUserBean> users);

    void showMessageSent(int index);

    void showSendError(String msg);
}
