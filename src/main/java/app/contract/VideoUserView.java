/*
 * Result callbacks for VideoPresenter: the list on code 1, otherwise a message.
 */
package app.contract;

import com.norviza.clubprogram.entiy.VideoUserData;

import app.view.BaseView;

import java.util.List;

public interface VideoUserView extends BaseView {
    void onLoadSuccess(List<VideoUserData> data);

    void onLoadFailed(String msg);
}
