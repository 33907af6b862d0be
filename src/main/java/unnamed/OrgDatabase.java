/*
 * Persists organisation entries as IMEOrg rows and reads them back as FilterOption objects.
 * saveOrgs clears the rows under one parent id and inserts the new list in a single transaction.
 * findOrgs queries by current_org_id and hands the cursor to readOrgs. Both directions use the
 * same field-to-column mapping, so the two must change together. Table creation and schema
 * upgrades are left to DbManager.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class OrgDatabase extends SQLiteOpenHelper {

	public OrgDatabase(Context ctx) {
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
	 * Returns false at once for a null or empty list. Returns true only when the delete and every
	 * insert ran and the transaction was marked successful.
	 */
	public boolean saveOrgs(List<FilterOption> orgs,String orgid) {
		if (null == orgs || orgs.size() <= 0) {
			return false;
		}
		boolean ret = false;
		SQLiteDatabase db = null;
		SQLiteStatement statement = null;
		try {
			db = this.getWritableDatabase();
			statement = db
					.compileStatement("INSERT INTO IMEOrg(current_org_id,child_id,type,name,jid)"
							+ " VALUES(?,?,?,?,?)");
			
			db.beginTransaction();  
			
			// With an empty orgid nothing is deleted, and the new rows are added beside any
			// existing ones. orgid is used only here: each inserted row's current_org_id comes
			// from the entry's name.
			if (!TextUtils.isEmpty(orgid)) {
				SQLiteStatement deleteStatement = db.compileStatement("delete from IMEOrg where current_org_id=?");
				try {
					deleteStatement.bindString(1, orgid);
					deleteStatement.execute();
				} finally {
					deleteStatement.close();
				}
			}
			
			for (FilterOption org : orgs) {
				// Mapping: name to current_org_id, value to child_id, count to type, type to name,
				// and label to jid. Empty strings are bound as NULL, so readOrgs later leaves
				// those fields unset.
				if (!TextUtils.isEmpty(org.name)) {
					statement.bindString(1, org.name);
				} else {
					statement.bindNull(1);
				}
				if (!TextUtils.isEmpty(org.value)) {
					statement.bindString(2, org.value);
				} else {
					statement.bindNull(2);
				}
				statement.bindLong(3, org.count);

				if (!TextUtils.isEmpty(org.type)) {
					statement.bindString(4, org.type);
				} else {
					statement.bindNull(4);
				}

				if (!TextUtils.isEmpty(org.label)) {
					statement.bindString(5, org.label);
				} else {
					statement.bindNull(5);
				}

				long rowId = statement.executeInsert();
				// executeInsert gives -1 on failure. Returning here skips
				// setTransactionSuccessful, so endTransaction in finally rolls back the delete and
				// the earlier inserts, and the result stays false.
				if (rowId < 0) {
					return ret;
				}
			}
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			ret = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != db) {
				try {
					db.endTransaction();
				} catch (Exception t) {
					t.printStackTrace();
				}
			}
			if (null != statement) {
				statement.close();
			}
		}
		return ret;
	}

	/**
	 * Reads every row after the cursor's current position into a new entry. A missing column or an
	 * empty value leaves that field at its default. An exception stops the loop but keeps the
	 * entries already added.
	 */
	private void readOrgs(List<FilterOption> entries, Cursor cursor) {
		try {
			while (null != cursor && cursor.moveToNext()) {
				FilterOption entry = new FilterOption();
				int current_org_id = cursor.getColumnIndex("current_org_id");
				if (current_org_id != -1) {
					String parentId = cursor.getString(current_org_id);
					if (!TextUtils.isEmpty(parentId)) {
						entry.name = parentId;
					}
				}
				int child_id = cursor.getColumnIndex("child_id");
				if (child_id != -1) {
					String child = cursor.getString(child_id);
					if (!TextUtils.isEmpty(child)) {
						entry.value = child;
					}
				}

				int type = cursor.getColumnIndex("type");
				if (type != -1) {
					entry.count = cursor.getInt(type);
				}
				
				if (cursor.getColumnIndex("name") != -1) {
					String username = cursor.getString(cursor.getColumnIndex("name"));
					if (!TextUtils.isEmpty(username)) {
						entry.type = username;
					}
				}

				int jid = cursor.getColumnIndex("jid");
				if (jid != -1) {
					String sex = cursor.getString(jid);
					if (!TextUtils.isEmpty(sex)) {
						entry.label = sex;
					}
				}
				entries.add(entry);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when opening or querying the database throws, and an empty list when no row
	 * matches. The cursor is closed in every case.
	 */
	public List<FilterOption> findOrgs(String orgId) {
		List<FilterOption> entries = null;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM IMEOrg where current_org_id=?",
					new String[] { orgId });
			if (null != cursor) {
				entries = new ArrayList<FilterOption>();
				readOrgs(entries, cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return entries;
	}
}
