/*
 * Fills a spinner with album names loaded from the database. Each selection switches the sub-page
 * to a MediaByCategory page for that name and saves the chosen position in preferences.
 * onCreateView starts the loader and forces a load. When the set of names arrives, initSpinner
 * builds the entries behind a leading "all" item, installs the listener and restores the saved
 * position.
 */
package com.ixvoro.player.xxvideoplayer.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.ixvoro.player.xxvideoplayer.R;
import com.ixvoro.player.xxvideoplayer.adapter.SpinnerAdapter;
import com.ixvoro.player.xxvideoplayer.loader.SqlLoader;
import com.ixvoro.player.xxvideoplayer.utils.MyUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class MainCategories extends BaseFragment {

	/**
	 * Preference key holding the index of the last selected spinner entry.
	 */
	private static final String SPINNER_POSITION_CATEGORIES = "SPINNER_POSITION_CATEGORIES";

	private Spinner mSpinner;

	private final static int LOADER_INIT_ID = "MainCategories".hashCode();

	private HashSet<String> listAlbums = new HashSet<>();

	private ArrayAdapter<String> mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);

		mSpinner = (Spinner) rootView.findViewById(R.id.spinner);
		// initLoader reuses a loader already registered under this id in the activity's
		// LoaderManager; forceLoad then makes it query again, so every new view reloads the
		// albums.
		getActivity().getLoaderManager().initLoader(LOADER_INIT_ID, savedInstanceState, loaderCallback).forceLoad();

		return rootView;
	}

	private void initSpinner(HashSet<String> albums) {
		// The localized "all" label is always entry 0, and selecting it passes that label itself
		// to MediaByCategory.newInstance. The albums follow in HashSet order, which is not fixed,
		// so a saved index may point at a different album after a reload.
		ArrayList<String> data = new ArrayList<>();
		data.add(getString(R.string.all));
		for (String str : albums) {
			data.add(str);
		}
		mAdapter = new SpinnerAdapter(getActivity(), data.toArray(new String[0]), SpinnerAdapter.PageType.FOLDERS);
		mAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(mAdapter);
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String albumName = (String) parent.getItemAtPosition(position);
				changeSubPage(MediaByCategory.newInstance(albumName));
				MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_CATEGORIES, position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// A saved index past the end, such as 5 when only 3 entries exist, falls back to 0; the
		// selection is reported to the listener above, which opens the page.
		int selectionPos = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_CATEGORIES, 0);
		if (selectionPos < mAdapter.getCount()) {
			mSpinner.setSelection(selectionPos);
		} else {
			mSpinner.setSelection(0);
		}
	}

	private LoaderManager.LoaderCallbacks<HashSet<String>> loaderCallback = new LoaderManager.LoaderCallbacks<HashSet<String>>() {

		@Override
		public void onLoaderReset(Loader<HashSet<String>> loader) {
		}

		@Override
		public void onLoadFinished(Loader<HashSet<String>> loader, HashSet<String> albums) {
			// A null result, or one that comes after the page has left its activity, leaves the
			// spinner as it was.
			if (albums != null && getActivity() != null) {
				listAlbums = albums;
				initSpinner(albums);
			}
		}

		@Override
		public Loader<HashSet<String>> onCreateLoader(int id, Bundle args) {
			// The loader is built with the application context, not the activity.
			return SqlLoader.initVideosAlbums(getActivity().getApplicationContext());
		}
	};

}
