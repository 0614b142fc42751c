/*
 * Stores chat-side data for the signed-in user in the database opened through ChatDbHelper: friend
 * profiles, remark names, conversation records, backup message pairs and invite message ids. Every
 * public method is synchronized on the one ChatDao instance, fetches a database from the helper on
 * each call, and does nothing when it is not open. Saves use replace, so a row with the same
 * primary key is deleted and inserted again. saveFriend and saveFriendWithFrame read the stored
 * row through getFriend before writing, so that a higher stored intimacy is kept. reset releases
 * the helper and clears the instance, so the next getInstance builds a new DAO and a new helper.
 */
package app.chatstore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.util.TextLengthUtils;

import com.norviza.clubprogram.application.MyApplication;
import com.norviza.clubprogram.entiy.LocalConversationBean;
import com.norviza.clubprogram.entiy.club.BackupMsgData;
import com.norviza.clubprogram.entiy.club.MemberData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatDao {

    private ChatDbHelper dbHelper;

    /**
     * Created when the class loads, so the null check in getInstance only matters after reset has
     * cleared this field.
     */
    private static ChatDao instance = new ChatDao();

    public static synchronized ChatDao getInstance() {
        if (instance == null) {
            instance = new ChatDao();
        }
        return instance;
    }

    private ChatDao() {
        // Binds to the helper singleton, whose database file is named from the user id at the
        // moment the helper is first built.
        dbHelper = ChatDbHelper.getInstance(MyApplication.getInstance().getApplicationContext());
    }

    public synchronized void deleteFriend(String userId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete("my_friends", "user_id = ?", new String[] {userId});
        }
    }

    public synchronized void deleteConversation(String conversationId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()){
            db.delete("table_conversation_record", "conversation_id = ?", new String[] {conversationId});
        }
    }

    public synchronized void deleteRemark(String userId){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete("table_remark", "user_id = ?", new String[] {userId});
        }
    }


    /**
     * Rows come newest first by lastupdate_time, and is_top is read as true only when stored as 1.
     * A SQLiteException is swallowed and the rows gathered so far are returned, which may be an
     * empty list.
     */
    public synchronized List<LocalConversationBean> getConversations() {
        List<LocalConversationBean> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()){
            try {
                Cursor cursor = db.rawQuery("select * from table_conversation_record ORDER BY lastupdate_time DESC", null);
                while (cursor.moveToNext()) {
                    LocalConversationBean bean = new LocalConversationBean();
                    bean.setConversationId(cursor.getString(cursor.getColumnIndex("conversation_id")));
                    bean.setMsgShow(cursor.getString(cursor.getColumnIndex("last_msg_show")));
                    bean.setLastUpdateTime(cursor.getLong(cursor.getColumnIndex("lastupdate_time")));
                    bean.setUnreadCount(cursor.getInt(cursor.getColumnIndex("unread_count")));
                    bean.setTop(cursor.getInt(cursor.getColumnIndex("is_top")) == 1);
                    bean.setUserInfo(cursor.getString(cursor.getColumnIndex("userinfo")));
                    list.add(bean);
                }
                cursor.close();
            } catch (SQLiteException e){

            }
        }
        return list;
    }

    /**
     * Maps user id to remark. Since user_id is the primary key, each id appears at most once.
     */
    public synchronized HashMap<String, String> getRemarks() {
        HashMap<String, String> map = new HashMap<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from table_remark", null);
            while (cursor.moveToNext()) {
                String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                String remark = cursor.getString(cursor.getColumnIndex("remark"));
                map.put(userId, remark);
            }
            cursor.close();
        }
        return map;
    }

    public synchronized List<BackupMsgData> getBackupMsgs() {
        List<BackupMsgData> backupMsgs = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from backup_msg", null);
            while (cursor.moveToNext()) {
                String msgId = cursor.getString(cursor.getColumnIndex("msg_id"));
                String toId = cursor.getString(cursor.getColumnIndex("to_id"));
                backupMsgs.add(new BackupMsgData(msgId, toId));
            }
            cursor.close();
        }
        return backupMsgs;
    }

    /**
     * Returns null when there is no row, the database is not open, or a SQLiteException occurs.
     * sex, charm and vip are stored as TEXT and parsed with Integer.parseInt, so a non-numeric
     * value throws NumberFormatException, which the SQLiteException catch does not stop.
     */
    public synchronized MemberData getFriend(String userId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            try {
                Cursor cursor = db.rawQuery("select * from my_friends where user_id = ?", new String[] {String.valueOf(userId)});
                if (cursor.moveToFirst()) {
                    String id = cursor.getString(cursor.getColumnIndex("user_id"));
                    String nick_name = cursor.getString(cursor.getColumnIndex("nickname"));
                    String headImg = cursor.getString(cursor.getColumnIndex("avatar"));
                    String sex = cursor.getString(cursor.getColumnIndex("sex"));
                    String vipLevel = cursor.getString(cursor.getColumnIndex("vip"));
                    String charm = cursor.getString(cursor.getColumnIndex("charm"));
                    int intimacy = cursor.getInt(cursor.getColumnIndex("intimacy"));
                    String avatarFrame = cursor.getString(cursor.getColumnIndex("avatar_frame"));
                    MemberData memberData = new MemberData(id, nick_name, headImg, Integer.parseInt(sex),
                            Integer.parseInt(charm), Integer.parseInt(vipLevel),intimacy, avatarFrame);
                    cursor.close();
                    return memberData;
                }
                cursor.close();
            } catch (SQLiteException e) {

            }
        }
        return null;
    }

    /**
     * Unlike getFriend, there is no catch here, and the Hashtable is keyed by user_id. The same
     * parseInt rule applies to sex, charm and vip on every row.
     */
    public synchronized Map<String, MemberData> getAllFriends() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Map<String, MemberData> map = new Hashtable<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from my_friends", null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("user_id"));
                String nick_name = cursor.getString(cursor.getColumnIndex("nickname"));
                String headImg = cursor.getString(cursor.getColumnIndex("avatar"));
                String sex = cursor.getString(cursor.getColumnIndex("sex"));
                String vipLevel = cursor.getString(cursor.getColumnIndex("vip"));
                String charm = cursor.getString(cursor.getColumnIndex("charm"));
                int intimacy = cursor.getInt(cursor.getColumnIndex("intimacy"));
                String avatarFrame = cursor.getString(cursor.getColumnIndex("avatar_frame"));
                MemberData memberData = new MemberData(id, nick_name, headImg, Integer.parseInt(sex),
                        Integer.parseInt(charm), Integer.parseInt(vipLevel),intimacy, avatarFrame);
                map.put(id, memberData);
            }
            cursor.close();
        }
        return map;
    }

    public synchronized String getPubInviteMsgId(String userId) {
        String msgId = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // The format produces "select * from table_pub_invite where user_id = ?". Because
            // user_id is the primary key, the loop sees at most one row, and msgId stays null when
            // none matches.
            Cursor cursor = db.rawQuery(String.format("select * from %s where %s = ?","table_pub_invite", "user_id"), new String[] {String.valueOf(userId)});
            while (cursor.moveToNext()) {
                msgId = cursor.getString(cursor.getColumnIndex("msg_id"));
            }
            cursor.close();
        }
        return msgId;
    }

    public synchronized void saveRemarks(HashMap<String, String> map){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Clearing first makes the map the complete set of remarks afterwards. An empty map
            // leaves the table empty.
            db.delete("table_remark", null, null);

            Set<String> keys = map.keySet();
            for (String key : keys) {
                ContentValues remarkMap = new ContentValues();
                remarkMap.put("user_id", key);
                remarkMap.put("remark", map.get(key));
                db.replace("table_remark", null, remarkMap);
            }
        }
    }

    /**
     * avatar_frame is never taken from memberData. Because replace deletes the old row, the stored
     * frame survives only through the copy below; otherwise it becomes NULL.
     */
    public synchronized void saveFriend(MemberData memberData) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("user_id", memberData.getUserId());
        cv.put("nickname", memberData.getNickname());
        cv.put("avatar", memberData.getAvatar());
        cv.put("sex", memberData.getSex());
        cv.put("vip", memberData.getVip());
        cv.put("charm", memberData.getCharmValue());
        cv.put("intimacy", memberData.getIntimacy());
        if (db.isOpen()) {
            // getFriend is synchronized on the same object, and Java monitors are reentrant, so
            // this nested call does not block.
            MemberData md = getFriend(memberData.getUserId());
            if (md != null) { // update
                // Intimacy only rises. With stored 30 and incoming 10, 30 is written; with
                // incoming 40, 40 is written.
                if (memberData.getIntimacy() <= md.getIntimacy()) {
                    cv.put("intimacy", md.getIntimacy());
                }
            }
            if (md != null && !TextLengthUtils.isEmptyOrNull(md.getAvatarFrame())) {
                cv.put("avatar_frame", md.getAvatarFrame());
            }
            db.replace("my_friends", null, cv);
        }
    }

    /**
     * The frame argument always overrides the stored frame, and a null or empty frame is written
     * as "". Intimacy follows the same keep-the-higher rule as saveFriend.
     */
    public synchronized void saveFriendWithFrame(MemberData memberData, String frame) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("user_id", memberData.getUserId());
        cv.put("nickname", memberData.getNickname());
        cv.put("avatar", memberData.getAvatar());
        cv.put("sex", memberData.getSex());
        cv.put("vip", memberData.getVip());
        cv.put("charm", memberData.getCharmValue());
        cv.put("intimacy", memberData.getIntimacy());
        cv.put("avatar_frame", TextLengthUtils.isEmptyOrNull(frame) ? "" : frame);
        if (db.isOpen()) {
            MemberData md = getFriend(memberData.getUserId());
            if (md != null) { // update
                if (memberData.getIntimacy() <= md.getIntimacy()) {
                    cv.put("intimacy", md.getIntimacy());
                }
            }
            db.replace("my_friends", null, cv);
        }
    }

    /**
     * Inserts a row, or overwrites the remark of an existing user_id.
     */
    public synchronized void saveRemark(String userId, String remark){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("user_id", userId);
        cv.put("remark", remark);
        if (db.isOpen()) {
            db.replace("table_remark", null, cv);
        }
    }

    public synchronized void saveConversation(LocalConversationBean bean){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()){
            try {
                // The lookup and the insert both strip "co.user.", so "co.user.42" is stored under
                // "42".
                Cursor cursor = db.rawQuery("select * from table_conversation_record where conversation_id = ?", new String[] {bean.getConversationId().replace("co.user.", "")});
                boolean isTop = bean.isTop();
                // An existing row's is_top wins over the bean. With stored 1 and bean false, the
                // row stays pinned, so this method can set pinning only on a new conversation. The
                // time, unread count, preview and userinfo come from the bean each time.
                if (cursor.moveToFirst()){
                    isTop = cursor.getInt(cursor.getColumnIndex("is_top")) == 1;
                }
                ContentValues cv = new ContentValues();
                cv.put("conversation_id", bean.getConversationId().replace("co.user.", ""));
                cv.put("lastupdate_time", bean.getLastUpdateTime());
                cv.put("unread_count", bean.getUnreadCount());
                cv.put("is_top", isTop ? 1 : 0);
                cv.put("last_msg_show", bean.getMsgShow());
                cv.put("userinfo", bean.getUserInfo());
                db.replace("table_conversation_record", null, cv);
                cursor.close();
            } catch (SQLiteException e){

            }
        }
    }

    /**
     * After this, the helper's database is closed and both singletons are null. The next
     * getInstance opens the file for whichever user is then current.
     */
    public synchronized void reset() {
        if (dbHelper != null) {
            dbHelper.release();
        }
        instance = null;
    }

}
