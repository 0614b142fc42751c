/*
 * Forwards each chat-storage call to ChatDao.getInstance() at call time, so calls reach the
 * current DAO, including one rebuilt after reset. The constructor keeps nothing, and results and
 * side effects are exactly those of the DAO methods.
 */
package app.chatstore;

import android.content.Context;

import com.norviza.clubprogram.entiy.LocalConversationBean;
import com.norviza.clubprogram.entiy.club.BackupMsgData;
import com.norviza.clubprogram.entiy.club.MemberData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFacade {

    public ChatFacade(Context app) {

    }

    public void deleteFriend(String userId) {
        ChatDao.getInstance().deleteFriend(userId);
    }

    /**
     * The argument is matched against conversation_id as given. Unlike saveConversation, no
     * "co.user." prefix is stripped.
     */
    public void deleteConversation(String userId) {
        ChatDao.getInstance().deleteConversation(userId);
    }


    public void deleteRemark(String userId) {
        ChatDao.getInstance().deleteRemark(userId);
    }

    /**
     * Newest first by last update time.
     */
    public List<LocalConversationBean> getConversations() {
        return ChatDao.getInstance().getConversations();
    }

    public HashMap<String, String> getRemarks() {
        return ChatDao.getInstance().getRemarks();
    }

    public List<BackupMsgData> getBackupMsgs() {
        return ChatDao.getInstance().getBackupMsgs();
    }

    public Map<String, MemberData> getAllFriends() {
        return ChatDao.getInstance().getAllFriends();
    }

    public String getPubInviteMsgId(String userId) {
        return ChatDao.getInstance().getPubInviteMsgId(userId);
    }


    /**
     * Replaces the whole remark table with the map's entries.
     */
    public void saveRemarks(HashMap<String, String> remarks) {
        ChatDao.getInstance().saveRemarks(remarks);
    }

    /**
     * Keeps the stored avatar frame when it is non-empty, while saveFriendWithFrame overwrites it.
     * Both keep the higher intimacy.
     */
    public void saveFriend(MemberData memberData) {
        ChatDao.getInstance().saveFriend(memberData);
    }

    public void saveFriendWithFrame(MemberData memberData, String frame) {
        ChatDao.getInstance().saveFriendWithFrame(memberData, frame);
    }

    public void saveRemark(String userId, String remark) {
        ChatDao.getInstance().saveRemark(userId, remark);
    }

    public void saveConversation(LocalConversationBean localConversationBean) {
        ChatDao.getInstance().saveConversation(localConversationBean);
    }

}
