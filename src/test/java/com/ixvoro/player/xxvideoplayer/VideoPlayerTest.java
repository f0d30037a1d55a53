/*
 * Drives playback through MyUtils.playVideo and replays the intent it starts to build
 * VideoPlayerActivity. It then checks the video path, the last-viewed row, the kept volume, what
 * happens when a video ends, and the hand-off to another viewer. Videos are inserted into
 * MediaStoreStub first, so the ids and folders the app sees come from the stub's rows. Each test
 * starts from a MainActivity whose own started intents have been cleared.
 */
package com.ixvoro.player.xxvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.ixvoro.player.xxvideoplayer.app.MyApp;
import com.ixvoro.player.xxvideoplayer.db.MyProvider;
import com.ixvoro.player.xxvideoplayer.model.Track;
import com.ixvoro.player.xxvideoplayer.utils.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import mediastore.MediaStoreStub;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

	/**
	 * The shadow records started intents instead of launching them. getNextStartedActivity hands
	 * them out oldest first and gives null once none is left.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
	private Activity activity;

	@Before
	public void setUp() {
		MediaStoreStub.install();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		app.clearNextStartedActivities();
	}

	/**
	 * Inserts the row into the stub and builds a Track for it. The Track's id is the stub's row id
	 * and its path matches the row's _data, so lookups by id or by folder find it.
	 */
	private Track video(String title, String folder) {
		Track track = new Track();
		track.setId(String.valueOf(MediaStoreStub.addVideo(title,
				"/sdcard/" + folder + "/" + title + ".mp4", 1000, 0)));
		track.setTitle(title);
		track.setPath("/sdcard/" + folder + "/" + title + ".mp4");
		track.setType("media");
		track.setChannelTitle(folder);
		return track;
	}

	private VideoPlayerActivity play(Track track) {
		MyUtils.playVideo(activity, track, true);
		Intent intent = app.getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
		// Building from the recorded intent gives the player the extras that playVideo packed, as
		// a real launch would.
		return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
	}

	@Test
	public void playsFileAndRecordsItAsLastViewed() {
		Track track = video("b", "Holiday");
		VideoPlayerActivity player = play(track);
		VideoView view = (VideoView) player.findViewById(R.id.videoView);
		assertEquals("/sdcard/Holiday/b.mp4", shadowOf(view).getVideoPath());

		Cursor c = MyProviderTest.query(MyProvider.LAST_VIEW_URI);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(track.getId(), c.getString(c.getColumnIndex("track_id")));
		c.close();
	}

	@Test
	public void volumeBarIsKept() {
		SeekBar volume = (SeekBar) play(video("a", "Holiday")).findViewById(R.id.volume);
		// A fresh player's volume bar starts at 100; after it is set to 30, the app's stored
		// volume and the next player's bar are both expected to read 30.
		assertEquals(100, volume.getProgress());
		volume.setProgress(30);
		assertEquals(30, MyApp.getInstance().getPlayerVolumeVideo());
		assertEquals(30, ((SeekBar) play(video("b", "Holiday")).findViewById(R.id.volume)).getProgress());
	}

	@Test
	public void endPlaysNextOfFolderByTitleOrCloses() {
		// Inserted in the order c, x, a. The next video after a is c even though a was added
		// later, so the folder is followed by title, and x in Camera is skipped. c is last in
		// Holiday, so its end only finishes the player.
		Track c = video("c", "Holiday");
		video("x", "Camera");
		Track a = video("a", "Holiday");

		VideoPlayerActivity player = play(a);
		// Calls the completion listener the player registered, as happens at the end of playback.
		shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnCompletionListener()
				.onCompletion(null);
		assertTrue(player.isFinishing());
		Track next = app.getNextStartedActivity().getParcelableExtra("EXTRA_TRACK");
		assertEquals(c.getPath(), next.getPath());

		player = play(c);
		shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnCompletionListener()
				.onCompletion(null);
		assertTrue(player.isFinishing());
		assertNull(app.getNextStartedActivity());

		// The field is static, so it stays false for every player started after this line.
		BaseActivity.isSwitchNextVideo = false;
		player = play(a);
		shadowOf((VideoView) player.findViewById(R.id.videoView)).getOnCompletionListener()
				.onCompletion(null);
		assertTrue(player.isFinishing());
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void otherViewerWhenBuiltInIsOff() {
		BaseActivity.isBuiltInVideoViewer = false;
		MyUtils.playVideo(activity, video("a", "Holiday"), false);
		Intent intent = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("video/*", intent.getType());
		// Playing in another viewer writes no last-viewed row.
		assertEquals(0, MyProviderTest.query(MyProvider.LAST_VIEW_URI).getCount());
	}
}
