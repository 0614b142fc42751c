/*
 * Fetches the friend list over the network and flattens it into user-id strings for the view, and
 * separately hands the view the conversation list held locally by ChatHelper. The network call
 * runs on the io scheduler with its callbacks on the Android main thread, and is registered
 * through addDisposable. A response with code 1 goes to showFriendIds; other codes and stream
 * errors go to showConversationError. conversationListener is kept so that
 * removeConversationListener can detach that same instance from the chat manager.
 */
package app.club.mvp;

import com.daltelix.chat.AdapterClient;
import com.daltelix.wrapper.AdapterConversationListener;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.ContactMemberData;
import com.norviza.clubprogram.entiy.FriendListData;
import com.norviza.clubprogram.entiy.LocalConversationBean;

import java.util.ArrayList;
import java.util.List;

import app.chat.helper.ChatHelper;
import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ConversationPresenter extends BasePresenter<ConversationView> {
    /**
     * Holds the list most recently given to the view; loadConversations replaces it wholesale
     * rather than merging into it.
     */
    private List<LocalConversationBean> conversations = new ArrayList<>();

    public void loadFriends() {
        addDisposable(apiService.getFriendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<FriendListData>>(view) {
                    @Override
                    public void onNext(BaseData<FriendListData> friendListDataBaseData) {
                        super.onNext(friendListDataBaseData);
                        // Returns early when view is null, because the response can arrive after
                        // the view is no longer set.
                        if (view == null) return;
                        if (friendListDataBaseData.getCode() == 1) {
                            // Ids are gathered in group order close, normal, then temp, each
                            // through String.valueOf; for close [7], normal [3, 9] and temp [] the
                            // view receives ["7", "3", "9"]. An id present in two groups is added
                            // twice, and empty groups still produce a list, possibly empty, for
                            // showFriendIds.
                            List<String> idList = new ArrayList<>();
                            for (ContactMemberData member : friendListDataBaseData.getData().getCloseFriends()) {
                                idList.add(String.valueOf(member.getUserId()));
                            }
                            for (ContactMemberData member : friendListDataBaseData.getData().getNormalFriends()) {
                                idList.add(String.valueOf(member.getUserId()));
                            }
                            for (ContactMemberData member : friendListDataBaseData.getData().getTempFriends()) {
                                idList.add(String.valueOf(member.getUserId()));
                            }
                            view.showFriendIds(idList);
                        } else {
                            view.showConversationError(friendListDataBaseData.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null) return;
                        view.showConversationError("删除失败");
                    }
                }));
    }

    /**
     * While this is null, removeConversationListener skips the removal call.
     */
    private AdapterConversationListener conversationListener;

    public void loadConversations(boolean isResume, boolean init) {
        // Reads synchronously from the ChatHelper singleton with no network request, then passes
        // that same list to the view.
        conversations = ChatHelper.getInstance().getConversations();
        view.showConversations(conversations);
    }

    public void removeConversationListener() {
        if (conversationListener != null) {
            AdapterClient.getInstance().chatManager().removeConversationEventListener(conversationListener);
        }
    }
}
