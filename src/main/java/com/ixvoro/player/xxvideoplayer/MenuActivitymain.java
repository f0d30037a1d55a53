/*
 * Shows the actions for the track passed as EXTRA_TRACK and carries out the one chosen. The extras
 * decide which buttons show: a favorite track offers removal from EXTRA_PLAYLIST_NAME in place of
 * the name field and add button, and the last viewed page adds removal from history. Every click,
 * play included, ends in finish(), except an empty playlist name, which returns early so the user
 * can type one.
 */
package com.ixvoro.player.xxvideoplayer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvoro.player.xxvideoplayer.db.MyProvider;
import com.ixvoro.player.xxvideoplayer.db.MySql;
import com.ixvoro.player.xxvideoplayer.model.Track;
import com.ixvoro.player.xxvideoplayer.utils.MyUtils;

/**
 * The menu of one track: play it, add it to a playlist or remove it from one, or remove it from
 * the last viewed tracks. Each action closes the menu.
 */
public class MenuActivitymain extends BaseActivity implements View.OnClickListener {

	private Track mTrack;
	private String mPlaylistName;
	private EditText mPlaylistNameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);

		mTrack = getIntent().getParcelableExtra("EXTRA_TRACK");
		mPlaylistName = getIntent().getStringExtra("EXTRA_PLAYLIST_NAME");
		// Both flags default to false, so a caller that sends neither gets only play and add to
		// playlist.
		boolean isFavorite = getIntent().getBooleanExtra("EXTRA_IS_FAVORITE", false);
		boolean fromLastView = getIntent().getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);

		((TextView) findViewById(R.id.title)).setText(mTrack.getTitle());
		mPlaylistNameEdit = (EditText) findViewById(R.id.playlistName);
		mPlaylistNameEdit.setVisibility(isFavorite ? View.GONE : View.VISIBLE);
		findViewById(R.id.addToPlaylist).setVisibility(isFavorite ? View.GONE : View.VISIBLE);
		findViewById(R.id.removeFromPlaylist).setVisibility(isFavorite ? View.VISIBLE : View.GONE);
		findViewById(R.id.removeFromLastView).setVisibility(fromLastView ? View.VISIBLE : View.GONE);

		findViewById(R.id.play).setOnClickListener(this);
		findViewById(R.id.addToPlaylist).setOnClickListener(this);
		findViewById(R.id.removeFromPlaylist).setOnClickListener(this);
		findViewById(R.id.removeFromLastView).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play:
			MyUtils.playVideo(this, mTrack, true);
			break;
		case R.id.addToPlaylist:
			String name = mPlaylistNameEdit.getText().toString().trim();
			// The name is trimmed first, so one made only of spaces counts as empty; the return
			// skips finish() and keeps the menu open.
			if (name.isEmpty()) {
				Toast.makeText(this, R.string.empty_playlist_name, Toast.LENGTH_SHORT).show();
				return;
			}
			addToPlaylist(name);
			break;
		case R.id.removeFromPlaylist:
			// A single favorite URI deletes by track_id, within the selection given.
			getContentResolver().delete(Uri.withAppendedPath(MyProvider.FAVORITE_URI, mTrack.getId()),
					"playlist_name = ?", new String[] { mPlaylistName });
			break;
		case R.id.removeFromLastView:
			getContentResolver().delete(MyProvider.LAST_VIEW_URI, "track_id = ?",
					new String[] { mTrack.getId() });
			break;
		}
		finish();
	}

	/** Adds the track at the end of the playlist, which is made when new; a track stands once. */
	private void addToPlaylist(String name) {
		ContentResolver resolver = getContentResolver();
		// playlist_name is UNIQUE, so this adds nothing when the playlist is there.
		ContentValues playlist = new ContentValues();
		playlist.put("playlist_name", name);
		resolver.insert(MyProvider.PLAYLIST_URI, playlist);

		// Reads every row of the playlist to learn both whether the track is already in it and
		// which position is next free.
		Cursor rows = resolver.query(MyProvider.FAVORITE_URI,
				new String[] { "track_id", "position_playlist" }, "playlist_name = ?",
				new String[] { name }, null);
		int position = 0;
		while (rows.moveToNext()) {
			// A match means the track is already in this playlist, so nothing is inserted.
			if (mTrack.getId().equals(rows.getString(0))) {
				rows.close();
				return;
			}
			// The position is one past the highest seen, not the row count, so gaps left by
			// removals cause no clash: positions 0, 1 and 4 give 5.
			position = Math.max(position, rows.getInt(1) + 1);
		}
		rows.close();

		// trackValues fills the columns that initTrack reads, so this row can later be turned back
		// into the same Track.
		ContentValues values = MySql.trackValues(mTrack);
		values.put("playlist_name", name);
		values.put("position_playlist", position);
		resolver.insert(MyProvider.FAVORITE_URI, values);
	}
}
