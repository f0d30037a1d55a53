/*
 * Maps between Track and two row shapes. table_favorite rows are read by initTrack and written by
 * trackValues under the same column names; video library rows in VIDEO_COLUMNS are read by
 * initVideoTrack. Other classes query the library with VIDEO_COLUMNS and VIDEO_ORDER so that
 * initVideoTrack can read their rows. SqlLoader chains initVideoTrack into trackValues to give
 * library videos the favorite columns.
 */
package com.ixvoro.player.xxvideoplayer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ixvoro.player.xxvideoplayer.model.Track;
import com.ixvoro.player.xxvideoplayer.utils.MyUtils;

/**
 * Turns rows of the app's database and of the device's video library into Tracks and back.
 */
public class MySql {

	/** The video library's columns that initVideoTrack reads. */
	public static final String[] VIDEO_COLUMNS = { MediaStore.Video.Media._ID,
			MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
			MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED,
			MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME };

	/** Videos are listed, and follow each other in the player, by title. */
	public static final String VIDEO_ORDER = MediaStore.Video.Media.TITLE;

	/** A Track from the row the cursor is on, which has the columns of table_favorite. */
	public static Track initTrack(Cursor cursor) {
		Track track = new Track();
		// Columns are looked up by name, so the row may come from any query whose projection holds
		// these names, such as the MatrixCursor built in SqlLoader.initLastViews.
		track.setId(cursor.getString(cursor.getColumnIndex("track_id")));
		track.setTitle(cursor.getString(cursor.getColumnIndex("track_name")));
		track.setPath(cursor.getString(cursor.getColumnIndex("stream")));
		track.setType(cursor.getString(cursor.getColumnIndex("type")));
		track.setThumbnailURL(cursor.getString(cursor.getColumnIndex("artwork")));
		track.setDuration(cursor.getString(cursor.getColumnIndex("track_duration")));
		track.setPublishedAt(cursor.getString(cursor.getColumnIndex("publishedAt")));
		track.setChannelId(cursor.getString(cursor.getColumnIndex("channel_id")));
		track.setChannelTitle(cursor.getString(cursor.getColumnIndex("channel_title")));
		return track;
	}

	/** The columns of table_favorite that initTrack reads, for the track. */
	public static ContentValues trackValues(Track track) {
		// The keys match the names initTrack reads, so writing with trackValues and reading back
		// with initTrack gives a Track with the same fields.
		ContentValues values = new ContentValues();
		values.put("track_id", track.getId());
		values.put("track_name", track.getTitle());
		values.put("stream", track.getPath());
		values.put("type", track.getType());
		values.put("artwork", track.getThumbnailURL());
		values.put("track_duration", track.getDuration());
		values.put("publishedAt", track.getPublishedAt());
		values.put("channel_id", track.getChannelId());
		values.put("channel_title", track.getChannelTitle());
		return values;
	}

	/** A Track from the row the cursor is on, which has the VIDEO_COLUMNS of the video library. */
	public static Track initVideoTrack(Cursor cursor) {
		// _ID is column 0 of VIDEO_COLUMNS, and other code reads it by that position to compare
		// with Track.getId.
		String id           = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
		String trackName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
		String trackPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
		// Fixed type for tracks taken from the device library.
		String type = "media";
		// Both numbers become text below because Track holds only strings. Integer division turns
		// a duration of 125400 ms into 125 seconds, dropping the 400 ms.
		long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
		long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
		// The MediaStore bucket is the video's folder; its id and name become the track's
		// channel.
		String catId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
		String catTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

		// The thumbnail URL is never set here, so library tracks carry a null artwork value
		// through trackValues.
		Track track = new Track();
		track.setId(id);
		track.setChannelTitle(catTitle);
		track.setChannelId(catId);
		// Same milliseconds-to-seconds conversion as the row's duration text.
		track.setDuration(MyUtils.secondsToString(duration/1000));
		track.setPath(trackPath);
		track.setType(type);
		track.setPublishedAt(MyUtils.convertDateToString(date));
		track.setTitle(trackName);
		return track;
	}
}
