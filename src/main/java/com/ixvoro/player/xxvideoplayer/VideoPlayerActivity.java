/*
 * Plays one video in a VideoView and keeps a volume setting stored in MyApp. The MediaPlayer is
 * reachable only once onPrepared hands it over: a volume change before then is stored, then
 * applied when preparation ends. On completion the screen either starts the next video of the same
 * folder through MyUtils.playVideo or just closes.
 */
package com.ixvoro.player.xxvideoplayer;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.ixvoro.player.xxvideoplayer.app.MyApp;
import com.ixvoro.player.xxvideoplayer.db.MySql;
import com.ixvoro.player.xxvideoplayer.model.Track;
import com.ixvoro.player.xxvideoplayer.utils.MyUtils;

/**
 * The app's own player screen for the video in EXTRA_TRACK, with a volume bar that the app keeps.
 */
public class VideoPlayerActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

	private Track mTrack;
	/**
	 * Null until onPrepared; applyVolume skips the player until then.
	 */
	private MediaPlayer mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		mTrack = getIntent().getParcelableExtra("EXTRA_TRACK");
		setTitle(mTrack.getTitle());

		SeekBar volume = (SeekBar) findViewById(R.id.volume);
		volume.setProgress(MyApp.getInstance().getPlayerVolumeVideo());
		volume.setOnSeekBarChangeListener(this);

		VideoView videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setVideoPath(mTrack.getPath());
		videoView.start();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mPlayer = mp;
		// Reapplies the stored volume, since the bar may have moved before the player existed.
		applyVolume(MyApp.getInstance().getPlayerVolumeVideo());
	}

	/** Goes on with the next video of the folder when the setting says so, else closes. */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Track next = BaseActivity.isSwitchNextVideo ? nextVideo() : null;
		if (next != null) {
			MyUtils.playVideo(this, next, true);
		}
		finish();
	}

	/** The video after this one in the folder's title order, or null after the last. */
	private Track nextVideo() {
		// Uses the same folder filter and title order as the folder page, so "next" matches the
		// list the user saw.
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				MySql.VIDEO_COLUMNS, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?",
				new String[] { mTrack.getChannelTitle() }, MySql.VIDEO_ORDER);
		Track next = null;
		while (cursor.moveToNext()) {
			// Column 0 is _ID, the first of VIDEO_COLUMNS. When the current video is last, the
			// second moveToNext fails and next stays null.
			if (mTrack.getId().equals(cursor.getString(0))) {
				if (cursor.moveToNext()) {
					next = MySql.initVideoTrack(cursor);
				}
				break;
			}
		}
		cursor.close();
		return next;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		MyApp.getInstance().setPlayerVolumeVideo(progress);
		applyVolume(progress);
	}

	private void applyVolume(int volume) {
		if (mPlayer != null) {
			// Progress is read as a percent: 50 becomes a gain of 0.5f on each channel, and 100
			// becomes full gain.
			mPlayer.setVolume(volume / 100f, volume / 100f);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
