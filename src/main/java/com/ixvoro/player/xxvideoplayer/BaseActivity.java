/*
 * Applies shared display settings to each screen as it is created, reading the static fields below
 * in onCreate. A changed setting reaches only screens created afterwards, because each screen
 * reads the fields once.
 */
package com.ixvoro.player.xxvideoplayer;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

/**
 * Base of every screen of the app. The settings are kept in static fields: MyApp reads them at
 * start and SettingsActivity changes them.
 */
public class BaseActivity extends FragmentActivity {

	public static boolean isBuiltInVideoViewer = true;
	public static boolean isSwitchNextVideo = true;
	public static boolean isPortraitMode = false;
	public static boolean isSleepMode = false;
	public static int sSortOrder = 0;
	/** 0 shows lists, any other value grids. */
	public static int sLayout = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isPortraitMode) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Keeping the screen on is a window flag, so it holds only while this screen's window is
		// shown.
		if (isSleepMode) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
}
