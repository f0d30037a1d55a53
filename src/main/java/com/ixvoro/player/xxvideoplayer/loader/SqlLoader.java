/*
 * Builds loaders over the video library. initVideosAlbums collects folder names into a set.
 * initLastViews joins each table_last_view row with its library video into a MatrixCursor shaped
 * like table_favorite, and watches LAST_VIEW_URI so the loader reloads after a change.
 */
package com.ixvoro.player.xxvideoplayer.loader;

import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import com.ixvoro.player.xxvideoplayer.db.MyProvider;
import com.ixvoro.player.xxvideoplayer.db.MySql;

import java.util.HashSet;

/**
 * Loaders that read the device's video library off the main thread.
 */
public class SqlLoader {

	/** The names of the folders that hold videos. */
	public static AsyncTaskLoader<HashSet<String>> initVideosAlbums(Context context) {
		return new AsyncTaskLoader<HashSet<String>>(context) {
			@Override
			public HashSet<String> loadInBackground() {
				// A set keeps each folder name once, however many videos it holds; its order is
				// unspecified.
				HashSet<String> albums = new HashSet<>();
				Cursor cursor = getContext().getContentResolver().query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Video.Media.BUCKET_DISPLAY_NAME }, null, null, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						// Videos without a folder name are skipped instead of adding a null entry.
						if (cursor.getString(0) != null) {
							albums.add(cursor.getString(0));
						}
					}
					cursor.close();
				}
				return albums;
			}
		};
	}

	/**
	 * The last viewed tracks, most recent first, in the columns of table_favorite: table_last_view
	 * holds only track_id, so the rest is looked up in the video library. It reloads when the
	 * last viewed tracks change.
	 */
	public static CursorLoader initLastViews(Context context) {
		return new CursorLoader(context) {
			// Made here, on the main thread, since it needs a Looper.
			private final ForceLoadContentObserver mObserver = new ForceLoadContentObserver();

			@Override
			public Cursor loadInBackground() {
				ContentResolver resolver = getContext().getContentResolver();
				String[] columns = { "_id", "track_id", "track_name", "stream", "type", "artwork",
						"track_duration", "publishedAt", "channel_id", "channel_title" };
				MatrixCursor rows = new MatrixCursor(columns);
				// _id DESC gives the order the last viewed page shows.
				Cursor lastViews = resolver.query(MyProvider.LAST_VIEW_URI,
						new String[] { "_id", "track_id" }, null, null, "_id DESC");
				while (lastViews.moveToNext()) {
					Cursor video = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
							MySql.VIDEO_COLUMNS, MediaStore.Video.Media._ID + " = ?",
							new String[] { lastViews.getString(1) }, null);
					// A track whose video has left the library has no match and is left out, so
					// the page can list fewer rows than table_last_view holds.
					if (video.moveToFirst()) {
						ContentValues values = MySql.trackValues(MySql.initVideoTrack(video));
						// _id comes from the table_last_view row, not from the video, so list ids
						// follow history rows.
						values.put("_id", lastViews.getLong(0));
						Object[] row = new Object[columns.length];
						// addRow takes values by position, so they are copied in the order of
						// columns.
						for (int i = 0; i < columns.length; i++) {
							row[i] = values.get(columns[i]);
						}
						rows.addRow(row);
					}
					video.close();
				}
				lastViews.close();
				// With LAST_VIEW_URI as the notification URI, a change there triggers the
				// observer, which forces a reload.
				rows.setNotificationUri(resolver, MyProvider.LAST_VIEW_URI);
				rows.registerContentObserver(mObserver);
				return rows;
			}
		};
	}
}
