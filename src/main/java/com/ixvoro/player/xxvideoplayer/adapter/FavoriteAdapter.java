/*
 * Shows favorite-playlist rows from a cursor, in a list or grid layout chosen once at construction
 * from BaseActivity.sLayout. Each bound row gets its duration, an optional published date and a
 * thumbnail loaded from the stream path. Its menu button carries the row's cursor position as a
 * tag. A tap on that button moves the adapter's cursor to that position, builds a Track from it
 * and opens MenuActivitymain flagged as a favorite, with the playlist name.
 */
package com.ixvoro.player.xxvideoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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

public class FavoriteAdapter extends SimpleCursorAdapter implements View.OnClickListener {

	private int row;
	private Context ctx;
	private LayoutInflater mInflater;
	private MyImageUtil mMyImageUtil;
	/**
	 * Forwarded to the menu screen so it knows which playlist the track belongs to.
	 */
	private String mPlaylistName;

	public FavoriteAdapter(FragmentActivity  context, int row, Cursor c, String[] uiBindFrom, int[] uiBindTo, String playlistName) {
		super(context, row, c, uiBindFrom, uiBindTo, 0);
		this.row = row;
		this.mPlaylistName = playlistName;
		ctx = context;
		mInflater = LayoutInflater.from(context);
		mMyImageUtil = MyApp.getInstance().getMyImageUtil();
		// Any nonzero sLayout selects the grid; it is read only here, so a later change takes
		// effect only in a new adapter.
		isGrid = (BaseActivity.sLayout == 0)?false:true; 
		// super was given the original layout id, but newView inflates from this field, so grid
		// mode swaps the row layout.
		if(isGrid) this.row = R.layout.row_video_grid;
	}
	
	private boolean isGrid = false;
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// With a null parent, layout params declared on the row layout's root are not applied.
		View view = mInflater.inflate(row, null);
		return view;
	}

	public void bindView(View row, Context context, Cursor cursor) {
		// super binds the from/to columns first; the remaining views are then set by hand below.
		super.bindView(row, context, cursor);

		ImageView menuToggleButton = (ImageView) row.findViewById(R.id.menuButton);
		TextView time = (TextView) row.findViewById(R.id.time);
		TextView publishedAt = (TextView) row.findViewById(R.id.titlePublishedAt);

		String trackPath = cursor.getString(cursor.getColumnIndex("stream"));	

		String duration = cursor.getString(cursor.getColumnIndex("track_duration"));

		String publishedDate = cursor.getString(cursor.getColumnIndex("publishedAt"));

		// The tag records which cursor row this view shows and is rewritten on every bind, so
		// recycled views point at their new row.
		menuToggleButton.setTag(Integer.valueOf(cursor.getPosition()));
		menuToggleButton.setOnClickListener(this);
								

		time.setVisibility(View.VISIBLE);

		time.setText(duration);


		ImageView image = (ImageView) row.findViewById(R.id.thumbnail);
		// Clearing first keeps a recycled row from showing the previous row's thumbnail while the
		// new one loads.
		image.setImageBitmap(null);
		mMyImageUtil.loadImageLocalVideo(trackPath, image);


		// The published-date view may be absent from the chosen layout, so it is set only when
		// found.
		if(publishedAt != null) publishedAt.setText(publishedDate);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.menuButton:
			Integer position = (Integer) v.getTag();
			// This is the same cursor used for binding; it is repositioned before the track is
			// read from it.
			Cursor cursor = getCursor();
			cursor.moveToPosition(position);
			Track track = MySql.initTrack(cursor);
			ctx.startActivity(new Intent(ctx, MenuActivitymain.class)
			.putExtra("EXTRA_TRACK", track)
			.putExtra("EXTRA_IS_FAVORITE", true)
			.putExtra("EXTRA_PLAYLIST_NAME", mPlaylistName));

			break;
		}
		
	}
}
