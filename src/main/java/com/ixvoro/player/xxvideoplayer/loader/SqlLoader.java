package com.ixvoro.player.xxvideoplayer.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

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
				HashSet<String> albums = new HashSet<>();
				Cursor cursor = getContext().getContentResolver().query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Video.Media.BUCKET_DISPLAY_NAME }, null, null, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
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
}
