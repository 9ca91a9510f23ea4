/*
 * Stores saved locations and a single notification in a local SQLite database, with every
 * timestamp kept as whole seconds since the epoch. The inner helper creates both tables the first
 * time the database file is opened. Each public method opens the database itself, and the write
 * methods close it again when they finish. updateOrInsertLocation and setNotification read first,
 * then update the row they found or insert a new one, so callers need not know whether a row
 * exists. Reads multiply the stored seconds by 1000 to rebuild Location times and Date objects in
 * milliseconds.
 */
package com.jalvivio.client.android.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Location;

import java.util.Date;

public class AppDatabase
{
    /**
     * Owns the SQLite connection; close() releases it when the caller is done with this database.
     */
    public final DatabaseHelper databaseHelper;

    /**
     * Primary key column used in both tables; setNotification matches the notification row on it.
     */
    public static final String _ID = "_id";
    public static final String LOCATION_TABLE_NAME = "location";
    public static final String LOCATION_CODE = "location_code";
    public static final String LOC_TIME = "loc_time";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    /**
     * Text key that tells saved locations apart, such as LOC_LAST_ME; getLocation and
     * updateLocation filter rows by it.
     */
    public static final String LOC_TYPE = "loc_type";
    public static final String LOC_LAST_ME = "LAST_ME";          //A user's last known location

    public static final String NOTIFICATION_TABLE_NAME = "notification";
    public static final String NOTIFICATION_TIME = "notification_time";
    public static final String MESSAGE = "message";
    public static final String EXPIRATION_TIME = "expiration_time";



    public AppDatabase(Context context)
    {
        databaseHelper = new DatabaseHelper(context);
    }

    public void close()
    {
        databaseHelper.close();
    }

