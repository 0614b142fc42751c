/*
 * Result callbacks shared by both VoicePresenter loads: a list, or a message.
 */
package app.contract;

import com.norviza.clubprogram.entiy.VoiceUserData;

import app.view.BaseView;

import java.util.List;

public interface VoiceUserView extends BaseView {
    void onLoadSuccess(List<VoiceUserData> data);

    void onLoadFailed(String msg);
}
