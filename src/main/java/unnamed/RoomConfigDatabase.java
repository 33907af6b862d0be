/*
 * Keeps a top flag and a do-not-disturb flag per room in IMERoomConfig. The setters only update an
 * existing row, so a room needs its row first. insertRoomConfig creates that row with both flags
 * at 0, and findRoomConfig also creates it when its lookup finds nothing.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class RoomConfigDatabase extends SQLiteOpenHelper {

	public RoomConfigDatabase(Context ctx) {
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

	public void insertRoomConfig(String roomid) {
		if (!TextUtils.isEmpty(roomid)) {

			// OR IGNORE leaves a conflicting existing row as it is instead of resetting its flags
			// to 0.
			String sql = "INSERT OR IGNORE INTO IMERoomConfig(room_id,istop,isdisturb) VALUES(?,?,?)";
			this.getWritableDatabase().execSQL(sql, new Object[] { roomid, 0, 0});

		}
	}

	public void setRoomTop(String roomid, int istop) {
		if (!TextUtils.isEmpty(roomid)) {

			String sql = "update IMERoomConfig set istop=? where room_id=?";
			getWritableDatabase().execSQL(sql, new Object[] { istop, roomid });

		}
	}

	public void setRoomDisturb(String roomid, int isdisturb) {
		if (!TextUtils.isEmpty(roomid)) {

			String sql = "update IMERoomConfig set isdisturb=? where room_id=?";
			getWritableDatabase().execSQL(sql, new Object[] { isdisturb, roomid });

		}
	}

	/**
	 * Returns null for an empty room id. Otherwise istop goes to mode and isdisturb goes to
	 * result, and when several rows match, the last one read wins.
	 */
	public SelectionState findRoomConfig(String roomid) {
		if (TextUtils.isEmpty(roomid)) {
			return null;
		}
		SelectionState selectionState = new SelectionState(roomid);
		Cursor cursor = null;
		try {
			cursor = getReadableDatabase().rawQuery("select * from IMEroomConfig where room_id=?", new String[] { roomid });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToPosition(-1);
				while (cursor.moveToNext()) {
					selectionState.mode = cursor.getInt(cursor.getColumnIndex("istop"));
					selectionState.result = cursor.getInt(cursor.getColumnIndex("isdisturb"));
				}
			} else {
				// no stored config yet: fall through to creating the default row
				throw new Exception();
			}
		} catch (Exception e) {
			// Reached when there are no rows or on any query error. The default row is inserted,
			// and the returned state keeps whatever values it held when the exception came.
			insertRoomConfig(roomid);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return selectionState;
	}

}
