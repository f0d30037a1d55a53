/*
 * Tests the playlists page of the main activity. Its spinner lists the playlist names, and its
 * list shows the chosen playlist's tracks. A tap plays a track, and the track menu gets the
 * favorite flag and the playlist name, so removing a track drops it from the page. The page opens
 * empty when there are no playlists. An order set on the drag screen is saved and followed by the
 * page. Playlists are filled through the real track menu, and every read waits on the page's
 * loader with Start.idleUntil.
 */
package com.ixvoro.player.xxvideoplayer;

import static com.ixvoro.player.xxvideoplayer.Pages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.Spinner;

import com.ixvoro.player.xxvideoplayer.adapter.DragListAdapter;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import mediastore.Start;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	/**
	 * Opens the page and waits until it shows the given number of rows, since the loader fills it
	 * later.
	 */
	private MainActivity openPlaylists(int rows) throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.action_playlists);
		Start.idleUntil(() -> shown(activity, "track_name").size() == rows);
		return activity;
	}

	@Test
	public void pageShowsChosenPlaylistPlaysAndDropsRemovedTrack() throws InterruptedException {
		add(track("1", "Beach"), "Favorites");
		add(track("2", "Cake"), "Favorites");
		add(track("3", "Trail"), "Trips");
		// The first playlist, Favorites, is shown first with two tracks.
		MainActivity activity = openPlaylists(2);
		assertEquals(Arrays.asList("Beach", "Cake"), shown(activity, "track_name"));

		Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
		// Playlists sort in the order they were made, so Trips is at position 1.
		assertEquals("Trips", spinner.getItemAtPosition(1));
		spinner.setSelection(1);
		Start.idleUntil(() -> shown(activity, "track_name").equals(Arrays.asList("Trail")));
		assertEquals(Arrays.asList("Trail"), shown(activity, "track_name"));
		// The page made again takes over its loader rather than adding one.
		StringWriter loaders = new StringWriter();
		activity.getLoaderManager().dump("", null, new PrintWriter(loaders), null);
		// Splitting with -1 keeps trailing empty parts, so the part count minus one is exactly how
		// often "table_favorite" appears in the dump.
		assertEquals(1, loaders.toString().split("table_favorite", -1).length - 1);

		AbsListView list = (AbsListView) activity.findViewById(R.id.grid);
		app.clearNextStartedActivities();
		// Tapping the one row starts the built-in player.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(VideoPlayerActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

		list.getChildAt(0).findViewById(R.id.menuButton).performClick();
		Intent intent = app.getNextStartedActivity();
		// The page opens the menu as a favorite of the chosen playlist, so the remove button
		// deletes from Trips.
		assertTrue(intent.getBooleanExtra("EXTRA_IS_FAVORITE", false));
		assertEquals("Trips", intent.getStringExtra("EXTRA_PLAYLIST_NAME"));
		Robolectric.buildActivity(MenuActivitymain.class, intent).setup().get()
				.findViewById(R.id.removeFromPlaylist).performClick();
		// The page reloads after the delete and shows no rows.
		Start.idleUntil(() -> shown(activity, "track_name").isEmpty());
		assertTrue(shown(activity, "track_name").isEmpty());
	}

	@Test
	public void pageOpensWithNoPlaylists() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.action_playlists);
		Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
		// The page replaces its spinner view, so the wait is for a new spinner that has an
		// adapter.
		Start.idleUntil(() -> activity.findViewById(R.id.spinner) != spinner
				&& ((Spinner) activity.findViewById(R.id.spinner)).getAdapter() != null);
		assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner)).getCount());
		assertTrue(shown(activity, "track_name").isEmpty());
	}

	@Test
	public void reorderIsSavedAsShownAndPlaylistsPageFollowsIt() throws InterruptedException {
		add(track("1", "Beach"), "Favorites");
		add(track("2", "Cake"), "Favorites");
		add(track("3", "Trail"), "Favorites");
		MainActivity activity = openPlaylists(3);

		shadowOf(activity).clickMenuItem(R.id.action_reorder);
		Intent intent = app.getNextStartedActivity();
		assertEquals(DragListActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<DragListActivity> reorder = Robolectric.buildActivity(DragListActivity.class, intent).setup();
		DragSortListView list = (DragSortListView) reorder.get().findViewById(R.id.dragList);
		DragListAdapter adapter = (DragListAdapter) list.getInputAdapter();
		// The two drops turn Beach, Cake, Trail into Cake, Trail, Beach and then into Cake, Beach,
		// Trail.
		adapter.drop(0, 2);
		adapter.drop(2, 1);
		List<String> order = column(adapter, "track_name");
		assertEquals(Arrays.asList("Cake", "Beach", "Trail"), order);

		reorder.get().finish();
		// The order is saved as the drag screen goes through pause, stop and destroy; the page
		// then reloads in that order.
		reorder.pause().stop().destroy();
		Start.idleUntil(() -> shown(activity, "track_name").equals(order));
		assertEquals(order, shown(activity, "track_name"));
	}
}
