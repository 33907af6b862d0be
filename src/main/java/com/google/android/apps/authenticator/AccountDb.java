/*
 * Stores one row per account name in an SQLite table, holding the Base32 secret, counter, OTP
 * type, role, permission and an activation flag kept as text. Writes go through updateWithRole,
 * which renames or inserts, and through a few single-column updates. Reads share getString, which
 * returns null for a missing row or a null column. decodeKey is a static helper that turns a
 * stored secret into key bytes without touching the database. The helper opens the database file
 * on the first get...Database call, and close releases it.
 */
package com.google.android.apps.authenticator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Collection;
import java.util.Locale;

/**
 * The accounts of the authenticator, with their Base32 secrets, in SQLite.
 */
public class AccountDb {

    /**
     * Same value as the counter column's default of 0.
     */
    public static final Integer DEFAULT_HOTP_COUNTER = 0;

    private static final String TABLE_NAME = "accounts";
    private static final String EMAIL_COLUMN = "email";
    private static final String SECRET_COLUMN = "secret";
    private static final String COUNTER_COLUMN = "counter";
    private static final String TYPE_COLUMN = "type";
    private static final String PROVIDER_COLUMN = "provider";
    private static final String ROLE_COLUMN = "role";
    private static final String PERMISSION_COLUMN = "permission";
    private static final String ACTIVATION_COLUMN = "activation";

