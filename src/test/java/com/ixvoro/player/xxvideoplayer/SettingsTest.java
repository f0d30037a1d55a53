/*
 * Tests the settings screen item by item, using the preference positions in its list. Changing the
 * layout makes closing the screen restart the app with a cleared task and a killed process. The
 * new main page then uses a grid without the date view, keeps the screen on and stays in portrait.
 * Playback switches change static BaseActivity flags at once with no restart, and share and rate
 * send the store page. The static restart flag is reset before each test, since tests share one
 * process.
 */
package com.ixvoro.player.xxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Process;
import android.preference.PreferenceFragment;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.ixvoro.player.xxvideoplayer.app.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import mediastore.MediaStoreStub;
import mediastore.Start;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Positions of the preferences in the settings list, top to bottom.
	 */
	private static final int LAYOUT = 0, SLEEP = 1, PORTRAIT = 2, NEXT = 3, VIEWER = 4, SHARE = 5, RATE = 6;

	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
	private ActivityController<SettingsActivity> settings;

	@Before
	public void setUp() {
		// A new process has asked for no restart.
		ReflectionHelpers.setStaticField(SettingsActivity.class, "isRestartApp", false);
		MediaStoreStub.install();
		MediaStoreStub.addVideo("Beach", "/sdcard/Movies/beach.mp4", 1000, 0);
		settings = Robolectric.buildActivity(SettingsActivity.class).setup();
	}

	private PreferenceFragment fragment() {
		return (PreferenceFragment) settings.get().getFragmentManager().findFragmentById(android.R.id.content);
	}

	private void click(int position) {
		ListView list = (ListView) fragment().getView().findViewById(android.R.id.list);
		// Clicking by position needs no row view, so null is passed.
		list.performItemClick(null, position, 0);
	}

	/**
	 * Closing runs the lifecycle that may restart the app; the result is the started intent, or
	 * null when none was started.
	 */
	private Intent close() {
		settings.get().finish();
		settings.pause().stop().destroy();
		return app.getNextStartedActivity();
	}

	@Test
	public void layoutChangeRestartsIntoGridsOnKeptOnPortraitScreens() throws InterruptedException {
		assertEquals("List", fragment().findPreference("layout").getSummary());
		click(LAYOUT);
		AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 is the Grid choice.
		shadowOf(choices).clickOnItem(1);
		// The list preference posts the dismiss to a view that is not attached here.
		choices.dismiss();
		shadowOf(settings.get().getMainLooper()).idle();
		assertEquals("Grid", fragment().findPreference("layout").getSummary());
		// The sleep and portrait items are switches, and one click turns each of them on.
		click(SLEEP);
		click(PORTRAIT);

		// The layout changed, so closing starts the launcher screen anew.
		Intent restart = close();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Builds the new main page from the restart intent, as the relaunched app would.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		Start.idleUntil(() -> activity.findViewById(R.id.grid) != null
				&& ((AbsListView) activity.findViewById(R.id.grid)).getChildCount() > 0);
		GridView grid = (GridView) activity.findViewById(R.id.grid);
		// Grid rows have no published-date view.
		assertNull(grid.getChildAt(0).findViewById(R.id.titlePublishedAt));
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void playbackSettingsApplyWithoutRestartAndAppIsSharedAndRated() {
		click(NEXT);
		click(VIEWER);
		// One click each turns both playback switches off, and the static flags change before the
		// screen closes.
		assertFalse(BaseActivity.isSwitchNextVideo);
		assertFalse(BaseActivity.isBuiltInVideoViewer);

		click(SHARE);
		Intent chooser = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The share text and the rate link are the same store page.
		assertEquals("https://market.android.com/details?id=com.ixvoro.player.xxvideoplayer",
				share.getStringExtra(Intent.EXTRA_TEXT));
		click(RATE);
		Intent rate = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(share.getStringExtra(Intent.EXTRA_TEXT), rate.getDataString());

		// Only playback settings changed, so closing starts nothing and the process is not killed.
		assertNull(close());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}
}
