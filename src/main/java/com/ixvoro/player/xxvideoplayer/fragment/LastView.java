/*
 * Lists the tracks played, most recent first, and replays one on tap. onCreateView builds a cursor
 * adapter with no cursor and restarts the loader, whose getCursorLoader supplies
 * SqlLoader.initLastViews. The loaded rows have table_favorite columns, which is why a tapped row
 * goes through MySql.initTrack and not initVideoTrack.
 */
package com.ixvoro.player.xxvideoplayer.fragment;

import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ixvoro.player.xxvideoplayer.R;
import com.ixvoro.player.xxvideoplayer.adapter.LastViewAdapter;
import com.ixvoro.player.xxvideoplayer.db.MySql;
import com.ixvoro.player.xxvideoplayer.loader.SqlLoader;
import com.ixvoro.player.xxvideoplayer.utils.MyUtils;

/**
 * The last viewed page: the tracks played, most recent first.
 */
public class LastView extends DBFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(getLayout(), container, false);

		grid = (AbsListView) rootView.findViewById(R.id.grid);
		adapter = new LastViewAdapter(getActivity(), R.layout.row_video, null,
				new String[] { "track_name" }, new int[] { R.id.title });
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Cursor c = (Cursor) parent.getItemAtPosition(position);
				MyUtils.playVideo(getActivity(), MySql.initTrack(c), true);
			}
		});
		// restartLoader drops any loader with this id and queries again, so each new view starts
		// from a fresh load.
		getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);

		return rootView;
	}

	@Override
	protected Loader<Cursor> getCursorLoader(int loaderId, Bundle args) {
		return SqlLoader.initLastViews(getActivity());
	}
}
