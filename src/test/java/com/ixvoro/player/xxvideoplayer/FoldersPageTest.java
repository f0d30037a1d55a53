/*
 * Checks the main page on three stub videos that sit in two folders. The folder spinner lists
 * "All" and then each folder, filters the grid, and keeps its choice for the next launch. Each row
 * shows title, duration and date. A tap plays the video in the built-in player, and the menu
 * button opens the track menu with the full track. Every test waits on the page's background
 * loading through Start.idleUntil before it reads the list.
 */
package com.ixvoro.player.xxvideoplayer;

import static com.ixvoro.player.xxvideoplayer.Pages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvoro.player.xxvideoplayer.model.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import mediastore.MediaStoreStub;
import mediastore.Start;

@RunWith(RobolectricTestRunner.class)
public class FoldersPageTest {

	@Before
	public void addVideos() {
		// The stub is installed again before each test, so every test starts with exactly these
		// three videos.
		MediaStoreStub.install();
		// Durations are in milliseconds: 3725000 shows as 1:02:05 and 125000 as 2:05.
		MediaStoreStub.addVideo("Trail", "/sdcard/Movies/Holiday/trail.mp4", 3725000, 1765800000);
		MediaStoreStub.addVideo("Beach", "/sdcard/Movies/Holiday/beach.mp4", 125000, 1765800000);
		MediaStoreStub.addVideo("Cake", "/sdcard/DCIM/Camera/cake.mp4", 42000, 1765800000);
	}

	private MainActivity launch() throws InterruptedException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The grid fills after the activity is set up, so the test polls until at least one row
		// exists.
		Start.idleUntil(() -> list(activity) != null && list(activity).getCount() > 0);
		return activity;
	}

	private static AbsListView list(MainActivity activity) {
		return (AbsListView) activity.findViewById(R.id.grid);
	}

	@Test
	public void spinnerChoosesFolderAndIsRemembered() throws InterruptedException {
		MainActivity activity = launch();
		Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
		assertEquals("All", spinner.getItemAtPosition(0));
		// Folders come in no fixed order, so the two names are compared as a set.
		assertEquals(new HashSet<>(Arrays.asList("Holiday", "Camera")), new HashSet<>(Arrays.asList(
				spinner.getItemAtPosition(1), spinner.getItemAtPosition(2))));
		// "All" lists every folder's videos, by title.
		assertEquals(Arrays.asList("Beach", "Cake", "Trail"), shown(activity, "title"));

		// Selects whichever spinner position holds "Holiday", since that position can be 1 or 2.
		int holiday = "Holiday".equals(spinner.getItemAtPosition(1)) ? 1 : 2;
		spinner.setSelection(holiday);
		Start.idleUntil(() -> shown(activity, "title").size() == 2);
		assertEquals(Arrays.asList("Beach", "Trail"), shown(activity, "title"));

		// A second activity must restore the spinner position and its filter by itself, which
		// proves the choice outlives the first activity.
		MainActivity again = launch();
		assertEquals(holiday, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
		assertEquals(Arrays.asList("Beach", "Trail"), shown(again, "title"));
	}

	@Test
	public void rowShowsVideoPlaysOnTapAndOpensTrackMenu() throws InterruptedException {
		MainActivity activity = launch();
		AbsListView list = list(activity);
		assertEquals("Beach", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText());
		// The folders page puts its own label before the formatted duration; 125000 ms gives 2:05.
		assertEquals("Duratation: 2:05",
				((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().toString());
		assertFalse(((TextView) list.getChildAt(0).findViewById(R.id.titlePublishedAt)).getText()
				.toString().isEmpty());

		// Built-in viewing is on by default, so the tap starts VideoPlayerActivity with the tapped
		// track.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		Intent played = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), played.getComponent().getClassName());
		assertEquals("/sdcard/Movies/Holiday/beach.mp4",
				((Track) played.getParcelableExtra("EXTRA_TRACK")).getPath());

		// Row 2 is Trail in title order. Its track reaches the menu with the duration already
		// formatted and the folder name as channel title.
		list.getChildAt(2).findViewById(R.id.menuButton).performClick();
		Intent menu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MenuActivitymain.class.getName(), menu.getComponent().getClassName());
		Track track = menu.getParcelableExtra("EXTRA_TRACK");
		assertEquals("Trail", track.getTitle());
		assertEquals("1:02:05", track.getDuration());
		assertEquals("Holiday", track.getChannelTitle());
		// The default of true makes this check prove that the page sent false.
		assertFalse(menu.getBooleanExtra("EXTRA_IS_FAVORITE", true));
	}
}