    /**
     * A character's index here is its 5-bit value; 0, 1, 8 and 9 are absent, and lowercase input
     * is uppercased before lookup.
     */
    private static final String BASE32_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    public enum OtpType {
        TOTP(0),
        HOTP(1);

        public final Integer value;

        OtpType(Integer value) {
            this.value = value;
        }

        /**
         * Linear search over the constants; a value with no constant, or null, gives null.
         */
        public static OtpType getEnum(Integer value) {
            for (OtpType type : OtpType.values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    private final SQLiteOpenHelper helper;

    public AccountDb(Context context) {
        helper = new SQLiteOpenHelper(context, "otp_accounts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // email is the primary key, so each account name has one row; counter falls back
                // to 0 only when an insert leaves it out.
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + EMAIL_COLUMN + " TEXT PRIMARY KEY, "
                        + SECRET_COLUMN + " TEXT NOT NULL, " + COUNTER_COLUMN + " INTEGER DEFAULT 0, "
                        + TYPE_COLUMN + " INTEGER, " + PROVIDER_COLUMN + " TEXT, " + ROLE_COLUMN + " TEXT, "
                        + PERMISSION_COLUMN + " TEXT, " + ACTIVATION_COLUMN + " TEXT)");
            }

            // Only version 1 exists, so there is nothing to migrate.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Decodes a Base32 secret (case, spaces and dashes ignored). Null if it is not valid Base32.
     */
    public static byte[] decodeKey(String secret) {
        if (secret == null) {
            return null;
        }
        // A fixed locale keeps the device language from changing how letters are uppercased.
        String encoded = secret.replace(" ", "").replace("-", "").toUpperCase(Locale.US);
        // Trailing '=' padding carries no bits and is dropped.
        while (encoded.endsWith("=")) {
            encoded = encoded.substring(0, encoded.length() - 1);
        }
        if (encoded.length() == 0) {
            return null;
        }
        // Each symbol is 5 bits and leftover bits that don't fill a byte are dropped: 16 symbols
        // give 10 bytes, and 10 symbols give 50 bits, so 6 bytes with 2 bits unused.
        byte[] result = new byte[encoded.length() * 5 / 8];
        int buffer = 0;
        int bitsLeft = 0;
        int next = 0;
        for (char c : encoded.toCharArray()) {
            int val = BASE32_ALPHABET.indexOf(c);
            if (val < 0) {
                return null;
            }
            // buffer keeps shifting and its high bits overflow away, but only the low bitsLeft
            // bits (at most 12) are still needed, and those stay intact.
            buffer = (buffer << 5) | val;
            bitsLeft += 5;
            if (bitsLeft >= 8) {
                // Emits the 8 oldest unread bits; bitsLeft then drops back below 8.
                result[next++] = (byte) (buffer >> (bitsLeft - 8));
                bitsLeft -= 8;
            }
        }
        return result;
    }

    public void update(String email, String secret, String oldEmail, OtpType type, Integer counter) {
        // Saves the account with no role or permission, so the activation state becomes "false".
        updateWithRole(email, secret, oldEmail, null, null, type, counter, null);
    }

    /**
     * Saves the account under email, replacing the one stored under oldEmail. An account is not
     * activated until setActivationState says so.
     */
    public void updateWithRole(String email, String secret, String oldEmail, String role, String permission,
                               OtpType type, Integer counter, String activationState) {
        ContentValues values = new ContentValues();
        values.put(EMAIL_COLUMN, email);
        values.put(SECRET_COLUMN, secret);
        // type must not be null, because its value is read here.
        values.put(TYPE_COLUMN, type.value);
        values.put(COUNTER_COLUMN, counter);
        values.put(ROLE_COLUMN, role);
        values.put(PERMISSION_COLUMN, permission);
        values.put(ACTIVATION_COLUMN, activationState == null ? "false" : activationState);
        SQLiteDatabase db = helper.getWritableDatabase();
        // First the row under oldEmail is overwritten, which also renames it. When no row matched,
        // as for a new account, the values are inserted instead, replacing any row that already
        // has the new email.
        int updated = db.update(TABLE_NAME, values, EMAIL_COLUMN + " = ?", new String[]{oldEmail});
        if (updated == 0) {
            db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void delete(String email) {
        helper.getWritableDatabase().delete(TABLE_NAME, EMAIL_COLUMN + " = ?", new String[]{email});
    }

    /**
     * Appends to the caller's collection without clearing it; the return is the number of names
     * added by this call.
     */
    public int getNames(Collection<String> result) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE_NAME, new String[]{EMAIL_COLUMN}, null, null, null, null, null);
        try {
            int count = 0;
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
                count++;
            }
            return count;
        } finally {
            cursor.close();
        }
    }

    private String getString(String email, String column) {
        Cursor cursor = helper.getReadableDatabase().query(TABLE_NAME, new String[]{column}, EMAIL_COLUMN + " = ?",
                new String[]{email}, null, null, null);
        try {
            // Null covers both no matching row and a stored null.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    public String getSecret(String email) {
        return getString(email, SECRET_COLUMN);
    }

    public Integer getCounter(String email) {
        String counter = getString(email, COUNTER_COLUMN);
        // The integer column is read back as text and parsed; a missing account gives null.
        return counter == null ? null : Integer.valueOf(counter);
    }

    public void incrementCounter(String email) {
        // Read then write: a missing counter counts as 0, so the stored value becomes 1, and when
        // no row exists the update changes nothing.
        Integer counter = getCounter(email);
        ContentValues values = new ContentValues();
        values.put(COUNTER_COLUMN, (counter == null ? 0 : counter) + 1);
        helper.getWritableDatabase().update(TABLE_NAME, values, EMAIL_COLUMN + " = ?", new String[]{email});
    }

    public OtpType getType(String email) {
        String type = getString(email, TYPE_COLUMN);
        // Null for no row, no stored type, or a number with no OtpType.
        return type == null ? null : OtpType.getEnum(Integer.valueOf(type));
    }

    public String getRole(String email) {
        return getString(email, ROLE_COLUMN);
    }

    public String getPermission(String email) {
        return getString(email, PERMISSION_COLUMN);
    }

    public String getActivationState(String email) {
        return getString(email, ACTIVATION_COLUMN);
    }

    /**
     * Only an existing row is updated; for an unknown email nothing changes.
     */
    public void setActivationState(String email, String state) {
        ContentValues values = new ContentValues();
        values.put(ACTIVATION_COLUMN, state);
        helper.getWritableDatabase().update(TABLE_NAME, values, EMAIL_COLUMN + " = ?", new String[]{email});
    }

    public void close() {
        helper.close();
    }
}
