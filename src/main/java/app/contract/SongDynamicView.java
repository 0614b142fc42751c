/*
 * Callbacks SongDynamicPresenter uses to show a song's dynamics or an error message.
 */
package app.contract;

import com.norviza.clubprogram.entiy.SongDynamicBean;
import app.view.BaseView;

import java.util.List;

public interface SongDynamicView extends BaseView {

    void showSongDynamics(List<SongDynamicBean> datas);

    void showError(String msg);
}
