/*
 * Drives the track menu through Pages.add and Pages.menu and checks what it writes through the
 * content provider. Adding a track puts it once in a named or default playlist and creates the
 * playlist row. A blank name adds nothing and shows a message. Removing deletes the track from one
 * playlist only, and the play button starts the player. A finished menu reports isFinishing.
 */
package com.ixvoro.player.xxvideoplayer;

import static com.ixvoro.player.xxvideoplayer.Pages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.ixvoro.player.xxvideoplayer.db.MyProvider;
import com.ixvoro.player.xxvideoplayer.db.MySql;
import com.ixvoro.player.xxvideoplayer.model.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivitymainTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Counts favorite rows that match the selection; a null selection counts every row.
	 */
	private int count(String selection, String... args) {
		Cursor c = resolver.query(MyProvider.FAVORITE_URI, null, selection, args, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	@Test
	public void addsToPlaylistsOnceEach() {
		// A null name means the default playlist, which the counts below show to be "Favorites".
		MenuActivitymain menu = add(track("1", "Video 1"), null);
		assertEquals("Video 1", ((TextView) menu.findViewById(R.id.title)).getText().toString());
		// The remove button stays hidden when the menu is not opened for a favorite.
		assertEquals(View.GONE, menu.findViewById(R.id.removeFromPlaylist).getVisibility());
		assertTrue(menu.isFinishing());
		// Adding track 1 to the same playlist again leaves it there once.
		add(track("1", "Video 1"), null);
		add(track("2", "Video 2"), "Favorites");
		add(track("1", "Video 1"), "Trips");

		// Two playlist rows remain after four adds: Favorites and Trips.
		Cursor playlists = resolver.query(MyProvider.PLAYLIST_URI, null, null, null, "_id");
		assertEquals(2, playlists.getCount());
		playlists.close();
		assertEquals(2, count("playlist_name = ?", "Favorites"));
		assertEquals(1, count("playlist_name = ? AND track_id = ?", "Trips", "1"));

		Cursor favorites = resolver.query(MyProvider.FAVORITE_URI, null, "playlist_name = ?",
				new String[] { "Favorites" }, "position_playlist");
		// Sorted by position, the last row is the track added last, track 2.
		favorites.moveToLast();
		// initTrack rebuilds a Track from a favorite row, path and type included.
		Track stored = MySql.initTrack(favorites);
		assertEquals("2", stored.getId());
		assertEquals("/sdcard/Movies/Video 2.mp4", stored.getPath());
		assertTrue(stored.isVideo());
		favorites.close();
	}

	@Test
	public void emptyNameAddsNothingAndSaysSo() {
		// A name of spaces counts as empty: nothing is written, a toast appears, and the menu
		// stays open.
		MenuActivitymain menu = add(track("1", "Video 1"), "  ");
		assertEquals(0, count(null));
		assertEquals("Enter a playlist name", ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void removesFromThatPlaylistOnly() {
		add(track("1", "Video 1"), "Favorites");
		add(track("1", "Video 1"), "Trips");
		// A favorite menu for a named playlist hides both the add button and the last-view remove
		// button.
		MenuActivitymain menu = menu(track("1", "Video 1"), true, "Trips", false);
		assertEquals(View.GONE, menu.findViewById(R.id.addToPlaylist).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.removeFromLastView).getVisibility());
		menu.findViewById(R.id.removeFromPlaylist).performClick();
		assertTrue(menu.isFinishing());
		// The delete is limited to this track in "Trips", so its "Favorites" row stays.
		assertEquals(0, count("playlist_name = ?", "Trips"));
		assertEquals(1, count("playlist_name = ?", "Favorites"));
	}

	@Test
	public void playStartsThePlayer() {
		MenuActivitymain menu = menu(track("1", "Video 1"), false, null, false);
		// Play starts the player and closes the menu.
		menu.findViewById(R.id.play).performClick();
		assertTrue(menu.isFinishing());
		assertEquals(VideoPlayerActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}
}
