/*
 * Serves three SQLite tables from one database through content URIs: playlists, favorites and
 * recently viewed items. Each operation runs the URI through sUriMatcher to pick a table, and a
 * single-row URI adds an id filter to the caller's selection. The operation then gets the database
 * from AppDB and, for changes, notifies observers of the request URI. Query cursors register for
 * that same URI, so they are told when delete, update or a successful insert changes it.
 */
package com.ixvoro.player.xxvideoplayer.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class MyProvider extends ContentProvider {
    /**
     * Match codes: odd values select a whole table and even values select one row of it.
     */
    public static final int ALL_FAVORITE = 1;
    public static final int SINGLE_FAVORITE = 2;
    public static final int ALL_PLAYLIST = 3;
    public static final int SINGLE_PLAYLIST = 4;
    public static final int ALL_LAST_VIEW = 5;
    public static final int SINGLE_LAST_VIEW = 6;
    public static final String AUTHORITY = "com.ixvoro.player.xxvideoplayer.authorities_my_provider";
    private static final String TABLE_PLAYLIST = "table_playlist";
    private static final String TABLE_FAVORITE = "table_favorite";
    private static final String TABLE_LAST_VIEW = "table_last_view";

    /**
     * Base URI that insert uses to build the returned row URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://"
            + AUTHORITY + "/");

    public static final Uri PLAYLIST_URI = Uri.parse("content://"
            + AUTHORITY + "/" + TABLE_PLAYLIST);

    public static final Uri FAVORITE_URI = Uri.parse("content://"
            + AUTHORITY + "/" + TABLE_FAVORITE);

    public static final Uri LAST_VIEW_URI = Uri.parse("content://"
            + AUTHORITY + "/" + TABLE_LAST_VIEW);

    private static final UriMatcher sUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    /**
     * Created in onCreate. The helper opens the database file only on the first get...Database
     * call.
     */
    private AppDB mDatabase;
    private static final String TAG = "AppProvider";
    private static final String _ID = "_id";
    /**
     * Favorite and last-view rows store the track id as text in this column, separate from the _id
     * row key.
     */
    private static final String TRACK_ID = "track_id";

    static {
        sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITE, ALL_FAVORITE);
        // "#" matches only a numeric segment, so any id later appended to SQL is digits only. An
        // unmatched URI yields NO_MATCH and reaches the default branch.
        sUriMatcher.addURI(AUTHORITY, TABLE_FAVORITE + "/#", SINGLE_FAVORITE);

        sUriMatcher.addURI(AUTHORITY, TABLE_PLAYLIST, ALL_PLAYLIST);
        sUriMatcher.addURI(AUTHORITY, TABLE_PLAYLIST+ "/#", SINGLE_PLAYLIST);

        sUriMatcher.addURI(AUTHORITY, TABLE_LAST_VIEW, ALL_LAST_VIEW);
        sUriMatcher.addURI(AUTHORITY, TABLE_LAST_VIEW + "/#", SINGLE_LAST_VIEW);
    }

    @Override
    public String getType(Uri uri) {
        // Whole-table URIs get a dir type and single-row URIs an item type. Any URI that does not
        // match throws.
        switch (sUriMatcher.match(uri)) {

            case ALL_FAVORITE:
                return "vnd.android.cursor.dir/vnd.endcodedev.all_favorite";
            case SINGLE_FAVORITE:
                return "vnd.android.cursor.item/vnd.endcodedev.single_favorite";
            case ALL_PLAYLIST:
                return"vnd.android.cursor.dir/vnd.endcodedev.all_playlist";
            case SINGLE_PLAYLIST:
                return "vnd.android.cursor.item/vnd.endcodedev.single_playlist";
            case ALL_LAST_VIEW:
                return "vnd.android.cursor.dir/vnd.endcodedev.all_last_view";
            case SINGLE_LAST_VIEW:
                return "vnd.android.cursor.item/vnd.endcodedev.single_last_view";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    /**
     * Single-row URIs AND the id onto any caller selection. For example, selection "type = ?" on
     * the favorites URI with /7 appended becomes "type = ? AND track_id = 7", and selectionArgs
     * pass through unchanged. A whole-table URI with a null selection deletes every row.
     */
    @Override
    public int delete(Uri uri, String selection,
                      String[] selectionArgs) {
        String id;
        String table;
        switch (sUriMatcher.match(uri)) {
            case ALL_FAVORITE:
                table = TABLE_FAVORITE;
                break;
            case SINGLE_FAVORITE:
                table = TABLE_FAVORITE;
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = TRACK_ID + " = " + id;
                } else {
                    selection +=  " AND "  + TRACK_ID+  " = "+ id;
                }
                break;
            case ALL_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            case SINGLE_PLAYLIST:
                table = TABLE_PLAYLIST;
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = _ID + " = " + id;
                } else {
                    selection +=  " AND "  + _ID+  " = "+ id;
                }
                break;
            case ALL_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                break;
            case SINGLE_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = _ID + " = " + id;
                } else {
                    selection +=  " AND "  + _ID+  " = "+ id;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        SQLiteDatabase db = mDatabase.getWritableDatabase();
        int cnt = db.delete(table, selection,
                selectionArgs);
        // Notifies even when nothing was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return cnt;
    }

    @Override
    public boolean onCreate() {
        Log.d(TAG, "on create DB");
        mDatabase = new AppDB(getContext());
        // Returning true reports the provider as loaded; opening the database is deferred to the
        // first operation.
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // ContentValues are required. Inserting a row with only default values is not supported.
        if (values == null) {
            throw new NullPointerException();
        }
        SQLiteDatabase db = mDatabase.getWritableDatabase();
        String table;

        // A single-row URI picks the same table as the whole-table URI; the id in the URI is
        // ignored.
        switch (sUriMatcher.match(uri)) {
            case ALL_FAVORITE:
                table = TABLE_FAVORITE;
                break;
            case SINGLE_FAVORITE:
                table = TABLE_FAVORITE;
                break;
            case ALL_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            case SINGLE_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            case ALL_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                break;
            case SINGLE_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }

        // SQLiteDatabase.insert returns -1 on failure, for example a duplicate playlist_name
        // hitting the UNIQUE constraint.
        long rowID = db.insert(table, null,
                values);

        Uri _uri = null;
        // On failure null is returned and nothing is notified.
        if (rowID > 0) {
            // The result is the table's URI with the row id appended, which the single-row
            // patterns match: row 42 of playlists gives PLAYLIST_URI with /42 appended.
            _uri = ContentUris.withAppendedId(
                    Uri.withAppendedPath(CONTENT_URI, table),
                    rowID);
            // Notifies the request URI, not the new row URI.
            getContext().getContentResolver().notifyChange(uri, null);
            Log.i(TAG, "INSERTED");
        }

        else
            Log.i(TAG,
                    "NOT INSERTED");

        return _uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        // SQLiteQueryBuilder ANDs the appendWhere filter with the caller's selection.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        String table;
        switch (sUriMatcher.match(uri)) {

            case ALL_FAVORITE:
                table = TABLE_FAVORITE;
                break;
            case SINGLE_FAVORITE:
                table = TABLE_FAVORITE;
                String id = uri.getLastPathSegment();
                // Single-row queries always filter on _id. A single favorite delete or update
                // filters on track_id instead, so the number in the URI means a row id here and a
                // track id there.
                queryBuilder.appendWhere(_ID
                        + "=" + id);
                break;

            case ALL_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            case SINGLE_PLAYLIST:
                table = TABLE_PLAYLIST;
                id = uri.getLastPathSegment();
                queryBuilder.appendWhere(_ID
                        + "=" + id);
                break;
            case ALL_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                break;
            case SINGLE_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                id = uri.getLastPathSegment();
                queryBuilder.appendWhere(_ID
                        + "=" + id);
                break;
            default:
                throw new IllegalArgumentException("Invalid Uri: " + uri);
        }
        Log.i("query", table);
        // Logs the selection only when both it and its arguments are given.
        if (selection != null && selectionArgs != null) {
            Log.i("query", selection);
            Log.i("query", Arrays.toString(selectionArgs));

        }
        queryBuilder.setTables(table);
        SQLiteDatabase db = mDatabase.getReadableDatabase();
        // Runs without GROUP BY or HAVING. The cursor returns the given projection, or all columns
        // if projection is null.
        Cursor c = queryBuilder.query(db,
                projection, selection, selectionArgs, null, null, sortOrder);

        // Ties the cursor to this URI so that notifyChange on it from delete, update or insert
        // reaches the cursor's observers.
        c.setNotificationUri(getContext()
                .getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {
        // Starts as favorites, so both favorite cases need no table assignment.
        String table = TABLE_FAVORITE;
        String id;
        switch (sUriMatcher.match(uri)) {
            case ALL_FAVORITE:
                break;
            case SINGLE_FAVORITE:
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    // As in delete, a single favorite is matched by track_id, not by _id.
                    selection = "track_id = " + id;
                } else {
                    selection += " AND track_id = " + id;
                }
                break;
            case ALL_PLAYLIST:
                table = TABLE_PLAYLIST;
                break;
            case SINGLE_PLAYLIST:
                table = TABLE_PLAYLIST;
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    selection = _ID + " = " + id;
                } else {
                    selection += " AND " + _ID + " = " + id;
                }
                break;
            case ALL_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                break;
            case SINGLE_LAST_VIEW:
                table = TABLE_LAST_VIEW;
                id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    // Here _id is the row key, as in query and delete.
                    selection = " _id = " + id;
                } else {
                    selection += " AND _id = " + id;
                }
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        SQLiteDatabase db = mDatabase.getWritableDatabase();
        // Returns the number of rows changed and notifies even when that number is zero.
        int cnt = db.update(table, values, selection,
                selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return cnt;
    }

    /**
     * Opens or creates the database file db_watch_video at version 1 and builds the schema.
     */
    private static class AppDB extends SQLiteOpenHelper {

        public static final String DATABASE_NAME = "db_watch_video";
        public static final int DATABASE_VERSION = 1;

        public AppDB(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // playlist_name is UNIQUE, so inserting a name that already exists fails.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PLAYLIST + " ( "
                    + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "playlist_name VARCHAR UNIQUE"
                    + ");");

            // track_id is not unique, so the same track can appear in several rows, for example
            // under different playlist_name values. The positions default to 0 and date_added
            // defaults to the insert time, so callers can leave these out.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITE + " ( "
                    + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    +" position_video INTEGER DEFAULT 0,"
                    + "position_playlist INTEGER DEFAULT 0,"
                    + "other VARCHAR,"
                    + "playlist_name VARCHAR,"
                    + "type VARCHAR,"
                    + "channel_id VARCHAR,"
                    + "channel_title VARCHAR,"
                    + TRACK_ID + " VARCHAR,"
                    +"track_name VARCHAR,"
                    +"track_duration VARCHAR,"
                    +"stream VARCHAR,"
                    +"artwork VARCHAR,"
                    +"publishedAt VARCHAR,"
                    + "date_added DATETIME DEFAULT CURRENT_TIMESTAMP"
                    + ");");

            // Keeps a track id and a free text field, with the insert time filled in by default.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_LAST_VIEW + " ( "
                    + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "other VARCHAR,"
                    + TRACK_ID + " VARCHAR,"
                    + "date_added DATETIME DEFAULT CURRENT_TIMESTAMP"
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldV,
                              int newV) {
            Log.i(TAG, "on upgrade table");
            // Because each statement is CREATE TABLE IF NOT EXISTS, an upgrade adds only missing
            // tables. Existing tables keep their columns and rows.
            onCreate(db);
        }
    }

}
