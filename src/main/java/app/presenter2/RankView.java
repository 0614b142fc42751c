/*
 * Shows a ranking result or a ranking error message.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.RankResultBean;

import app.view.BaseView;

public interface RankView extends BaseView {
    void showRankError(String s);

    void showRank(RankResultBean data);
}
