/*
 * Keeps the client's data in one SQLite file through SQLiteOpenHelper: onCreate builds six tables,
 * onUpgrade drops and rebuilds them, and each public method opens the writable or readable
 * database on demand and runs one query or a short delete-then-insert. The save methods, not the
 * schema, keep several tables to one row per key: default_identity through a fixed _id of 1, short
 * card numbers and check-in codes by deleting the card's row at the location before inserting, and
 * the fingerprint table by clearing it first. Cursors are closed in finally blocks;
 * getThirdPartyRefreshToken also closes the helper.
 */
package com.jalvivio.client.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The loyalty client's local store: the saved identities (card, tokens), the default one, short
 * card numbers and check-in codes per location, message read states and the fingerprint login
 * data. Dates are kept as epoch milliseconds.
 */
public class PxDatabase extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "px.db";

	/**
	 * Raising this version runs onUpgrade, which throws away every stored row.
	 */
	public static final int DATABASE_VERSION = 1;

	public PxDatabase(Context context) {
		// The application context is held rather than the caller's, so a helper that outlives an
		// activity does not keep that activity reachable.
		super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// card_num is UNIQUE, so inserting a card already present fails. saveIdentity therefore
		// updates first and inserts only when no row matched.
		db.execSQL("CREATE TABLE identity (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, card_num TEXT UNIQUE,"
				+ " is_registered INTEGER, access_token TEXT, refresh_token TEXT, expiration_time INTEGER,"
				+ " third_party_refresh_token TEXT)");
		db.execSQL("CREATE TABLE default_identity (_id INTEGER PRIMARY KEY, username TEXT, card_num TEXT)");
		db.execSQL("CREATE TABLE short_card_num (_id INTEGER PRIMARY KEY AUTOINCREMENT, card_num TEXT, location_code TEXT,"
				+ " short_card_num TEXT, expiration_time INTEGER)");
		db.execSQL("CREATE TABLE checkin_code (_id INTEGER PRIMARY KEY AUTOINCREMENT, printed_card_num TEXT, location_code TEXT,"
				+ " short_card_num TEXT, store_name TEXT, closing_time INTEGER, is_pay_by_mobile_active INTEGER)");
		// The message code is the primary key, which lets saveMessageState replace an earlier
		// state on conflict.
		db.execSQL("CREATE TABLE message_code (message_code TEXT PRIMARY KEY, read_state INTEGER)");
		db.execSQL("CREATE TABLE fingerprint (_id INTEGER PRIMARY KEY AUTOINCREMENT, single_sso_token TEXT,"
				+ " third_party_sso_token TEXT, refresh_token TEXT, card_num TEXT, device_id TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is no migration: every table is dropped, whatever the old and new versions.
		for (String table : new String[] { "identity", "default_identity", "short_card_num", "checkin_code", "message_code", "fingerprint" }) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}

	/**
	 * Adds the identity of a card, or replaces its username, flag and tokens. The third-party
	 * refresh token of the card is kept.
	 */
	public void saveIdentity(String username, String cardNum, boolean isRegistered, String accessToken, String refreshToken,
			Date expirationTime) {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("card_num", cardNum);
		values.put("is_registered", isRegistered ? 1 : 0);
		values.put("access_token", accessToken);
		values.put("refresh_token", refreshToken);
		// A null date is stored as SQL NULL, which readIdentities turns back into a null Date.
		values.put("expiration_time", expirationTime == null ? null : expirationTime.getTime());
		SQLiteDatabase db = getWritableDatabase();
		// update returns the number of changed rows, and 0 means the card is new. Only the columns
		// in values change, which is why the third-party token survives.
		if (db.update("identity", values, "card_num = ?", new String[] { cardNum }) == 0) {
			db.insert("identity", null, values);
		}
	}

	public Identity getIdentity(String cardNum) {
		List<Identity> found = readIdentities("card_num = ?", new String[] { cardNum });
		return found.isEmpty() ? null : found.get(0);
	}

	/** All saved identities, oldest first. */
	public List<Identity> getIdentities() {
		return readIdentities(null, null);
	}

	private List<Identity> readIdentities(String where, String[] args) {
		List<Identity> identities = new ArrayList<Identity>();
		// The third-party refresh token is not read here; getThirdPartyRefreshToken fetches it
		// separately.
		Cursor cursor = getReadableDatabase().query("identity",
				new String[] { "_id", "username", "card_num", "is_registered", "access_token", "refresh_token", "expiration_time" },
				where, args, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				// Column indexes follow the projection order above; is_registered is stored as 0
				// or 1 and read back as a boolean.
				identities.add(new Identity(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3) != 0,
						cursor.getString(4), cursor.getString(5), cursor.isNull(6) ? null : new Date(cursor.getLong(6))));
			}
		} finally {
			cursor.close();
		}
		return identities;
	}

	public void deleteIdentity(String cardNum) {
		getWritableDatabase().delete("identity", "card_num = ?", new String[] { cardNum });
	}

	/** Removes every identity and the default one. */
	public void deleteAllIdentities() {
		SQLiteDatabase db = getWritableDatabase();
		// Short card numbers, check-in codes and fingerprint data are left in place.
		db.delete("identity", null, null);
		db.delete("default_identity", null, null);
	}

	public void setDefaultIdentity(String username, String cardNum) {
		ContentValues values = new ContentValues();
		// The fixed key 1 with CONFLICT_REPLACE keeps the table to a single row, and each call
		// overwrites it.
		values.put("_id", 1);
		values.put("username", username);
		values.put("card_num", cardNum);
		getWritableDatabase().insertWithOnConflict("default_identity", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public DefaultIdentity getDefaultIdentity() {
		Cursor cursor = getReadableDatabase().query("default_identity", new String[] { "_id", "username", "card_num" }, null, null,
				null, null, null);
		try {
			// Null when no default has been set or it has been deleted.
			return cursor.moveToFirst() ? new DefaultIdentity(cursor.getInt(0), cursor.getString(1), cursor.getString(2)) : null;
		} finally {
			cursor.close();
		}
	}

	public void deleteDefaultIdentity() {
		getWritableDatabase().delete("default_identity", null, null);
	}

	public void saveThirdPartyRefreshToken(String cardNum, String refreshToken) {
		ContentValues values = new ContentValues();
		values.put("third_party_refresh_token", refreshToken);
		// Only an existing identity row is changed; for an unknown card nothing is stored.
		getWritableDatabase().update("identity", values, "card_num = ?", new String[] { cardNum });
	}

	/**
	 * The refresh token a third-party sign-in left for the card, or null. The store is closed
	 * afterwards, since its callers open it for this one read.
	 */
	public String getThirdPartyRefreshToken(String cardNum) {
		// A null card returns before the query, and the helper is not closed in that case.
		if (cardNum == null) {
			return null;
		}
		Cursor cursor = getReadableDatabase().query("identity", new String[] { "third_party_refresh_token" }, "card_num = ?",
				new String[] { cardNum }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
			close();
		}
	}

	/** Stores the short card number of a card at a location, replacing the earlier one there. */
	public void saveShortCardNumber(String cardNum, String locationCode, String shortCardNum, Date expirationTime) {
		SQLiteDatabase db = getWritableDatabase();
		// Deleting first keeps one row per card and location, which the table itself does not
		// enforce.
		db.delete("short_card_num", "card_num = ? AND location_code = ?", new String[] { cardNum, locationCode });
		ContentValues values = new ContentValues();
		values.put("card_num", cardNum);
		values.put("location_code", locationCode);
		values.put("short_card_num", shortCardNum);
		values.put("expiration_time", expirationTime == null ? null : expirationTime.getTime());
		db.insert("short_card_num", null, values);
	}

	public ShortCardNum getShortCardNumber(String cardNum, String locationCode) {
		Cursor cursor = getReadableDatabase().query("short_card_num",
				new String[] { "_id", "card_num", "location_code", "short_card_num", "expiration_time" },
				"card_num = ? AND location_code = ?", new String[] { cardNum, locationCode }, null, null, "_id DESC");
		try {
			return cursor.moveToFirst() ? new ShortCardNum(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
					cursor.getString(3), cursor.isNull(4) ? null : new Date(cursor.getLong(4))) : null;
		} finally {
			cursor.close();
		}
	}

	public void deleteShortCardNumbers(String cardNum) {
		getWritableDatabase().delete("short_card_num", "card_num = ?", new String[] { cardNum });
	}

	/** Stores a check-in code, replacing the earlier one of the same card at the same location. */
	public void saveCheckinCode(CheckinShortCardNumber code) {
		SQLiteDatabase db = getWritableDatabase();
		// Rows are matched on the printed card number and the location, so codes at other
		// locations are kept.
		db.delete("checkin_code", "printed_card_num = ? AND location_code = ?",
				new String[] { code.getPrintedCardNumber(), code.getLocationCode() });
		ContentValues values = new ContentValues();
		values.put("printed_card_num", code.getPrintedCardNumber());
		values.put("location_code", code.getLocationCode());
		values.put("short_card_num", code.getShortCardNumber());
		values.put("store_name", code.getStoreName());
		values.put("closing_time", code.getClosingTime() == null ? null : code.getClosingTime().getTime());
		values.put("is_pay_by_mobile_active", code.isPayByMobileActive);
		db.insert("checkin_code", null, values);
	}

	/** The check-in codes of a card, newest first. */
	public List<CheckinShortCardNumber> getCheckinCodes(String printedCardNum) {
		List<CheckinShortCardNumber> codes = new ArrayList<CheckinShortCardNumber>();
		Cursor cursor = getReadableDatabase().query("checkin_code",
				new String[] { "printed_card_num", "location_code", "short_card_num", "store_name", "closing_time", "is_pay_by_mobile_active" },
				"printed_card_num = ?", new String[] { printedCardNum }, null, null, "_id DESC");
		try {
			while (cursor.moveToNext()) {
				codes.add(new CheckinShortCardNumber(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
						cursor.isNull(4) ? null : new Date(cursor.getLong(4)), 0, cursor.getInt(5)));
			}
		} finally {
			cursor.close();
		}
		return codes;
	}

	public void deleteCheckinCode(String printedCardNum, String locationCode) {
		getWritableDatabase().delete("checkin_code", "printed_card_num = ? AND location_code = ?",
				new String[] { printedCardNum, locationCode });
	}

	/** Records a message and its read state (0 unread, 1 read), replacing an earlier state. */
	public void saveMessageState(String messageCode, int readState) {
		ContentValues values = new ContentValues();
		values.put("message_code", messageCode);
		values.put("read_state", readState);
		// Replacing on the primary key leaves each message with exactly one stored state.
		getWritableDatabase().insertWithOnConflict("message_code", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<MessageCode> getMessageCodes() {
		List<MessageCode> codes = new ArrayList<MessageCode>();
		Cursor cursor = getReadableDatabase().query("message_code", new String[] { "message_code", "read_state" }, null, null, null,
				null, "message_code");
		try {
			while (cursor.moveToNext()) {
				codes.add(new MessageCode(cursor.getString(0), cursor.getInt(1)));
			}
		} finally {
			cursor.close();
		}
		return codes;
	}

	public void deleteMessageCode(String messageCode) {
		getWritableDatabase().delete("message_code", "message_code = ?", new String[] { messageCode });
	}

	/** Replaces the fingerprint login data (there is one set per device). */
	public void saveFingerprint(FingerPrintAuthetication data) {
		SQLiteDatabase db = getWritableDatabase();
		// Clearing the table first keeps at most one fingerprint row.
		db.delete("fingerprint", null, null);
		ContentValues values = new ContentValues();
		values.put("single_sso_token", data.getSingleSSOToken());
		values.put("third_party_sso_token", data.getThirdPartySSOToken());
		values.put("refresh_token", data.getRefershToken());
		values.put("card_num", data.getCardNum());
		values.put("device_id", data.getDeviceId());
		db.insert("fingerprint", null, values);
	}

	public FingerPrintAuthetication getFingerprint() {
		Cursor cursor = getReadableDatabase().query("fingerprint",
				new String[] { "single_sso_token", "third_party_sso_token", "refresh_token", "card_num", "device_id" }, null, null, null,
				null, null);
		try {
			// Null when fingerprint login data was never saved or has been deleted.
			if (!cursor.moveToFirst()) {
				return null;
			}
			FingerPrintAuthetication data = new FingerPrintAuthetication();
			data.setSingleSSOToken(cursor.getString(0));
			data.setThirdPartySSOToken(cursor.getString(1));
			data.setRefershToken(cursor.getString(2));
			data.setCardNum(cursor.getString(3));
			data.setDeviceId(cursor.getString(4));
			return data;
		} finally {
			cursor.close();
		}
	}

	public void deleteFingerprint(String singleSSOToken) {
		// Only the row with this exact single sign-on token is removed; with any other token the
		// stored data stays.
		getWritableDatabase().delete("fingerprint", "single_sso_token = ?", new String[] { singleSSOToken });
	}
}
