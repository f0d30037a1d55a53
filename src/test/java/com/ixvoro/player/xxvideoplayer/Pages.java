/*
 * Gives the screen tests shared helpers. They build a Track, open the track menu with given
 * extras, add a track to a playlist through that menu, and read one column from a list adapter
 * whose items are cursors. A test changes app data only through the real screens, and then reads
 * back what a page shows.
 */
package com.ixvoro.player.xxvideoplayer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.ixvoro.player.xxvideoplayer.model.Track;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the tests give the app's screens and read off them. */
final class Pages {

	static Track track(String id, String title) {
		Track track = new Track();
		track.setId(id);
		track.setTitle(title);
		// The path is built from the title, so "Video 2" gives "/sdcard/Movies/Video 2.mp4", with
		// the space kept.
		track.setPath("/sdcard/Movies/" + title + ".mp4");
		track.setType("media");
		track.setChannelTitle("Movies");
		return track;
	}

	static MenuActivitymain menu(Track track, boolean isFavorite, String playlist, boolean lastView) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivitymain.class)
				.putExtra("EXTRA_TRACK", track).putExtra("EXTRA_IS_FAVORITE", isFavorite)
				.putExtra("EXTRA_PLAYLIST_NAME", playlist).putExtra("EXTRA_FROM_LAST_VIEW", lastView);
		// setup() runs the activity up to resumed, so its views can be clicked at once.
		return Robolectric.buildActivity(MenuActivitymain.class, intent).setup().get();
	}

	/** Adds the track with the track menu, to the default playlist when playlist is null. */
	static MenuActivitymain add(Track track, String playlist) {
		// Opening as a non-favorite with no playlist keeps the add button visible.
		MenuActivitymain menu = menu(track, false, null, false);
		if (playlist != null) {
			((EditText) menu.findViewById(R.id.playlistName)).setText(playlist);
		}
		menu.findViewById(R.id.addToPlaylist).performClick();
		return menu;
	}

	/** A column of the adapter's rows, in order. */
	static List<String> column(ListAdapter adapter, String column) {
		List<String> values = new ArrayList<>();
		// A null adapter gives an empty list, so polling works before the page has built its list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Each item must be a cursor moved to row i; any other adapter makes this cast throw.
			Cursor c = (Cursor) adapter.getItem(i);
			values.add(c.getString(c.getColumnIndex(column)));
		}
		return values;
	}

	/** A column of the rows the page's list shows, in order. */
	static List<String> shown(Activity activity, String column) {
		AbsListView list = (AbsListView) activity.findViewById(R.id.grid);
		// A page without the grid reads as no rows instead of throwing.
		return column(list == null ? null : list.getAdapter(), column);
	}
}
