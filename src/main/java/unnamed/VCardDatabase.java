/*
 * Stores contact cards in IMEVCard and group notices in IMEGroupNotice. saveVCard writes a card,
 * then copies its markName and username into the contact's IMEGroupMember rows for each group that
 * DbManager.groupMemberDao reports. listVCards and the static readVCard turn rows back into
 * ContactInfo2 objects. The notice methods page notices newest first, store batches in one
 * transaction, list the stored ids and delete single notices.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VCardDatabase extends SQLiteOpenHelper {


	public VCardDatabase(Context ctx) {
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


	public void saveVCard(ContactInfo2 contactInfo) {

		// OR REPLACE rewrites the whole card from contactInfo. markName is not a column here; it
		// goes only to the group-member rows below.
		String sql = "INSERT OR REPLACE INTO IMEVCard(jid,username,photoUrl,thumbUrl,email,mobile,signature,gender,idPath,orgName,status,parentId)"
				+ " VALUES(?,?,?,?,?,?,?,?,?,?,?,?)";

		getWritableDatabase().execSQL(sql, new Object[] { contactInfo.jid, contactInfo.username, contactInfo.photoUrl, contactInfo.thumbUrl, contactInfo.email,
				contactInfo.mobile, contactInfo.signature, contactInfo.gender, contactInfo.idPath, contactInfo.orgName,
				 contactInfo.status, contactInfo.parentId });

		// 存储用户信息，并更新群成员信息数据表
		HashMap<String, SortableItem2> groupMemberMap = DbManager.groupMemberDao.findGroupsOfMember(contactInfo.jid);
		// A null map means only the card is saved. Otherwise each group key gets its own update of
		// the row matching that group and this jid, outside any transaction.
		if (groupMemberMap != null) {
			for (String temp : groupMemberMap.keySet()) {
				ContentValues values = new ContentValues();
				values.put("markname", contactInfo.markName);
				values.put("username", contactInfo.username);
				getWritableDatabase().update("IMEGroupMember", values, " groupjid=? and jid=? ", new String[] { temp, contactInfo.jid });
			}
		}
	}

	/**
	 * startPosition caps how many rows are returned; it is not an offset. A negative value returns
	 * every row, as SQLite treats a negative LIMIT as no limit.
	 */
	public List<ContactInfo2> listVCards(int startPosition) {
		// 初始化集合
		List<ContactInfo2> vCardList = new ArrayList<ContactInfo2>();
		try {
			String sql = "SELECT * FROM IMEVCard _id LIMIT " + startPosition;
			// Reads through DbManager.noticeDao's database. On an exception, the cards read so far
			// are returned.
			Cursor cursor = DbManager.noticeDao.getReadableDatabase().rawQuery(sql, null);
			while (cursor != null && cursor.moveToNext()) {
				ContactInfo2 contactInfo = new ContactInfo2();
				readVCard(cursor, contactInfo);
				vCardList.add(contactInfo);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vCardList;
	}

	/**
	 * Copies only non-empty columns, so fields of contactInfo keep their prior values for NULL or
	 * empty columns. status is tested as text and then read as an int.
	 */
	public static void readVCard(Cursor cursor, ContactInfo2 contactInfo) {
		if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("jid")))) {
			contactInfo.jid = cursor.getString(cursor.getColumnIndex("jid"));
		}
		if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("username")))) {
			contactInfo.username = cursor.getString(cursor.getColumnIndex("username"));
		}

		if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("mobile")))) {
			contactInfo.mobile = cursor.getString(cursor.getColumnIndex("mobile"));
		}
		if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("email")))) {
			contactInfo.email = cursor.getString(cursor.getColumnIndex("email"));
		}

		if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("photoUrl")))) {
			contactInfo.photoUrl = cursor.getString(cursor.getColumnIndex("photoUrl"));
		}
		if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("thumbUrl")))) {
			contactInfo.thumbUrl = cursor.getString(cursor.getColumnIndex("thumbUrl"));
		}

		if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("signature")))) {

			contactInfo.signature = cursor.getString(cursor.getColumnIndex("signature"));
		}
		if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("gender")))) {
			contactInfo.gender = cursor.getString(cursor.getColumnIndex("gender"));
		}

		if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("orgName")))) {
			contactInfo.orgName = cursor.getString(cursor.getColumnIndex("orgName"));
		}
		if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("idPath")))) {
			contactInfo.idPath = cursor.getString(cursor.getColumnIndex("idPath"));
		}

		if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("status")))) {
			contactInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
		}
		if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("parentId")))) {
			contactInfo.parentId = cursor.getString(cursor.getColumnIndex("parentId"));
		}
	}

	/**
	 * Notices of the group (table IMEGroupNotice), newest first, at most limit of them: the newest
	 * ones for the first page, else those older than timeFrom (the last notice already shown).
	 */
	public ArrayList<Notice> queryNotices(String groupJid, long timeFrom, int limit, boolean firstPage) {
		ArrayList<Notice> notices = new ArrayList<Notice>();
		Cursor cursor = null;
		try {
			// The first page ignores timeFrom, and later pages ask only for notices whose
			// notice_time is below timeFrom. Example: with limit 20, passing the notice_time of
			// the 20th notice shown returns up to 20 older ones; notices sharing that exact time
			// are not returned.
			if (firstPage) {
				cursor = getReadableDatabase().rawQuery("SELECT * FROM IMEGroupNotice WHERE groupjid=? ORDER BY notice_time DESC LIMIT ?",
						new String[] { groupJid, String.valueOf(limit) });
			} else {
				cursor = getReadableDatabase().rawQuery("SELECT * FROM IMEGroupNotice WHERE groupjid=? AND notice_time<? ORDER BY notice_time DESC LIMIT ?",
						new String[] { groupJid, String.valueOf(timeFrom), String.valueOf(limit) });
			}
			// An exception stops the loop, and the notices read so far are returned.
			while (cursor.moveToNext()) {
				Notice notice = new Notice();
				notice.fromCursor(cursor);
				notices.add(notice);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return notices;
	}

	/**
	 * The notice_id of every stored notice.
	 */
	public ArrayList<String> findAllJids() {
		ArrayList<String> ids = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery("SELECT notice_id FROM IMEGroupNotice", null);
			while (cursor.moveToNext()) {
				// notice_id is the only selected column, hence index 0.
				ids.add(cursor.getString(0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return ids;
	}

	/**
	 * Stores each notice, replacing the one with the same notice_id.
	 */
	public void saveNotices(List<Notice> notices) {
		// A null list returns at once, and an empty one commits an empty transaction.
		if (notices == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (Notice notice : notices) {
				db.execSQL("INSERT OR REPLACE INTO IMEGroupNotice(notice_id,groupjid,author,notice_time,notice_title,notice_content)"
						+ " VALUES(?,?,?,?,?,?)", new Object[] { notice.noticeId, notice.groupJid, notice.author,
						notice.noticeTime, notice.title, notice.content });
			}
			// A failing insert throws past this line, so endTransaction rolls back the whole batch
			// and the exception reaches the caller.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Removes the stored notice with this notice_id.
	 */
	public void deleteNotice(String noticeId) {
		getWritableDatabase().delete("IMEGroupNotice", "notice_id=?", new String[] { noticeId });
	}
}
