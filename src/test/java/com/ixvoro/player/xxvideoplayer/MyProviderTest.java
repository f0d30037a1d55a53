/*
 * Tests the app's content provider through the resolver. It has three tables, favorites, playlists
 * and last view, and each can be reached as a whole table or as a single row with a numeric id.
 * Unknown and non-numeric URIs throw. Playlist names are unique. A single-favorite URI matches the
 * track id when updating or deleting, but the row id when querying. The other single URIs always
 * match the row id. Helpers insert column and value pairs and read one column back in row id
 * order.
 */
package com.ixvoro.player.xxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ixvoro.player.xxvideoplayer.db.MyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Sorting by _id makes the rows come back in insert order.
	 */
	static Cursor query(Uri uri) {
		return RuntimeEnvironment.getApplication().getContentResolver()
				.query(uri, null, null, null, "_id");
	}

	private static Uri single(Uri uri, long id) {
		// Appends the id as the last path segment, the form the provider treats as a single row.
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	/**
	 * Takes pairs of column and value; an odd count of arguments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private Uri insert(Uri uri, String... columnsAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			values.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		return resolver.insert(uri, values);
	}

	private String column(Uri uri, String column) {
		Cursor c = query(uri);
		StringBuilder values = new StringBuilder();
		while (c.moveToNext()) {
			// Joins the values with commas; a null value is appended as the text "null".
			values.append(values.length() == 0 ? "" : ",").append(c.getString(c.getColumnIndex(column)));
		}
		c.close();
		return values.toString();
	}

	@Test
	public void typesOfTheSixUrisAndUnknownUrisRejected() {
		// Each table has a dir type for the whole table and an item type for a single row.
		assertEquals("vnd.android.cursor.dir/vnd.endcodedev.all_favorite", resolver.getType(MyProvider.FAVORITE_URI));
		assertEquals("vnd.android.cursor.item/vnd.endcodedev.single_favorite", resolver.getType(single(MyProvider.FAVORITE_URI, 3)));
		assertEquals("vnd.android.cursor.dir/vnd.endcodedev.all_playlist", resolver.getType(MyProvider.PLAYLIST_URI));
		assertEquals("vnd.android.cursor.item/vnd.endcodedev.single_playlist", resolver.getType(single(MyProvider.PLAYLIST_URI, 3)));
		assertEquals("vnd.android.cursor.dir/vnd.endcodedev.all_last_view", resolver.getType(MyProvider.LAST_VIEW_URI));
		assertEquals("vnd.android.cursor.item/vnd.endcodedev.single_last_view", resolver.getType(single(MyProvider.LAST_VIEW_URI, 3)));

		Uri notNumeric = Uri.withAppendedPath(MyProvider.FAVORITE_URI, "x");
		// A non-numeric last segment matches no URI pattern, and each operation throws
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> resolver.getType(notNumeric));
		assertThrows(IllegalArgumentException.class, () -> query(notNumeric));
		assertThrows(IllegalArgumentException.class, () -> insert(MyProvider.CONTENT_URI, "other", "x"));
		assertThrows(IllegalArgumentException.class, () -> resolver.update(notNumeric, new ContentValues(), null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.delete(notNumeric, null, null));
	}

	@Test
	public void playlistNamesAreUniqueAndRowsKeyedById() {
		// The returned URI names the new row for later queries, updates and deletes.
		assertEquals("A", column(insert(MyProvider.PLAYLIST_URI, "playlist_name", "A"), "playlist_name"));
		// A duplicate name inserts nothing, and insert returns null.
		assertNull(insert(MyProvider.PLAYLIST_URI, "playlist_name", "A"));
		insert(MyProvider.PLAYLIST_URI, "playlist_name", "B");

		// B took row id 2, so the single URI with 2 reads B.
		assertEquals("B", column(single(MyProvider.PLAYLIST_URI, 2), "playlist_name"));
		ContentValues rename = new ContentValues();
		rename.put("playlist_name", "C");
		assertEquals(1, resolver.update(single(MyProvider.PLAYLIST_URI, 2), rename, null, null));
		assertEquals(1, resolver.delete(single(MyProvider.PLAYLIST_URI, 1), null, null));
		// Row 1 (A) is deleted and row 2 renamed, which leaves only C.
		assertEquals("C", column(MyProvider.PLAYLIST_URI, "playlist_name"));
	}

	@Test
	public void singleFavoriteWritesMatchTrackIdOtherSingleRowsMatchRowId() {
		// These rows get ids 1, 2 and 3: track 7 in A, track 7 in B, and track 1 in A.
		insert(MyProvider.FAVORITE_URI, "track_id", "7", "playlist_name", "A");
		insert(MyProvider.FAVORITE_URI, "track_id", "7", "playlist_name", "B");
		insert(MyProvider.FAVORITE_URI, "track_id", "1", "playlist_name", "A");
		// A single-favorite query reads by row id: row 1 holds track 7.
		assertEquals("7", column(single(MyProvider.FAVORITE_URI, 1), "track_id"));

		ContentValues position = new ContentValues();
		position.put("position_playlist", 5);
		// The 7 here is a track id. With playlist B it matches only row 2, so the positions read
		// 0, 5, 0, and 0 is the stored default.
		assertEquals(1, resolver.update(single(MyProvider.FAVORITE_URI, 7), position,
				"playlist_name = ?", new String[] { "B" }));
		assertEquals("0,5,0", column(MyProvider.FAVORITE_URI, "position_playlist"));
		// Track 7 in A is row 1, and deleting it leaves B and then A.
		assertEquals(1, resolver.delete(single(MyProvider.FAVORITE_URI, 7), "playlist_name = ?",
				new String[] { "A" }));
		assertEquals("B,A", column(MyProvider.FAVORITE_URI, "playlist_name"));
		// A whole-table update touches every remaining row, two of them.
		assertEquals(2, resolver.update(MyProvider.FAVORITE_URI, position, null, null));

		insert(MyProvider.LAST_VIEW_URI, "track_id", "9");
		insert(MyProvider.LAST_VIEW_URI, "track_id", "2");
		// Last view reads by row id: row 2 holds track 2.
		assertEquals("2", column(single(MyProvider.LAST_VIEW_URI, 2), "track_id"));
		ContentValues other = new ContentValues();
		other.put("other", "x");
		assertEquals(1, resolver.update(single(MyProvider.LAST_VIEW_URI, 2), other, null, null));
		// Only row 2 took the value; row 1 reads back null.
		assertEquals("null,x", column(MyProvider.LAST_VIEW_URI, "other"));
		assertEquals(1, resolver.delete(single(MyProvider.LAST_VIEW_URI, 1), null, null));
		assertEquals("2", column(MyProvider.LAST_VIEW_URI, "track_id"));
		// One row is left after the single delete, so clearing the table reports 1.
		assertEquals(1, resolver.delete(MyProvider.LAST_VIEW_URI, null, null));
	}
}
