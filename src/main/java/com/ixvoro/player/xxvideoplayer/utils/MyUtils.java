/*
 * Holds small app-wide helpers. They read and write int settings in the default shared
 * preferences, restart the app, and start playback of a track. Playback can also record the track
 * in the last-viewed table through the content provider. The rest turns second counts into
 * duration and date texts. Every method is static and keeps no state of its own; playVideo reads
 * the static BaseActivity.isBuiltInVideoViewer flag each time it is called.
 */
package com.ixvoro.player.xxvideoplayer.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.ixvoro.player.xxvideoplayer.BaseActivity;
import com.ixvoro.player.xxvideoplayer.VideoPlayerActivity;
import com.ixvoro.player.xxvideoplayer.db.MyProvider;
import com.ixvoro.player.xxvideoplayer.model.Track;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class MyUtils {

	/** An int of the app-wide settings. */
	public static int getGlobalPrefInt(Context ctx, String key, int defValue) {
		// Goes through the application context, so any activity or service context reads the same
		// default preferences that getPrefInt would read.
		return getPrefInt(ctx.getApplicationContext(), key, defValue);
	}

	public static int getPrefInt(Context ctx, String key, int defValue) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, defValue);
	}

	public static void putPrefInt(Context ctx, String key, int value) {
		// apply() writes to disk in the background, but a getPrefInt call made straight afterwards
		// already sees the new value in memory.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, value).apply();
	}

	/**
	 * Starts the app anew from its launcher screen, closing every screen it had, and ends the old
	 * process so that every setting is read again.
	 */
	public static void restartApplication(Context ctx) {
		Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// FLAG_ACTIVITY_CLEAR_TASK only works together with NEW_TASK; together they drop every
		// screen the app had before the launcher screen opens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		ctx.startActivity(intent);
		// The process is killed only after startActivity has been sent, so static fields such as
		// the BaseActivity flags start fresh in the new process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Plays the track in the app's player screen, or in another app when the built-in viewer is
	 * off. With saveLastView the track goes to the top of the last viewed tracks, once.
	 */
	public static void playVideo(Activity activity, Track track, boolean saveLastView) {
		if (saveLastView) {
			// Deleting before inserting keeps one row per track. The new row takes the highest row
			// id, so playing tracks 1, 2 and then 1 leaves track 1 newest and track 2 after it.
			activity.getContentResolver().delete(MyProvider.LAST_VIEW_URI, "track_id = ?",
					new String[] { track.getId() });
			ContentValues values = new ContentValues();
			values.put("track_id", track.getId());
			activity.getContentResolver().insert(MyProvider.LAST_VIEW_URI, values);
		}
		// The flag is read at every call, so changing the setting takes effect without a restart.
		if (BaseActivity.isBuiltInVideoViewer) {
			activity.startActivity(new Intent(activity, VideoPlayerActivity.class)
					.putExtra("EXTRA_TRACK", track));
		} else {
			// Only this branch parses the id as a number; a track id that is not numeric throws
			// NumberFormatException here.
			Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					Long.parseLong(track.getId()));
			activity.startActivity(new Intent(Intent.ACTION_VIEW)
					.setDataAndType(uri, "video/*")
					.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
		}
	}

	/** 125 gives "2:05", 3725 gives "1:02:05". */
	public static String secondsToString(long seconds) {
		long hours = seconds / 3600;
		// For 3725 seconds: 3725 / 3600 gives 1 hour, 3725 % 3600 = 125 and 125 / 60 gives 2
		// minutes, and 3725 % 60 gives 5 seconds.
		long minutes = seconds % 3600 / 60;
		long secs = seconds % 60;
		if (hours > 0) {
			// Locale.US keeps ASCII digits whatever the device language is.
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
		}
		// Under an hour the minutes are not padded, so 0 gives "0:00" and 125 gives "2:05".
		return String.format(Locale.US, "%d:%02d", minutes, secs);
	}

	/** The date of a time in seconds since the epoch, in the default locale's medium style. */
	public static String convertDateToString(long seconds) {
		// Seconds become milliseconds for Date. The result depends on the default time zone as
		// well as the locale.
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(seconds * 1000));
	}
}
