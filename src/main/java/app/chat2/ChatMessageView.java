/*
 * Reports reply-send results from ChatMessagePresenter: the sent reply type, or an error.
 */
package app.chat2;

import app.view.BaseView;

public interface ChatMessageView extends BaseView {

    void showMessageError(String msg);

    void onMessageSent(int type);
}
