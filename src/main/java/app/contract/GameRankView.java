/*
 * Three callbacks, one for each GameRankPresenter request: the ranking list, a single ranking and
 * a weekly ranking.
 */
package app.contract;

import com.norviza.clubprogram.entiy.GameRankInfoData;
import com.norviza.clubprogram.entiy.RankResultBean;
import com.norviza.clubprogram.entiy.WeeklyRankResultBean;
import app.view.BaseView;

import java.util.List;

public interface GameRankView extends BaseView {

    void showRankList(List<GameRankInfoData> data);
    void showRank(RankResultBean data);
    void showWeeklyRank(WeeklyRankResultBean data);
}
