/*
 * Checks under Robolectric that the app's onCreate copies stored preferences into BaseActivity's
 * static fields. It also checks that the launcher opens on the MainCategories fragment with the
 * screen kept on, and that its settings item sends the user to SettingsActivity. The preferences
 * must be committed before onCreate is run again, because the fields are expected to change only
 * once that call runs.
 */
package com.ixvoro.player.xxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.ixvoro.player.xxvideoplayer.app.MyApp;
import com.ixvoro.player.xxvideoplayer.app.SettingsActivity;
import com.ixvoro.player.xxvideoplayer.fragment.MainCategories;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mediastore.MediaStoreStub;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void appReadsSettingsAndLauncherOpensOnFoldersPage() {
		MediaStoreStub.install();
		MyApp app = (MyApp) RuntimeEnvironment.getApplication();
		// Defaults before any preference is stored: built-in viewer on, layout 0.
		assertTrue(BaseActivity.isBuiltInVideoViewer);
		assertEquals(0, BaseActivity.sLayout);

		// The layout is stored as the string "1" but asserted as the int 1. commit writes
		// synchronously, so the values are in place when onCreate runs.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("layout", "1")
				.putBoolean("main_video_viewer", false).putBoolean("sleep_mode_off", true).commit();
		app.onCreate();
		assertEquals(1, BaseActivity.sLayout);
		assertFalse(BaseActivity.isBuiltInVideoViewer);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container)
				instanceof MainCategories);
		// With sleep_mode_off set to true, the window is expected to carry FLAG_KEEP_SCREEN_ON.
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		shadowOf(activity).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
