/*
 * Shows the settings screen as a PreferenceFragment built from R.xml.settings. Each listener
 * copies the new value into the matching BaseActivity static, so screens that are already open see
 * the change without rereading preferences. Changes to layout, sleep mode or portrait mode also
 * raise a flag, and onDestroy reads that flag to restart the app. The screen also offers share and
 * rate entries that hand off to other apps.
 */
package com.ixvoro.player.xxvideoplayer.app;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixvoro.player.xxvideoplayer.BaseActivity;
import com.ixvoro.player.xxvideoplayer.R;
import com.ixvoro.player.xxvideoplayer.utils.MyUtils;

public class SettingsActivity extends PreferenceActivity {

	/**
	 * Static, so it survives the activity being recreated on rotation. The fragment's listeners
	 * write it, and onDestroy reads it.
	 */
	private static boolean isRestartApp = false;

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void onCreate(Bundle savedInstanceState) {

		// The action bar is styled before super.onCreate. If the platform title view is not found,
		// findViewById returns null and setTextColor throws. The catch swallows that, so the
		// background stays light but the title keeps its default color.
		ActionBar actionBar = getActionBar();
		if(actionBar != null) {
			try {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowTitleEnabled(true);
				int titleId = getResources().getIdentifier("action_bar_title",
						"id", "android");
				TextView abTitle = (TextView) findViewById(titleId);
				actionBar.setBackgroundDrawable(new ColorDrawable(0xfff2f2f2));
				abTitle.setTextColor(0xff000000);
			} catch (Exception e) {}
		}

		super.onCreate(savedInstanceState);

		// This runs on every onCreate, including after rotation, and puts a new fragment into the
		// content view each time.
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment())
				.commit();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (isRestartApp && !isChangingConfigurations()) {
			// Restarts once the screen closes, not when a rotation makes it again, so the layout,
			// sleep mode and portrait mode changes that set the flag take effect.
			MyUtils.restartApplication(this);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		// Up only finishes this screen. Every other item goes to the default handling.
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}


	public static class SettingsFragment extends PreferenceFragment {

		protected static final String TAG = "MySettings";

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			addPreferencesFromResource(R.xml.settings);

			// The stored layout value is used as an index into entries_layout. For example, a
			// stored "1" shows entries_layout[1] as the summary, so the values must be decimal
			// indexes within the array.
			final String[] entries_layout = getResources().getStringArray(R.array.entries_layout);
			final ListPreference layout = (ListPreference) findPreference("layout");
			layout.setSummary(
					entries_layout[Integer.valueOf(layout.getValue())]);
			layout.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange(Preference preference,
												  Object newValue) {
					// newValue arrives as the chosen entry value string, for example "2", which
					// becomes layout index 2.
					Integer val = Integer.valueOf(newValue.toString());
					isRestartApp = true;
					BaseActivity.sLayout = val;
					layout.setSummary(entries_layout[val]);
					// Returning true lets the preference save the value, which MyApp reads under
					// "layout" at the next start.
					return true;
				}
			});

			CheckBoxPreference sleep_mode = (CheckBoxPreference) findPreference("sleep_mode_off");
			sleep_mode
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						public boolean onPreferenceChange(Preference preference,
														  Object newValue) {
							Boolean result = (Boolean) newValue;
							// The flag is set only when the value actually differs from the
							// current static, so a change event that keeps the same value does not
							// force a restart.
							if (BaseActivity.isSleepMode != result)
								isRestartApp = true;
							BaseActivity.isSleepMode = result;
							return true;
						}
					});

			CheckBoxPreference switch_to_next_video = (CheckBoxPreference) findPreference("switch_to_next_video");
			switch_to_next_video
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						public boolean onPreferenceChange(Preference preference,
														  Object newValue) {
							Boolean result = (Boolean) newValue;
							// Takes effect without a restart, so it does not touch isRestartApp.
							BaseActivity.isSwitchNextVideo = result;
							return true;
						}
					});

			CheckBoxPreference portrait_mode = (CheckBoxPreference) findPreference("portrait_mode_off");
			portrait_mode
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						public boolean onPreferenceChange(Preference preference,
														  Object newValue) {
							Boolean result = (Boolean) newValue;
							// Same rule as sleep mode: a restart is requested only on a real
							// change.
							if (BaseActivity.isPortraitMode != result)
								isRestartApp = true;
							BaseActivity.isPortraitMode = result;
							return true;
						}
					});

			CheckBoxPreference main_video_viewer = (CheckBoxPreference) findPreference("main_video_viewer");
			main_video_viewer
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						public boolean onPreferenceChange(Preference preference,
														  Object newValue) {
							Boolean result = (Boolean) newValue;
							// Only the static changes; no restart is requested.
							BaseActivity.isBuiltInVideoViewer = result;
							return true;
						}
					});

			Spannable summary = new SpannableString(
					getString(R.string.settings_video_viewer_summary));
			// Colors the whole summary text white, from index 0 to its length.
			summary.setSpan(new ForegroundColorSpan(0xffffffff), 0,
					summary.length(), 0);
			main_video_viewer.setSummary(summary);

			Preference share_app = findPreference("share_app");
			share_app.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Shares this package's store page link as plain text through a chooser, with
					// the subject taken from the share summary string.
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					share.putExtra(Intent.EXTRA_SUBJECT,
							getString(R.string.settings_share_app_summary));
					share.putExtra(
							Intent.EXTRA_TEXT,
							"https://market.android.com/details?id="
									+ getActivity().getPackageName());
					startActivity(Intent.createChooser(share,
							getString(R.string.settings_share_app)));
					// Returns false after launching the chooser, which reports the click as not
					// handled.
					return false;
				}
			});

			Preference rate_app = findPreference("rate_app");
			rate_app.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Opens this package's store page through ACTION_VIEW, built from
					// getPackageName.
					String url = "https://market.android.com/details?id="
							+ getActivity().getPackageName();
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(i);
					return false;
				}
			});

		}

	}
}
