/*
 * Binds cursor rows into a drag-sortable list, each row showing a track name and a thumbnail
 * loaded from its stream path. Alongside the cursor it keeps a list of row ids in display order.
 * The constructor fills that list once from the cursor, and each drop applies the same move to it
 * after the parent adapter's drop. Callers read the current order through getDragModel.
 */
package com.ixvoro.player.xxvideoplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoro.player.xxvideoplayer.R;
import com.ixvoro.player.xxvideoplayer.app.MyApp;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.ixvoro.player.xxvideoplayer.utils.MyImageUtil;

import java.util.LinkedList;

public class DragListAdapter extends SimpleDragSortCursorAdapter {
	
	private static final String TAG = "DragListAdapter";
	private Context ctx;
	protected LayoutInflater mInflater;
	private int mLayoutId;

	private MyImageUtil mMyImageUtil;

	public DragListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		ctx = context;

		mInflater = LayoutInflater.from(context);
		mLayoutId = layout;

		mMyImageUtil = MyApp.getInstance().getMyImageUtil();

		// Walks every row so the id list starts in cursor order; an empty cursor leaves it empty.
		// The cursor must be non-null and have an "_id" column.
		if(c.moveToFirst()){
			do{
				dragModels.add(c.getString(c.getColumnIndex("_id")));
			}while(c.moveToNext());
		}
	}

	/**
	 * Field initializers run before the constructor body, so the list already exists when the
	 * constructor adds to it. getDragModel hands out this live list, not a copy.
	 */
	final LinkedList<String> dragModels = new LinkedList<String>();
	public LinkedList<String> getDragModel() {
		return dragModels;
	}


	@Override
	public void drop(int from, int to) {
		super.drop(from, to);
		Log.i("drop old", dragModels.toString());
		// Remove then insert: ids [a,b,c,d] with drop(0,2) become [b,c,d], then [b,c,a,d], so a
		// lands at index 2. An index outside the list throws.
		String dm = dragModels.remove(from);		
		dragModels.add(to, dm);
		Log.i("drop new", dragModels.toString());
	}
	

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Recycled rows reuse the holder kept in their tag, so the child views are looked up only
		// once per row view.
		if (null == row) {
			row = mInflater.inflate(mLayoutId, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.title =  (TextView) row.findViewById(R.id.title);
			viewHolder.image = (ImageView) row.findViewById(R.id.image);
			row.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) row.getTag();
		}
		Cursor cur = (Cursor) getItem(position);

		// Concatenating with "" turns a null column value into the text "null" instead of passing
		// null on; the stream path below is handled the same way.
		String trackName = ""+cur.getString(cur.getColumnIndex("track_name"));
		String stream = cur.getString(cur.getColumnIndex("stream"));

		viewHolder.title.setText(trackName);

		mMyImageUtil.loadImageLocalVideo(""+stream, viewHolder.image);

		return row;
	}

	private static class ViewHolder {
		private TextView title;
		private ImageView image;
	}

}
