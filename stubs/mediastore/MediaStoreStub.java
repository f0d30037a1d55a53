package mediastore;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Locale;

/**
 * Stand-in for the device's video library (MediaStore's provider, authority "media"), which
 * Robolectric, the app's host here, does not have. It keeps the inserted video rows in SQLite and
 * answers queries with their projection, selection, arguments and sort order. As MediaStore does,
 * it takes a video's folder (bucket) from the folder of its file.
 */
public class MediaStoreStub extends ContentProvider {

	private SQLiteDatabase mDb;

	/** Registers the stand-in under the authority "media" of the running app. */
	public static void install() {
		Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
	}

	/** Adds a video (duration in milliseconds, date added in seconds since the epoch). */
	public static long addVideo(String title, String path, long duration, long dateAdded) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.TITLE, title);
		values.put(MediaStore.Video.Media.DATA, path);
		values.put(MediaStore.Video.Media.DURATION, duration);
		values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		return ContentUris.parseId(resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values));
	}

	@Override
	public boolean onCreate() {
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
				+ " _data TEXT, duration INTEGER, date_added INTEGER, bucket_id TEXT,"
				+ " bucket_display_name TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The uri is ignored, so an item uri ending in an id still returns every matching row of
		// the one table, whereas MediaStore narrows the result to that item.
		return mDb.query("video", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		File folder = new File(values.getAsString(MediaStore.Video.Media.DATA)).getParentFile();
		values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder.getName());
		values.put(MediaStore.Video.Media.BUCKET_ID,
				String.valueOf(folder.getPath().toLowerCase(Locale.ROOT).hashCode()));
		return ContentUris.withAppendedId(uri, mDb.insert("video", null, values));
	}

	@Override
	public String getType(Uri uri) {
		// Always throws in this stub, while MediaStore answers with a MIME type.
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
