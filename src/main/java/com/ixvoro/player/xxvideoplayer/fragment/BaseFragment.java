/*
 * Gives the app's pages a layout chosen by the sLayout setting, and a way to swap the inner page
 * of a container page.
 */
package com.ixvoro.player.xxvideoplayer.fragment;

import android.support.v4.app.Fragment;

import com.ixvoro.player.xxvideoplayer.BaseActivity;
import com.ixvoro.player.xxvideoplayer.R;

/**
 * Base of the app's pages.
 */
public class BaseFragment extends Fragment {

	/** A list page, or a grid page when the layout setting says so; both hold an AbsListView grid. */
	protected int getLayout() {
		return BaseActivity.sLayout == 0 ? R.layout.fragment_list : R.layout.fragment_grid;
	}

	/** Shows the page in the subPage container of fragment_videos_and_categories. */
	protected void changeSubPage(Fragment fragment) {
		// There is no addToBackStack here, so back leaves the whole container page instead of
		// stepping through sub pages.
		getActivity().getSupportFragmentManager().beginTransaction()
				.replace(R.id.subPage, fragment)
				.commit();
	}
}
