/*
 * Opens the per-user SQLite database at schema version 17, with a file name built from the
 * signed-in user's id. getInstance builds the single helper from the application context. release
 * closes the database and clears that singleton, so a later getInstance opens the file for the
 * user current at that time. onCreate builds every table for a new file, and onUpgrade runs
 * cumulative steps chosen by the old version number.
 */
package app.chatstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norviza.clubprogram.application.MyApplication;

/**
 * 本地db 建表
 */
public class ChatDbHelper extends SQLiteOpenHelper {

    private static ChatDbHelper instance;

    /**
     * Holds the application context rather than the caller's, because the instance lives in a
     * static field.
     */
    public static ChatDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ChatDbHelper(context.getApplicationContext());
        }

        return instance;
    }

    private ChatDbHelper(Context context) {
        // SQLiteOpenHelper compares 17 with the version stored in the file and calls onUpgrade
        // when the stored version is lower.
        super(context, buildDbName(), null, 17);
    }

    private static String buildDbName() {
        // A user id of "1001" gives "1001_demo.db", so each user's data lives in a separate file.
        return MyApplication.getInstance().getUserInfo().getUserId() + "_" + "demo.db";
    }

    /**
     * Errors from closing are printed and ignored, and the singleton is cleared in any case.
     */
    public void release() {
        if (instance != null) {
            try {
                instance.getWritableDatabase().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE my_friends (nickname TEXT, avatar TEXT, vip TEXT, charm TEXT, sex TEXT, intimacy INTEGER, avatar_frame TEXT, user_id TEXT PRIMARY KEY);");
        db.execSQL("CREATE TABLE pref (disabled_groups TEXT, disabled_ids TEXT);");
        db.execSQL("CREATE TABLE user_talks (talk_count TEXT, user_id TEXT PRIMARY KEY);");
        db.execSQL("CREATE TABLE backup_msg (msg_id TEXT, to_id TEXT PRIMARY KEY);");
        db.execSQL("CREATE TABLE table_remark (remark TEXT, user_id TEXT PRIMARY KEY);");
        db.execSQL("CREATE TABLE table_accosts (accosts_content TEXT, user_id TEXT PRIMARY KEY);");
        db.execSQL("CREATE TABLE table_pub_invite (msg_id TEXT, user_id TEXT PRIMARY KEY);");
        db.execSQL("CREATE TABLE table_conversation_record (lastupdate_time INTEGER, last_msg_show TEXT, userinfo TEXT, is_top INTEGER, unread_count INTEGER, conversation_id TEXT PRIMARY KEY);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block runs when the old version is below its threshold, so the steps accumulate.
        // For example, oldVersion 14 runs only the 15, 16 and 17 blocks.
        if (oldVersion < 12) {
            db.execSQL("DROP TABLE my_friends");
            // Dropping the table discards every stored friend. The recreated table lacks intimacy
            // and avatar_frame, which the 14 and 16 steps add back.
            db.execSQL("CREATE TABLE my_friends (nickname TEXT, avatar TEXT, vip TEXT, charm TEXT, sex TEXT, user_id TEXT PRIMARY KEY);");
        }
        if (oldVersion < 13) {
            db.execSQL("CREATE TABLE user_talks (talk_count TEXT, user_id TEXT PRIMARY KEY);");
        }
        if (oldVersion < 14) {
            // Existing friend rows get intimacy 0.
            db.execSQL("ALTER TABLE my_friends ADD intimacy INTEGER DEFAULT 0");
            db.execSQL("CREATE TABLE backup_msg (msg_id TEXT, to_id TEXT PRIMARY KEY);");
        }
        if (oldVersion < 15) {
            db.execSQL("CREATE TABLE table_remark (remark TEXT, user_id TEXT PRIMARY KEY);");
            db.execSQL("CREATE TABLE table_accosts (accosts_content TEXT, user_id TEXT PRIMARY KEY);");
            db.execSQL("CREATE TABLE table_pub_invite (msg_id TEXT, user_id TEXT PRIMARY KEY);");
        }
        if (oldVersion < 16) {
            db.execSQL("ALTER TABLE my_friends ADD avatar_frame TEXT");
        }
        if (oldVersion < 17) {
            db.execSQL("CREATE TABLE table_conversation_record (lastupdate_time INTEGER, last_msg_show TEXT, userinfo TEXT, is_top INTEGER, unread_count INTEGER, conversation_id TEXT PRIMARY KEY);");
        }
    }
}
