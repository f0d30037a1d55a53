/*
 * Shows the tracks of one playlist, named in the fragment arguments, in a grid backed by the
 * favorites provider. createInstance stores the playlist id and name as arguments, and onCreate
 * reads them back. onCreateView finds the grid and calls initList, which attaches a
 * FavoriteAdapter with no cursor and restarts the loader. getCursorLoader then queries the rows
 * for that playlist name, and the inherited onLoadFinished swaps them into the adapter. Tapping a
 * row rebuilds a Track from the cursor and plays it only when it is a video.
 */
package com.ixvoro.player.xxvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ixvoro.player.xxvideoplayer.R;
import com.ixvoro.player.xxvideoplayer.adapter.FavoriteAdapter;
import com.ixvoro.player.xxvideoplayer.db.MyProvider;
import com.ixvoro.player.xxvideoplayer.db.MySql;
import com.ixvoro.player.xxvideoplayer.model.Track;
import com.ixvoro.player.xxvideoplayer.utils.MyUtils;

import java.util.ArrayList;

public class Favorite extends DBFragment {

	/**
	 * Static, and hides DBFragment's instance LOADER_ID; every Favorite instance shares this one
	 * id.
	 */
	protected static int LOADER_ID = "Favorite".hashCode();
	
	/**
	 * This grid hides DBFragment.grid; only this field is assigned here, so the base class field
	 * stays null for Favorite.
	 */
	protected AbsListView grid;

	private String mPlaylistName;
	private String mPlaylistId;

	/**
	 * Putting the values in arguments lets the framework restore them when it recreates the
	 * fragment, which plain fields would not survive.
	 */
	public static Favorite createInstance(String playlistId, String playlistName) {
		
		Favorite frag = new Favorite();
		Bundle b = new Bundle();
		b.putString("EXTRA_PLAYLIST_ID", playlistId);
		b.putString("EXTRA_PLAYLIST_NAME", playlistName);
		frag.setArguments(b);
		
		return frag;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null when the fragment is built with the bare constructor; both playlist
		// fields then stay null.
		Bundle arg = getArguments();
		if (arg != null) {
			mPlaylistId = arg.getString("EXTRA_PLAYLIST_ID");
			mPlaylistName = arg.getString("EXTRA_PLAYLIST_NAME");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(getLayout(), container, false);

		grid = (AbsListView) rootView.findViewById(R.id.grid);
		initList();
		
		return rootView;
	}
	
	/**
	 * Walks the cursor from first row to last, looking each column up by name into a new Track, so
	 * a cursor with three rows yields three tracks in row order. A null or empty cursor gives an
	 * empty list.
	 */
	protected ArrayList<Track> initTracks(Cursor cursor) {
		ArrayList<Track> list = new ArrayList<Track>();
		
        if (cursor != null) {

            if (cursor.moveToFirst()) {

                do {

                    Track track = new Track();

                    String trackId = cursor.getString(cursor.getColumnIndex("track_id"));
                    String trackName = cursor.getString(cursor.getColumnIndex("track_name"));
                    String stream = cursor.getString(cursor.getColumnIndex("stream"));
                    String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
                    String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
                    String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));

                    track.setId(trackId);
                    track.setTitle(trackName);
                    track.setPath(stream);
                    track.setType(type);
                    track.setThumbnailURL(artwork);
                    track.setDuration(duration);
                    track.setPublishedAt(publishedAt);

                    list.add(track);

				} while (cursor.moveToNext());
			}
		}

		// The cursor is closed even when it had no rows, so callers must not use it after this
		// returns.
		if (cursor != null) {
			cursor.close();
		}
		
		return list;
	}

	/**
	 * initialize list
	 */
	protected void initList() {
		
		// Only track_name is bound automatically, to R.id.title; any other row content is left to
		// FavoriteAdapter.
		String[] uiBindFrom = { "track_name" };
		int[] uiBindTo = { R.id.title };

		// The adapter starts without a cursor; rows arrive later through onLoadFinished.
		adapter = new FavoriteAdapter(getActivity(), R.layout.row_video, null, uiBindFrom, uiBindTo, mPlaylistName);
		grid.setAdapter(adapter);

		// Every view restarts the one loader under getLoaderId's id, so the loader of an earlier
		// view is dropped rather than kept beside it.
		getActivity().getLoaderManager().restartLoader(getLoaderId(), null, this);
		
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// On a cursor adapter, getItemAtPosition returns the cursor moved to the tapped
				// row, which MySql.initTrack then reads.
				Cursor c = (Cursor) parent.getItemAtPosition(position);
				Track track = MySql.initTrack(c);
                // Tapping a track that is not a video does nothing.
                if (track.isVideo()) {
                	MyUtils.playVideo(getActivity(), track, true);
                }
			}
		});

	}
	
	/**
	 * Returns the loader id, the same on every call.
	 */
	protected int getLoaderId() {
		return LOADER_ID;
	}
	
	@Override
	protected Loader<Cursor> getCursorLoader(int loaderId, Bundle args) {

		// Rows are matched by playlist name, not by mPlaylistId, and come back in ascending
		// position_playlist order.
		String where = "playlist_name = ?";
		String[] selArg = new String[] { mPlaylistName };

		return new CursorLoader(getActivity(), MyProvider.FAVORITE_URI, null, where, selArg, "position_playlist");
	}
}
