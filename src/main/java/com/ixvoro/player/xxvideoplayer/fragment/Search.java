/*
 * Offers library videos as suggestions while the user types, and plays the one picked. The
 * AutoCompleteTextView filters through the adapter's FilterQueryProvider, which queries for titles
 * containing the typed text and returns rows in VIDEO_COLUMNS. A picked row therefore becomes a
 * Track through MySql.initVideoTrack.
 */
package com.ixvoro.player.xxvideoplayer.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;

import com.ixvoro.player.xxvideoplayer.R;
import com.ixvoro.player.xxvideoplayer.adapter.SearchCursorAdapter;
import com.ixvoro.player.xxvideoplayer.db.MySql;
import com.ixvoro.player.xxvideoplayer.utils.MyUtils;

/**
 * The search page: typing in the search field offers the videos whose title holds the text, in
 * any case; choosing one plays it.
 */
public class Search extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_search, container, false);

		SearchCursorAdapter adapter = new SearchCursorAdapter(getActivity(), null,
				new String[] { MediaStore.Video.Media.TITLE }, new int[] { R.id.title });
		// A chosen video puts its title into the field.
		adapter.setStringConversionColumn(1);
		adapter.setFilterQueryProvider(new FilterQueryProvider() {
			// Called off the main thread during filtering, and the cursor it returns replaces the
			// adapter's. Typed text "cat" becomes the pattern %cat%, which matches a title such as
			// "Concatenate".
			@Override
			public Cursor runQuery(CharSequence constraint) {
				// SQLite's LIKE ignores the case of ASCII letters.
				return getActivity().getContentResolver().query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MySql.VIDEO_COLUMNS,
						MediaStore.Video.Media.TITLE + " LIKE ?", new String[] { "%" + constraint + "%" },
						MySql.VIDEO_ORDER);
			}
		});

		AutoCompleteTextView search = (AutoCompleteTextView) rootView.findViewById(R.id.search);
		search.setAdapter(adapter);
		search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is the adapter's cursor, moved to the picked row.
				Cursor c = (Cursor) parent.getItemAtPosition(position);
				MyUtils.playVideo(getActivity(), MySql.initVideoTrack(c), true);
			}
		});

		return rootView;
	}
}
