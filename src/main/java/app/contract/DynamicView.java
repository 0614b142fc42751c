package app.contract;

import com.norviza.clubprogram.entiy.ActivityBean;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;

import app.view.BaseView;

import java.util.List;

/**
 * Callbacks for the dynamics feed: first page, further pages, activities, and a single item by
 * position.
 */
public interface DynamicView extends BaseView {
    void onDynamicsLoaded(List<DynamicData> data);

    void onFailure(String message);

    void onMoreDynamicsLoaded(List<DynamicData> data);

    void onActivitiesLoaded(List<ActivityBean> data);

    void onDynamicLoaded(int position, DynamicData data);

    /** A like went through; data is the liked dynamic as the server now gives it. */
    default void onDynamicLiked(DynamicData data) {
    }
}
