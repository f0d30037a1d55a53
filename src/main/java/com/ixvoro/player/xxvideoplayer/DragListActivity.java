/*
 * Lets the user reorder one playlist's rows by dragging, then writes the new order back. onCreate
 * queries the playlist's favorite rows sorted by position_playlist and hands that cursor to a
 * DragListAdapter inside a DragSortListView. onPause saves only when the screen is finishing: it
 * walks the adapter's drag model and renumbers every row from 0. onDestroy closes the cursor the
 * adapter holds.
 */
package com.ixvoro.player.xxvideoplayer;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.ixvoro.player.xxvideoplayer.adapter.DragListAdapter;
import com.ixvoro.player.xxvideoplayer.db.MyProvider;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Reorders the playlist EXTRA_PLAYLIST_NAME: a row dragged by its image moves, and the order shown
 * is saved to position_playlist when the screen closes.
 */
public class DragListActivity extends BaseActivity {

	private DragListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drag_list);
		String playlistName = getIntent().getStringExtra("EXTRA_PLAYLIST_NAME");
		setTitle(playlistName);

		Cursor cursor = getContentResolver().query(MyProvider.FAVORITE_URI, null,
				"playlist_name = ?", new String[] { playlistName }, "position_playlist");
		mAdapter = new DragListAdapter(this, R.layout.row_drag, cursor,
				new String[] { "track_name" }, new int[] { R.id.title }, 0);
		((DragSortListView) findViewById(R.id.dragList)).setAdapter(mAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			// The ids come in the order shown, so ids [7, 3, 9] get positions 0, 1 and 2.
			int position = 0;
			for (String id : mAdapter.getDragModel()) {
				ContentValues values = new ContentValues();
				values.put("position_playlist", position++);
				getContentResolver().update(MyProvider.FAVORITE_URI, values, "_id = ?", new String[] { id });
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAdapter.getCursor().close();
	}
}
