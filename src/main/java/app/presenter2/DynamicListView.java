package app.presenter2;

import com.norviza.clubprogram.entiy.dynamic.DynamicData;

import app.view.BaseView;

import java.util.List;

/**
 * Receives dynamic list results; stopRefreshing is called when a load fails.
 */
public interface DynamicListView extends BaseView {
    void showDynamics(List<DynamicData> data);

    void stopRefreshing();

    /** A like went through; data is the liked dynamic as the server now gives it. */
    default void onDynamicLiked(DynamicData data) {
    }
}
