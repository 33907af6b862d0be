/*
 * Stores user profiles in IMEUser and maps each row to a UserSession. Most columns go to its
 * userBuilder, while tag, pinyin and firstletter go to level, region and account. findUser fills
 * one session from the rows matching a jid, listUsers builds one session per row through readUser,
 * and saveUser writes a whole session back with INSERT OR REPLACE. Empty strings mean "absent" in
 * both directions: saveUser stores missing text as "", and the readers skip empty values so the
 * builder keeps its own defaults.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UserDatabase extends SQLiteOpenHelper {

    /**
     * Shares the file name and version with the other helpers. Whichever helper opens the file
     * first runs createTables or onUpgrade, and the others then find the version already current.
     */
    public UserDatabase(Context ctx) {
        super(ctx, DbConfig.databaseName, null, DbConfig.databaseVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DbManager.createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	DbManager.onUpgrade(db, oldVersion, newVersion);
    }

    /**
     * Never returns null. With no matching row the result is a fresh UserSession, and with several
     * rows each later row overwrites the fields it has non-empty.
     */
    public UserSession findUser(String jid) {
        UserSession contactInfo = new UserSession();
        String sql = "SELECT * FROM IMEUser WHERE jid=?";
        Cursor cursor = this.getReadableDatabase().rawQuery(sql, new String[] { jid });
        while (cursor != null && cursor.moveToNext()) {

            // TextUtils.isEmpty treats both a NULL column and "" as empty, so either one skips the
            // setter.
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("jid")))) {

                contactInfo.userBuilder.setJid(cursor.getString(cursor.getColumnIndex("jid")));
            }
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("photoUrl")))) {

                contactInfo.userBuilder.setPhotoUrl(cursor.getString(cursor.getColumnIndex("photoUrl")));
            }
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("thumbUrl")))) {
                contactInfo.userBuilder.setThumbUrl(cursor.getString(cursor.getColumnIndex("thumbUrl")));
            }
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("username")))) {

                contactInfo.userBuilder.setUsername(cursor.getString(cursor.getColumnIndex("username")));
            }
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("xsid")))) {

                contactInfo.userBuilder.setXsid(cursor.getString(cursor.getColumnIndex("xsid")));
            }

            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("nickname")))) {

                contactInfo.userBuilder.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            }

            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("signature")))) {

                contactInfo.userBuilder.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
            }

            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("type")))) {

                contactInfo.userBuilder.setType(cursor.getString(cursor.getColumnIndex("type")));
            }
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("email")))) {

                contactInfo.userBuilder.setEmail(cursor.getString(cursor.getColumnIndex("email")));
            }
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("mobile")))) {

                contactInfo.userBuilder.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
            }
            // version is copied only when positive, so a stored 0 leaves the builder's own version
            // in place.
            if (cursor.getInt(cursor.getColumnIndex("version")) > 0) {

                contactInfo.userBuilder.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
            }
            // tag is copied for every row, unlike the text columns, which are copied only when
            // non-empty.
            contactInfo.level = cursor.getInt(cursor.getColumnIndex("tag"));

            // The pinyin column goes to region and firstletter goes to account.
            // saveUser writes them back to the same columns, so keep the pairing in both places.
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("pinyin")))) {

                contactInfo.region = cursor.getString(cursor.getColumnIndex("pinyin"));
            }
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("firstletter")))) {

                contactInfo.account = cursor.getString(cursor.getColumnIndex("firstletter"));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactInfo;
    }

    /**
     * Returns an empty list when the table has no rows. Each moveToNext positions the cursor
     * before readUser reads that single row.
     */
    public List<UserSession> listUsers() {
        List<UserSession> contactInfolist = new ArrayList<UserSession>();

        String sql = "SELECT * FROM IMEUser";
        // The query runs on the database opened by DbManager.noticeDao, not on this helper.
        Cursor cursor = DbManager.noticeDao.getReadableDatabase().rawQuery(sql, null);
        while (cursor != null && cursor.moveToNext()) {
            // A new session per row is needed because readUser sets only non-empty fields, so
            // reusing one session would carry values over from the previous row.
            UserSession contactInfo = new UserSession();

            readUser(cursor, contactInfo);

            contactInfolist.add(contactInfo);
        }
        if (cursor != null) {
            cursor.close();
        }
        return contactInfolist;
    }

    /**
     * Each text field below becomes "" when the builder returns null or empty, so the row stores
     * an empty string rather than NULL. Example: a null nickname is written as "", and on the next
     * read readUser skips it, leaving the builder's default.
     */
    public void saveUser(UserSession userSession) {
        String jid = "";
        String photoUrl = "";
        String thumbUrl = "";
        String username = "";
        String xsid = "";
        String nickname = "";
        String type = "";
        String email = "";
        String mobile = "";
        String signature = "";
        // jid is normalized like the rest, so a session without a jid is stored with an empty jid.
        if (TextUtils.isEmpty(userSession.userBuilder.getJid())) {

            jid = "";
        } else {

            jid = userSession.userBuilder.getJid();
        }

        if (TextUtils.isEmpty(userSession.userBuilder.getPhotoUrl())) {

            photoUrl = "";
        } else {
            photoUrl = userSession.userBuilder.getPhotoUrl();
        }

        if (TextUtils.isEmpty(userSession.userBuilder.getThumbUrl())) {

            thumbUrl = "";
        } else {
            thumbUrl = userSession.userBuilder.getThumbUrl();
        }

        if (TextUtils.isEmpty(userSession.userBuilder.getUsername())) {

            username = "";
        } else {
            username = userSession.userBuilder.getUsername();
        }
        if (TextUtils.isEmpty(userSession.userBuilder.getXsid())) {

            xsid = "";
        } else {
            xsid = userSession.userBuilder.getXsid();
        }

        if (TextUtils.isEmpty(userSession.userBuilder.getNickname())) {

            nickname = "";
        } else {
            nickname = userSession.userBuilder.getNickname();
        }

        if (TextUtils.isEmpty(userSession.userBuilder.getSignature())) {

            signature = "";
        } else {
            signature = userSession.userBuilder.getSignature();
        }
        if (TextUtils.isEmpty(userSession.userBuilder.getType())) {

            type = "";
        } else {
            type = userSession.userBuilder.getType();
        }

        if (TextUtils.isEmpty(userSession.userBuilder.getEmail())) {

            email = "";
        } else {
            email = userSession.userBuilder.getEmail();
        }

        if (TextUtils.isEmpty(userSession.userBuilder.getMobile())) {

            mobile = "";
        } else {
            mobile = userSession.userBuilder.getMobile();
        }

        // OR REPLACE removes any row that conflicts on a unique key and inserts this one. Every
        // column is therefore rewritten from the session, not merged with the stored values.
        String sql = "INSERT OR REPLACE INTO IMEUser(jid,photoUrl,thumbUrl,username,xsid,nickname,signature,type,email,mobile,tag,version,pinyin,firstletter)"
                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // level is stored in the tag column. version, region and account are bound
        // unchanged, so they are not normalized to "" like the fields above.
        this.getWritableDatabase().execSQL(
                sql,
                new Object[] { jid, photoUrl, thumbUrl, username, xsid, nickname, signature, type, email, mobile,
                        userSession.level, userSession.userBuilder.getVersion(), userSession.region, userSession.account });
    }

    /**
     * Removes every row whose jid equals the argument; a jid with no row changes nothing.
     */
    public void deleteUser(String jid) {

        String sql = "delete from IMEUser WHERE jid=?";
        this.getWritableDatabase().execSQL(sql, new String[] { jid });
    }

    /**
     * Empties the whole IMEUser table in one statement.
     */
    public void deleteAllUsers() {

        String sql = "delete from IMEUser";
        this.getWritableDatabase().execSQL(sql);
    }

    /**
     * Reads only the cursor's current row and never moves the cursor, so the caller must position
     * it first. The field mapping matches findUser: pinyin goes to region and firstletter
     * to account.
     */
    public void readUser(Cursor cursor, UserSession userSession) {

        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("jid")))) {

            userSession.userBuilder.setJid(cursor.getString(cursor.getColumnIndex("jid")));
        }
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("photoUrl")))) {

            userSession.userBuilder.setPhotoUrl(cursor.getString(cursor.getColumnIndex("photoUrl")));
        }
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("thumbUrl")))) {
            userSession.userBuilder.setThumbUrl(cursor.getString(cursor.getColumnIndex("thumbUrl")));
        }
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("username")))) {

            userSession.userBuilder.setUsername(cursor.getString(cursor.getColumnIndex("username")));
        }
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("xsid")))) {

            userSession.userBuilder.setXsid(cursor.getString(cursor.getColumnIndex("xsid")));
        }

        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("nickname")))) {

            userSession.userBuilder.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
        }

        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("signature")))) {

            userSession.userBuilder.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
        }

        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("type")))) {

            userSession.userBuilder.setType(cursor.getString(cursor.getColumnIndex("type")));
        }
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("email")))) {

            userSession.userBuilder.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        }
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("mobile")))) {

            userSession.userBuilder.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
        }

        // pinyin and firstletter are read before version here but after it in findUser. The order
        // has no effect because each column sets a different field.
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("pinyin")))) {

            userSession.region = cursor.getString(cursor.getColumnIndex("pinyin"));
        }
        if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("firstletter")))) {

            userSession.account = cursor.getString(cursor.getColumnIndex("firstletter"));
        }

        if (cursor.getInt(cursor.getColumnIndex("version")) > 0) {

            userSession.userBuilder.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
        }
        // level always takes the tag value, even when the session passed in already had one.
        userSession.level = cursor.getInt(cursor.getColumnIndex("tag"));
    }
}
