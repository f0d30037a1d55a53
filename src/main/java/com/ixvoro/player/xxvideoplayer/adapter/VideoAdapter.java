/*
 * Lists videos from a media-store cursor, in a list or grid layout fixed at construction from
 * BaseActivity.sLayout. bindView sets the title, the formatted duration and date added, and a
 * thumbnail loaded from the file path. It also tags the menu button with the row position. onClick
 * moves the cursor to that position, builds a Track with MySql.initVideoTrack and opens
 * MenuActivitymain with the track, marked as not a favorite.
 */
package com.ixvoro.player.xxvideoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixvoro.player.xxvideoplayer.BaseActivity;
import com.ixvoro.player.xxvideoplayer.MenuActivitymain;
import com.ixvoro.player.xxvideoplayer.R;
import com.ixvoro.player.xxvideoplayer.app.MyApp;
import com.ixvoro.player.xxvideoplayer.db.MySql;
import com.ixvoro.player.xxvideoplayer.model.Track;
import com.ixvoro.player.xxvideoplayer.utils.MyImageUtil;
import com.ixvoro.player.xxvideoplayer.utils.MyUtils;

public class VideoAdapter extends SimpleCursorAdapter implements View.OnClickListener {

	private int row;
	private FragmentActivity ctx;
	protected LayoutInflater mInflater;
	
	private MyImageUtil mMyImageUtil;

	public VideoAdapter(FragmentActivity context, int row, Cursor c, String[] uiBindFrom, int[] uiBindTo) {
		super(context, row, c, uiBindFrom, uiBindTo, 0);
		this.row = row;
		// Any nonzero sLayout selects the grid layout, replacing the row id super was given;
		// newView inflates from this field.
		isGrid = (BaseActivity.sLayout == 0)?false:true; 
		if(isGrid) this.row = R.layout.row_video_grid;
		ctx = context;
		mInflater = LayoutInflater.from(context);
		mMyImageUtil = MyApp.getInstance().getMyImageUtil();
	}
	
	private boolean isGrid = false;
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Inflating with a null parent means the row layout's root layout params are not applied.
		View view = mInflater.inflate(row, null);
		return view;
	}

	@Override
	public void bindView(View row, Context context, Cursor cursor) {
		// super binds the from/to columns; the views below are then filled by hand from
		// media-store columns.
		super.bindView(row, context, cursor);

		ImageView menuToggleButton = (ImageView) row.findViewById(R.id.menuButton);
		TextView title = (TextView) row.findViewById(R.id.title);
		TextView publishedAt = (TextView) row.findViewById(R.id.titlePublishedAt);
		TextView timeText = (TextView) row.findViewById(R.id.time);

		String trackName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
		String trackPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

		// The duration text below divides by 1000 with integer division, so 125900 ms becomes 125
		// seconds before formatting.
		Long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
		// MediaStore's DATE_ADDED counts seconds since the epoch and is passed unchanged to
		// convertDateToString.
		long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

		title.setText(trackName);

		// The tag holds this row's cursor position for onClick and is rewritten whenever a
		// recycled view is bound again.
		menuToggleButton.setTag(Integer.valueOf(cursor.getPosition()));
		menuToggleButton.setOnClickListener(this);

		// duration is stored in milliseconds
		timeText.setText("Duratation: " + MyUtils.secondsToString(duration/1000));
		
		// The published-date view may be missing from the chosen layout, so it is filled only when
		// present.
		if(publishedAt != null) {
			publishedAt.setText("Date: " + MyUtils.convertDateToString(date));
		}

		ImageView image = (ImageView) row.findViewById(R.id.thumbnail);

		mMyImageUtil.loadImageLocalVideo(trackPath, image);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.menuButton:
			Integer position = (Integer) v.getTag();
			Cursor cursor = getCursor();
			// Repositions the adapter's own cursor, the one used for binding, to the tapped row.
			cursor.moveToPosition(position);

			// This cursor carries media-store columns, so the track is built with initVideoTrack;
			// the favorite and last-view adapters use initTrack.
			Track track = MySql.initVideoTrack(cursor);

			ctx.startActivity(new Intent(ctx, MenuActivitymain.class)
			.putExtra("EXTRA_TRACK", track)
			.putExtra("EXTRA_IS_FAVORITE", false));
			break;
		}

	}
}
