/*
 * Hosts the app's pages as fragments in R.id.container. The folders page is added once, on first
 * creation. Menu items swap in the playlists, last viewed or search page, and each swap is pushed
 * on the back stack so that back returns to the previous page. Settings open as a separate
 * activity.
 */
package com.ixvoro.player.xxvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.ixvoro.player.xxvideoplayer.app.SettingsActivity;
import com.ixvoro.player.xxvideoplayer.fragment.LastView;
import com.ixvoro.player.xxvideoplayer.fragment.MainCategories;
import com.ixvoro.player.xxvideoplayer.fragment.Playlists;
import com.ixvoro.player.xxvideoplayer.fragment.Search;

/**
 * The launcher screen: it opens on the folders page, and its menu leads to the other pages.
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// On recreation the fragment manager restores the page that was shown, so adding
		// MainCategories again would put a second copy in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new MainCategories())
					.commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_playlists:
			showPage(new Playlists());
			return true;
		case R.id.action_last_view:
			showPage(new LastView());
			return true;
		case R.id.action_search:
			showPage(new Search());
			return true;
		case R.id.action_settings:
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		// Returning true above marks an item as handled; any other item falls through to the base
		// class.
		return super.onOptionsItemSelected(item);
	}

	/** Shows a page in place of the current one; back returns to it. */
	private void showPage(Fragment page) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.container, page)
				.addToBackStack(null)
				.commit();
	}
}