    public void insertLocation(String type, double latitude, double longitude)
    {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LOC_TYPE, type);
        values.put(LATITUDE, latitude);
        values.put(LONGITUDE, longitude);
        // Milliseconds divided by 1000 stores seconds: 1,700,000,000,500 ms becomes 1,700,000,000,
        // so any sub-second part is dropped.
        values.put(LOC_TIME, new Date().getTime() / 1000);
        // LOC_TYPE is the null-column hack, which matters only for an empty ContentValues; here
        // values always holds four entries.
        db.insert(LOCATION_TABLE_NAME, LOC_TYPE, values);
        db.close();

    }

    /**
     * Rewrites every row with this type, not just one; if no row matches, nothing is written.
     */
    public void updateLocation(String type, double latitude, double longitude)
    {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LATITUDE, latitude);
        values.put(LONGITUDE, longitude);
        values.put(LOC_TIME, new Date().getTime() / 1000);
        String selection = LOC_TYPE + " = ?";
        String[] selectionArgs = { type };
        db.update(LOCATION_TABLE_NAME, values, selection, selectionArgs);
        db.close();
    }

    public void updateOrInsertLocation(String type, double latitude, double longitude)
    {
        // A non-null result means a row of this type exists, so it is updated in place rather than
        // a second row being added.
        Location location = getLocation(type);
        if (location != null)
        {
            updateLocation( type,  latitude,  longitude);
        }
        else
        {
            insertLocation( type,  latitude,   longitude);
        }
    }

    /**
     * Keeps at most one notification row in use: if any row exists, the first one the query
     * returns is overwritten by id, otherwise a row is inserted. expiryTime and notificationTime
     * must be non-null because both are dereferenced.
     */
    public void setNotification(String message, Date expiryTime, Date notificationTime)
    {
        //Insert new or update existing notification
        Notification notification = getNotification();

        if(notification == null)
        {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(MESSAGE, message);
            values.put(EXPIRATION_TIME, expiryTime.getTime() / 1000);
            values.put(NOTIFICATION_TIME, notificationTime.getTime() / 1000);
            db.insert(NOTIFICATION_TABLE_NAME, NOTIFICATION_TIME, values);
            db.close();
        }
        else
        {
            SQLiteDatabase db = databaseHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(MESSAGE, message);
            values.put(EXPIRATION_TIME, expiryTime.getTime() / 1000);
            values.put(NOTIFICATION_TIME, notificationTime.getTime() / 1000);
            String selection = _ID + " = ?";
            // Targets only the row that getNotification returned, so any other rows stay
            // unchanged.
            String[] selectionArgs = { String.valueOf(notification.id) };
            db.update(NOTIFICATION_TABLE_NAME, values, selection, selectionArgs);
            db.close();
        }
    }


    /**
     * Returns null when no row has this type; otherwise it builds a Location from the first
     * matching row, using the provider name "Saved".
     */
    public Location getLocation(String locType)
    {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String selection = LOC_TYPE + " = ?";
        String[] selectionArgs = { locType };
        Cursor cursor = db.query(
                LOCATION_TABLE_NAME,   // The table to query
                new String[] {LATITUDE, LONGITUDE, LOC_TIME},    // The array of columns to return (pass null to get all)
                selection,              // The columns for the WHERE clause
                selectionArgs,          // The values for the WHERE clause
                null,           // don't group the rows
                null,            // don't filter by row groups
                null               // The sort order
        );

        try
        {
            // An empty cursor means no location of this type is stored.
            if (!cursor.moveToFirst())
            {
                cursor.close();
                return null;
            }
        }
        catch(Exception e)
        {
            cursor.close();
            throw new RuntimeException(e);
        }
        Location location;
        try
        {
            location = new Location("Saved");
            location.setLatitude(cursor.getDouble(cursor.getColumnIndex(LATITUDE)));
            location.setLongitude(cursor.getDouble(cursor.getColumnIndex(LONGITUDE)));

            // Stored seconds are turned back into milliseconds: 1,700,000,000 becomes
            // 1,700,000,000,000 ms for setTime.
            long locTimeSeconds = cursor.getLong(cursor.getColumnIndex(LOC_TIME));
            Date locTime = new Date(locTimeSeconds * 1000);
            location.setTime(locTime.getTime());
            cursor.close();
        }
        finally
        {
            if(cursor != null)
            cursor.close();
        }

        return location;
    }

    /**
     * Returns the first row of the notification table, or null when the table is empty; with no
     * sort order given, "first" is whatever order SQLite returns.
     */
    public Notification getNotification()
    {
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        Cursor cursor = db.query(
                NOTIFICATION_TABLE_NAME,
                new String[] {_ID, MESSAGE, EXPIRATION_TIME, NOTIFICATION_TIME},
                null,
                null,
                null,
                null,
                null
        );

        if (!cursor.moveToFirst())
        {
            cursor.close();
            return null;
        }
        // Both times are stored in seconds and are multiplied by 1000 to rebuild millisecond-based
        // Date objects.
        Notification notification = new Notification(
                cursor.getInt(cursor.getColumnIndex(_ID)),
                cursor.getString(cursor.getColumnIndex(MESSAGE)),
                new Date(cursor.getLong(cursor.getColumnIndex(EXPIRATION_TIME)) * 1000),
                new Date(cursor.getLong(cursor.getColumnIndex(NOTIFICATION_TIME)) * 1000));
        cursor.close();
        return notification;
    }



    public class DatabaseHelper extends SQLiteOpenHelper
    {
        public DatabaseHelper(Context context)
        {
            // Database file pxapp.db at schema version 1; onCreate runs only when that file does
            // not exist yet.
            super(context,"pxapp.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // Latitude and longitude are REAL columns and LOC_TIME is an INTEGER of seconds; the
            // type is free text with no uniqueness constraint.
            final String CREATE_TABLE = "CREATE TABLE " + LOCATION_TABLE_NAME + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + LATITUDE + " REAL, " + LONGITUDE + " REAL, " + LOC_TYPE + " TEXT, " + LOC_TIME + " INTEGER );";
            db.execSQL(CREATE_TABLE);

            final String CREATE_TABLE_OFFER = "CREATE TABLE " + NOTIFICATION_TABLE_NAME + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + MESSAGE + " TEXT, " + EXPIRATION_TIME + " INTEGER, " + NOTIFICATION_TIME + " INTEGER );";
            db.execSQL(CREATE_TABLE_OFFER);
        }

        /**
         * Empty, so raising the version number would leave the existing tables and rows as they
         * are.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        { }
    }
}
