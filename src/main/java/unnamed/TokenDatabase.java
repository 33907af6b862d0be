/*
 * Opens the shared database file. On upgrade, after DbManager's own migration, it adds the
 * IMETokenList table once the target version is 7 or higher.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TokenDatabase extends SQLiteOpenHelper {

	public TokenDatabase(Context ctx) {
		super(ctx, DbConfig.databaseName, null, DbConfig.databaseVersion);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		DbManager.createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DbManager.onUpgrade(db, oldVersion, newVersion);

		// IF NOT EXISTS lets this run again on later upgrades without error. It runs only when
		// this helper is the one that opens the file at the older version, and a fresh install
		// goes through onCreate instead.
		if (newVersion >= 7) {
			StringBuffer sql = new StringBuffer();
			sql.append("CREATE TABLE IF NOT EXISTS IMETokenList ");
			sql.append("('userToken' TEXT NOT NULL PRIMARY KEY,'sendMsgToken' TEXT ,");
			sql.append("'sendMsgTokenExpire' TEXT,'groupWriteToken' TEXT,");
			sql.append("'groupWriteTokenExpire' TEXT,'groupGetToken' TEXT,");
			sql.append("'groupGetTokenExpire' TEXT)");
	
			db.execSQL(sql.toString());
		}

	}
}
