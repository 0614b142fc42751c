/*
 * Callbacks CommentPresenter invokes on the main thread, each only after its request returns code
 * 1; other codes reach the inherited showToast instead.
 */
package app.contract;

import com.norviza.clubprogram.entiy.community.CommentData;
import com.norviza.clubprogram.entiy.dynamic.DynamicData;

import app.view.BaseView;

import java.util.List;

public interface CommentView extends BaseView {
    void onSuccessMessage(String msg);

    void onDynamicDetailLoaded(DynamicData data);

    void onCommentsLoaded(List<CommentData> data);

    void onCountUpdated(int praiseCount, int commentCount);

    void onDeleteSucceeded();
}
