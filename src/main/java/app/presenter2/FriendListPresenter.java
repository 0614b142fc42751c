/*
 * Loads the user's friends as three groups (close, public and normal). Each friend is tagged with
 * an index letter from the pinyin of its nickname, each group is sorted, and the groups can be
 * filtered by keyword. The three lists are fields shared by the loaders and filterFriends. A
 * successful load clears and refills them, so a filter only sees the data from the latest
 * successful load. loadFriends stores and sorts all three groups without pushing them to the view;
 * they reach it through searchFriends or filterFriends. loadFriendsWithoutPub shows close friends
 * followed by normal ones at once.
 */
package app.presenter2;

import app.presenter.BasePresenter;
import app.net.LoadingSubscriber;
import app.util.PinyinUtils;
import app.util.TextLengthUtils;
import com.norviza.clubprogram.entiy.BaseData;
import com.norviza.clubprogram.entiy.ContactMemberData;
import com.norviza.clubprogram.entiy.FriendListData;
import com.norviza.clubprogram.entiy.login.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FriendListPresenter extends BasePresenter<ContactView> {

    /**
     * Groups from the last successful load. Collections.sort orders them by ContactMemberData's
     * natural ordering.
     */
    private List<ContactMemberData> normalFriends = new ArrayList<>();
    private List<ContactMemberData> closeFriends = new ArrayList<>();
    private List<ContactMemberData> pubFriends = new ArrayList<>();

    /**
     * The nickname comes from the item's UserInfo box when one is present, and from the item
     * itself otherwise. A null or empty nickname, or a first pinyin character outside A-Z, gives
     * "#". For example, a pinyin starting "w" gives "W", and one starting "3" gives "#".
     */
    private void assignLetters(List<ContactMemberData> items) {
        for (ContactMemberData item : items) {
            UserInfo userBox = item.getUserBox();
            String nickname = userBox != null ? userBox.getNickname() : item.getNickname();
            if (nickname == null || nickname.length() <= 0) {
                item.setLetter("#");
                continue;
            }
            // Only the first character is kept and upper-cased, so it can be tested against the
            // single-letter pattern below.
            String pinyin = PinyinUtils.getInstance().toPinyin(nickname).substring(0, 1).toUpperCase();
            if (pinyin.matches("[A-Z]")) {
                item.setLetter(pinyin.toUpperCase());
            } else {
                item.setLetter("#");
            }
        }
    }

    /**
     * Each group is lettered and then sorted on its own, so entries from different groups are
     * never mixed.
     */
    private void sortAllFriends() {
        assignLetters(closeFriends);
        Collections.sort(closeFriends);
        assignLetters(pubFriends);
        Collections.sort(pubFriends);
        assignLetters(normalFriends);
        Collections.sort(normalFriends);
    }

    /**
     * Builds a new list with close friends first and normal friends after them, each block sorted
     * separately. Public friends are left out.
     */
    private void showMergedFriends() {
        assignLetters(closeFriends);
        Collections.sort(closeFriends);
        assignLetters(normalFriends);
        Collections.sort(normalFriends);
        List<ContactMemberData> merged = new ArrayList<>();
        merged.addAll(closeFriends);
        merged.addAll(normalFriends);
        view.showContacts(merged);
    }

    public void loadFriends() {
        addDisposable(apiService.getFriendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<FriendListData>>(view) {
                    @Override
                    public void onNext(BaseData<FriendListData> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            // Clearing first makes a reload replace the earlier lists instead of
                            // appending to them.
                            normalFriends.clear();
                            closeFriends.clear();
                            pubFriends.clear();
                            normalFriends.addAll(data.getData().getNormalFriends());
                            closeFriends.addAll(data.getData().getCloseFriends());
                            pubFriends.addAll(data.getData().getPubFriends());
                            sortAllFriends();
                        } else {
                            view.showToast(data.getMsg());
                            view.showContactUpdateError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null) {
                            return;
                        }
                        // A transport error only shows a toast; the stored lists keep their
                        // previous contents.
                        view.showToast("获取联系人失败");
                    }
                }));
    }

    public void loadFriendsWithoutPub() {
        addDisposable(apiService.getFriendList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData<FriendListData>>(view) {
                    @Override
                    public void onNext(BaseData<FriendListData> data) {
                        super.onNext(data);
                        if (view == null) {
                            return;
                        }
                        if (data.getCode() == 1) {
                            normalFriends.clear();
                            closeFriends.clear();
                            // pubFriends is cleared but not refilled here, so a later filter with
                            // isPub false finds no public friends.
                            pubFriends.clear();
                            normalFriends.addAll(data.getData().getNormalFriends());
                            closeFriends.addAll(data.getData().getCloseFriends());
                            showMergedFriends();
                        } else {
                            view.showToast(data.getMsg());
                            view.showContactUpdateError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null) {
                            return;
                        }
                        view.showToast("获取联系人失败");
                    }
                }));
    }

    /**
     * Searches all three groups, the public group included.
     */
    public void searchFriends(String keyword) {
        filterFriends(keyword, false);
    }

    /**
     * Each friend is tested with a case-sensitive substring match, first on the nickname, then on
     * a non-empty remark, then on the user id as text. The else-if chain adds a friend at most
     * once per group. Results come in close, public, normal order. For example, keyword "12"
     * matches user id 5123 even when the name and remark do not.
     */
    public void filterFriends(String keyword, boolean isPub) {
        List<ContactMemberData> filtered = new ArrayList<>();
        for (ContactMemberData friend : closeFriends) {
            if (friend.getRealNickname().contains(keyword)) {
                filtered.add(friend);
            } else if (!TextLengthUtils.isEmptyOrNull(friend.getRemark()) && friend.getRemark().contains(keyword)) {
                filtered.add(friend);
            } else if (String.valueOf(friend.getUserId()).contains(keyword)) {
                filtered.add(friend);
            }
        }
        if (!isPub) {
            for (ContactMemberData friend : pubFriends) {
                // Each public friend is flagged as pub while it is scanned, whether or not it
                // matches.
                friend.setPub(true);
                if (friend.getRealNickname().contains(keyword)) {
                    filtered.add(friend);
                } else if (!TextLengthUtils.isEmptyOrNull(friend.getRemark()) && friend.getRemark().contains(keyword)) {
                    filtered.add(friend);
                } else if (String.valueOf(friend.getUserId()).contains(keyword)) {
                    filtered.add(friend);
                }
            }
        }
        for (ContactMemberData friend : normalFriends) {
            if (friend.getRealNickname().contains(keyword)) {
                filtered.add(friend);
            } else if (!TextLengthUtils.isEmptyOrNull(friend.getRemark()) && friend.getRemark().contains(keyword)) {
                filtered.add(friend);
            } else if (String.valueOf(friend.getUserId()).contains(keyword)) {
                filtered.add(friend);
            }
        }
        view.showContacts(filtered);
    }

    /**
     * Sends a frame gift by id and name. On code 1 the view gets giftName; otherwise it gets the
     * server's message, or a fixed message on an error.
     */
    public void sendGift(int giftId, String giftName) {
        addDisposable(apiService.sendAvatarFrame(giftId, giftName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new LoadingSubscriber<BaseData>(view) {
                    @Override
                    public void onNext(BaseData data) {
                        super.onNext(data);
                        if (data.getCode() == 1) {
                            view.showContactLoadError(giftName);
                        } else {
                            view.showContactError(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showContactError("赠送失败");
                    }
                }));
    }
}
