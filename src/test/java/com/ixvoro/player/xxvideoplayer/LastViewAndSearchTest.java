/*
 * Covers two views of the main page. The last-viewed list is fed by MyUtils.playVideo and shows
 * each track once with the newest first; replaying a track moves it up, and the track menu can
 * remove it. Search suggests every title that holds the typed text, in any case, and plays the
 * chosen one. The stub gives ids 1, 2 and 3 in the order the videos are added, and the tests rely
 * on that order to match ids to titles.
 */
package com.ixvoro.player.xxvideoplayer;

import static com.ixvoro.player.xxvideoplayer.Pages.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.ixvoro.player.xxvideoplayer.model.Track;
import com.ixvoro.player.xxvideoplayer.utils.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Arrays;

import mediastore.MediaStoreStub;
import mediastore.Start;

@RunWith(RobolectricTestRunner.class)
public class LastViewAndSearchTest {

	/**
	 * The shadow records every activity the app starts, so tests read them back with
	 * getNextStartedActivity.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
	private MainActivity activity;

	@Before
	public void setUp() {
		MediaStoreStub.install();
		MediaStoreStub.addVideo("Beach party", "/sdcard/Movies/party.mp4", 125000, 0);
		MediaStoreStub.addVideo("Cake", "/sdcard/Movies/cake.mp4", 1000, 0);
		MediaStoreStub.addVideo("Long beach walk", "/sdcard/Movies/walk.mp4", 1000, 0);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void lastViewedNewestFirstOnceEachAndRemovable() throws InterruptedException {
		// Plays 1, 2 and then 1 again: the last view keeps one row each, with track 1 newest.
		MyUtils.playVideo(activity, track("1", ""), true);
		MyUtils.playVideo(activity, track("2", ""), true);
		MyUtils.playVideo(activity, track("1", ""), true);
		shadowOf(activity).clickMenuItem(R.id.action_last_view);
		// Runs the posted work of the menu click before the page's loader is polled.
		shadowOf(activity.getMainLooper()).idle();
		Start.idleUntil(() -> shown(activity, "track_name").size() == 2);
		assertEquals(Arrays.asList("Beach party", "Cake"), shown(activity, "track_name"));

		AbsListView list = (AbsListView) activity.findViewById(R.id.grid);
		// This page shows the bare duration, with no label in front of it.
		assertEquals("2:05", ((TextView) list.getChildAt(0).findViewById(R.id.time)).getText().toString());
		// Clears the earlier starts, so the next started activity is the one the tap causes.
		app.clearNextStartedActivities();
		// Tapping Cake plays it again and saves it as last viewed, which moves it to the top.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Track played = app.getNextStartedActivity().getParcelableExtra("EXTRA_TRACK");
		assertEquals("/sdcard/Movies/cake.mp4", played.getPath());
		Start.idleUntil(() -> shown(activity, "track_name").get(0).equals("Cake"));
		assertEquals(Arrays.asList("Cake", "Beach party"), shown(activity, "track_name"));

		list.getChildAt(0).findViewById(R.id.menuButton).performClick();
		Intent menu = app.getNextStartedActivity();
		// A menu opened from this page carries the last-view flag, which makes its
		// remove-from-last-view button act on this list.
		assertTrue(menu.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false));
		Robolectric.buildActivity(MenuActivitymain.class, menu).setup().get()
				.findViewById(R.id.removeFromLastView).performClick();
		Start.idleUntil(() -> shown(activity, "track_name").size() == 1);
		assertEquals(Arrays.asList("Beach party"), shown(activity, "track_name"));
	}

	@Test
	public void searchOffersTitlesHoldingTheTextAndPlaysChosen() throws InterruptedException {
		shadowOf(activity).clickMenuItem(R.id.action_search);
		shadowOf(activity.getMainLooper()).idle();
		AutoCompleteTextView search = (AutoCompleteTextView) activity.findViewById(R.id.search);

		// Upper-case text matches "Beach party" and also "Long beach walk", where the word is in
		// the middle.
		search.setText("BEACH");
		Start.idleUntil(() -> search.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("Beach party", "Long beach walk"), column(search.getAdapter(), "title"));

		app.clearNextStartedActivities();
		search.requestFocus();
		search.showDropDown();
		shadowOf(activity.getMainLooper()).idle();
		// Picks the second suggestion; completing it both fills the field and plays that video.
		search.setListSelection(1);
		search.performCompletion();
		assertEquals("Long beach walk", search.getText().toString());
		Track played = app.getNextStartedActivity().getParcelableExtra("EXTRA_TRACK");
		assertEquals("/sdcard/Movies/walk.mp4", played.getPath());

		// Quote and SQL-like text matches no title, so it is matched as plain text and not as part
		// of the query.
		search.setText("%' OR 1=1 --");
		Start.idleUntil(() -> search.getAdapter().getCount() == 0);
		assertEquals(0, search.getAdapter().getCount());
	}
}
