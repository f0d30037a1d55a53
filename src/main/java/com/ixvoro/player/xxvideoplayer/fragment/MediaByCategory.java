/*
 * Shows the library videos of the folder named by the EXTRA_ALBUM_NAME argument, or of all folders
 * when that name equals the "All" string. newInstance packs the name into arguments so it survives
 * recreation, and getCursorLoader filters by BUCKET_DISPLAY_NAME. Rows keep VIDEO_COLUMNS, so a
 * tapped row becomes a Track through MySql.initVideoTrack and is played.
 */
package com.ixvoro.player.xxvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.ixvoro.player.xxvideoplayer.R;
import com.ixvoro.player.xxvideoplayer.adapter.VideoAdapter;
import com.ixvoro.player.xxvideoplayer.db.MySql;
import com.ixvoro.player.xxvideoplayer.utils.MyUtils;

/**
 * The videos of one folder of the device, or of all of them, by title.
 */
public class MediaByCategory extends DBFragment {

	private String mAlbumName;

	public static MediaByCategory newInstance(String albumName) {
		MediaByCategory frag = new MediaByCategory();
		Bundle b = new Bundle();
		b.putString("EXTRA_ALBUM_NAME", albumName);
		frag.setArguments(b);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Read before the loader starts, since getCursorLoader filters by it.
		mAlbumName = getArguments().getString("EXTRA_ALBUM_NAME");
		View rootView = inflater.inflate(getLayout(), container, false);

		grid = (AbsListView) rootView.findViewById(R.id.grid);
		adapter = new VideoAdapter(getActivity(), R.layout.row_video, null,
				new String[] { MediaStore.Video.Media.TITLE }, new int[] { R.id.title });
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Cursor c = (Cursor) parent.getItemAtPosition(position);
				MyUtils.playVideo(getActivity(), MySql.initVideoTrack(c), true);
			}
		});
		getActivity().getLoaderManager().restartLoader(LOADER_ID, null, this);

		return rootView;
	}

	@Override
	protected Loader<Cursor> getCursorLoader(int loaderId, Bundle args) {
		// The first spinner entry, "All", stands for every folder.
		if (getString(R.string.all).equals(mAlbumName)) {
			return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					MySql.VIDEO_COLUMNS, null, null, MySql.VIDEO_ORDER);
		}
		// The folder name is a bound argument, so names with quotes need no escaping. Folders that
		// share a display name show together.
		return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				MySql.VIDEO_COLUMNS, MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " = ?",
				new String[] { mAlbumName }, MySql.VIDEO_ORDER);
	}
}
