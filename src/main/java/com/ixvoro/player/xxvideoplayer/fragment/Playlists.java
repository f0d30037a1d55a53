/*
 * Shows a spinner of playlists from PLAYLIST_URI and, in the subPage area below it, a Favorite
 * page for the chosen one. A loader in the activity's LoaderManager fills the spinner and keeps
 * the ids in mIds, parallel to the names. Choosing an entry takes the id at the same index and
 * swaps the sub page. The loader is destroyed with the view, and the reorder menu item opens
 * DragListActivity for the chosen name.
 */
package com.ixvoro.player.xxvideoplayer.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.ixvoro.player.xxvideoplayer.DragListActivity;
import com.ixvoro.player.xxvideoplayer.R;
import com.ixvoro.player.xxvideoplayer.adapter.SpinnerAdapter;
import com.ixvoro.player.xxvideoplayer.db.MyProvider;

import java.util.Arrays;

/**
 * The playlists page: a spinner of the playlists and, under it, the chosen playlist's videos. Its
 * menu reorders the chosen playlist.
 */
public class Playlists extends BaseFragment {

	/**
	 * The id comes from a fixed string, so every instance finds, and destroys, the same loader.
	 */
	private final static int LOADER_ID = "Playlists".hashCode();

	private Spinner mSpinner;
	/**
	 * Parallel to the spinner's names: index i holds the _id of entry i. It starts empty so it is
	 * never null before the first load.
	 */
	private String[] mIds = new String[0];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu and onOptionsItemSelected below are not called for
		// this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);

		mSpinner = (Spinner) rootView.findViewById(R.id.spinner);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				changeSubPage(Favorite.createInstance(mIds[position],
						(String) parent.getItemAtPosition(position)));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		getActivity().getLoaderManager().initLoader(LOADER_ID, null, loaderCallback);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The loader reloads on every change of the playlists, which this page no longer shows.
		getActivity().getLoaderManager().destroyLoader(LOADER_ID);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.playlists, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// getSelectedItem is null while there are no playlists, so the item then falls through.
		if (item.getItemId() == R.id.action_reorder && mSpinner.getSelectedItem() != null) {
			startActivity(new Intent(getActivity(), DragListActivity.class)
					.putExtra("EXTRA_PLAYLIST_NAME", (String) mSpinner.getSelectedItem()));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private LoaderManager.LoaderCallbacks<Cursor> loaderCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			// Ordered by _id, so the spinner order stays the same across reloads.
			return new CursorLoader(getActivity(), MyProvider.PLAYLIST_URI, null, null, null, "_id");
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			// Read before the adapter is replaced, because setAdapter loses the old selection.
			String selected = (String) mSpinner.getSelectedItem();
			String[] names = new String[cursor.getCount()];
			mIds = new String[cursor.getCount()];
			// moveToPosition returns false once i reaches the count, which ends the loop; an empty
			// cursor gives empty arrays.
			for (int i = 0; cursor.moveToPosition(i); i++) {
				names[i] = cursor.getString(cursor.getColumnIndex("playlist_name"));
				mIds[i] = cursor.getString(cursor.getColumnIndex("_id"));
			}
			SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), names, SpinnerAdapter.PageType.FAVORITE);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			mSpinner.setAdapter(adapter);
			// A reload keeps the playlist that was chosen. With no playlists there is none to choose.
			if (names.length > 0) {
				// indexOf gives -1 when the chosen playlist is gone or none was chosen, and
				// Math.max turns that into the first entry: names [a, b] with selected c pick
				// index 0.
				mSpinner.setSelection(Math.max(0, Arrays.asList(names).indexOf(selected)));
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}
	};
}
