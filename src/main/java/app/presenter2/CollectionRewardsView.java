/*
 * Receives the reward list or an error message from CollectionRewardsPresenter.
 */
package app.presenter2;

import com.norviza.clubprogram.entiy.CollectionRewardsData;

import app.view.BaseView;

import java.util.List;

public interface CollectionRewardsView extends BaseView {
    void showCollectionRewards(List<CollectionRewardsData> dataList);

    void showCollectionRewardsError(String msg);
}
