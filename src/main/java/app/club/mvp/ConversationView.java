/*
 * Callbacks that ConversationPresenter drives: the conversation list, friend ids flattened to
 * strings, or an error message.
 */
package app.club.mvp;

import com.norviza.clubprogram.entiy.LocalConversationBean;

import java.util.List;

import app.view.BaseView;

public interface ConversationView extends BaseView {
    void showConversations(List<LocalConversationBean> conversations);

    void showConversationError(String msg);

    void showFriendIds(List<String> list);
}
