package com.ixvoro.player.xxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.player.xxvideoplayer.db.MyProvider;
import com.ixvoro.player.xxvideoplayer.db.MySql;
import com.ixvoro.player.xxvideoplayer.model.Track;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivitymainTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private static Track track(String id) {
		Track track = new Track();
		track.setId(id);
		track.setTitle("Video " + id);
		track.setPath("/sdcard/Movies/v" + id + ".mp4");
		track.setType("media");
		track.setChannelTitle("Movies");
		return track;
	}

	private MenuActivitymain open(Track track, boolean isFavorite, String playlist, boolean lastView) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivitymain.class)
				.putExtra("EXTRA_TRACK", track).putExtra("EXTRA_IS_FAVORITE", isFavorite)
				.putExtra("EXTRA_PLAYLIST_NAME", playlist).putExtra("EXTRA_FROM_LAST_VIEW", lastView);
		return Robolectric.buildActivity(MenuActivitymain.class, intent).setup().get();
	}

	private MenuActivitymain add(Track track, String playlist) {
		MenuActivitymain menu = open(track, false, null, false);
		if (playlist != null) {
			((EditText) menu.findViewById(R.id.playlistName)).setText(playlist);
		}
		menu.findViewById(R.id.addToPlaylist).performClick();
		return menu;
	}

	private int count(String selection, String... args) {
		Cursor c = resolver.query(MyProvider.FAVORITE_URI, null, selection, args, null);
		int count = c.getCount();
		c.close();
		return count;
	}

	@Test
	public void addsToPlaylistsOnceEach() {
		MenuActivitymain menu = add(track("1"), null);
		assertEquals("Video 1", ((TextView) menu.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, menu.findViewById(R.id.removeFromPlaylist).getVisibility());
		assertTrue(menu.isFinishing());
		add(track("1"), null);
		add(track("2"), "Favorites");
		add(track("1"), "Trips");

		Cursor playlists = resolver.query(MyProvider.PLAYLIST_URI, null, null, null, "_id");
		assertEquals(2, playlists.getCount());
		playlists.close();
		assertEquals(2, count("playlist_name = ?", "Favorites"));
		assertEquals(1, count("playlist_name = ? AND track_id = ?", "Trips", "1"));

		Cursor favorites = resolver.query(MyProvider.FAVORITE_URI, null, "playlist_name = ?",
				new String[] { "Favorites" }, "position_playlist");
		favorites.moveToLast();
		Track stored = MySql.initTrack(favorites);
		assertEquals("2", stored.getId());
		assertEquals("/sdcard/Movies/v2.mp4", stored.getPath());
		assertTrue(stored.isVideo());
		favorites.close();
	}

	@Test
	public void emptyNameAddsNothingAndSaysSo() {
		MenuActivitymain menu = add(track("1"), "  ");
		assertEquals(0, count(null));
		assertEquals("Enter a playlist name", ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());
	}

	@Test
	public void removesFromOnePlaylistAndFromLastViewed() {
		add(track("1"), "Favorites");
		add(track("1"), "Trips");
		MenuActivitymain menu = open(track("1"), true, "Trips", false);
		assertEquals(View.GONE, menu.findViewById(R.id.addToPlaylist).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.removeFromLastView).getVisibility());
		menu.findViewById(R.id.removeFromPlaylist).performClick();
		assertTrue(menu.isFinishing());
		assertEquals(0, count("playlist_name = ?", "Trips"));
		assertEquals(1, count("playlist_name = ?", "Favorites"));

		ContentValues lastView = new ContentValues();
		lastView.put("track_id", "1");
		resolver.insert(MyProvider.LAST_VIEW_URI, lastView);
		open(track("1"), false, null, true).findViewById(R.id.removeFromLastView).performClick();
		Cursor c = resolver.query(MyProvider.LAST_VIEW_URI, null, null, null, null);
		assertEquals(0, c.getCount());
		c.close();
	}

	@Test
	public void playStartsThePlayer() {
		MenuActivitymain menu = open(track("1"), false, null, false);
		menu.findViewById(R.id.play).performClick();
		assertTrue(menu.isFinishing());
		assertEquals(VideoPlayerActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}
}
