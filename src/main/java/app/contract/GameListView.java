/*
 * Callbacks GameListPresenter uses to deliver the game list or an error message.
 */
package app.contract;

import com.norviza.clubprogram.entiy.GameInfoData;
import app.view.BaseView;

import java.util.List;

public interface GameListView extends BaseView {

    void showGameList(List<GameInfoData> data);
    void showGameListError(String msg);
}
