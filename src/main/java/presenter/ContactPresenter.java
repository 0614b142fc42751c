/*
 * Fetches the friend list on the io scheduler and handles the answer on the main thread. The three
 * groups are merged into one list, where each friend is marked pub or not and given an index
 * letter. The list is then sorted, and the view gets the distinct letters in list order, followed
 * by the list itself. The optional SwipeRefreshLayout is stopped on both success and error.
 */
package presenter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.ContactMemberData;
import com.norviza.clubprogram.entiy.FriendListData;
import com.norviza.clubprogram.entiy.login.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.net.LoadingSubscriber;
import app.presenter.BasePresenter;
import app.util.PinyinUtils;
import contract.ContactView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the friend list (close, normal and pub friends), letters each friend by the pinyin of
 * the nickname shown, sorts them A to Z ("#" last) and gives the view the list and its letters.
 */
public class ContactPresenter extends BasePresenter<ContactView> {

    /**
     * swipeLayout may be null; stopRefreshing skips it in that case.
     */
    public void loadContacts(SwipeRefreshLayout swipeLayout) {
        addDisposable(apiService.getFriendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<FriendListData>>(view) {
                    @Override
                    public void onNext(BaseData<FriendListData> data) {
                        super.onNext(data);
                        // The spinner is stopped before the view check, so it stops even when the
                        // view is gone or the server refuses.
                        stopRefreshing(swipeLayout);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() != 1 || data.getData() == null) {
                            view.showToast(data.getMsg());
                            return;
                        }
                        List<ContactMemberData> contacts = new ArrayList<>();
                        // Close, normal and pub friends are added in that order before sorting;
                        // only the pub group gets the pub flag set to true.
                        addAll(contacts, data.getData().getCloseFriends(), false);
                        addAll(contacts, data.getData().getNormalFriends(), false);
                        addAll(contacts, data.getData().getPubFriends(), true);
                        Collections.sort(contacts);
                        // A LinkedHashSet drops repeats but keeps the order in which letters are
                        // first seen, so the letters follow the sorted list: letters A, A, B, #
                        // give [A, B, #].
                        Set<String> letters = new LinkedHashSet<>();
                        for (ContactMemberData contact : contacts) {
                            letters.add(contact.getLetter());
                        }
                        view.showLetters(letters.toArray(new String[0]));
                        view.showContacts(contacts);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        stopRefreshing(swipeLayout);
                    }
                }));
    }

    private static void stopRefreshing(SwipeRefreshLayout swipeLayout) {
        if (swipeLayout != null && swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * A null group is skipped. Each friend object is changed in place, getting its pub flag and
     * letter, before it is added.
     */
    private static void addAll(List<ContactMemberData> contacts, List<ContactMemberData> friends, boolean pub) {
        if (friends == null) {
            return;
        }
        for (ContactMemberData friend : friends) {
            friend.setPub(pub);
            friend.setLetter(letterOf(friend));
            contacts.add(friend);
        }
    }

    /**
     * The upper-case first pinyin letter of the name shown (the bound user's nickname, else the
     * remark or nickname), or "#" when it is not A to Z.
     */
    private static String letterOf(ContactMemberData friend) {
        UserInfo userBox = friend.getUserBox();
        String name = userBox != null ? userBox.getNickname() : friend.getNickname();
        if (name == null || name.isEmpty()) {
            return "#";
        }
        String pinyin = PinyinUtils.getInstance().toPinyin(name);
        // An empty pinyin, or one whose first character is not A to Z, gives "#". For example, a
        // pinyin starting with "1" gives the letter "1", which fails the [A-Z] match.
        String letter = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }
}
