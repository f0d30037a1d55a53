/*
 * Binds video search results from a media-store cursor to rows showing the title and a thumbnail
 * loaded from the file path. Main-list rows and spinner drop-down rows both go through one private
 * helper, so they look the same. The drop-down path inflates a fresh row on each call instead of
 * reusing the old one.
 */
package com.ixvoro.player.xxvideoplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.ixvoro.player.xxvideoplayer.R;
import com.ixvoro.player.xxvideoplayer.app.MyApp;
import com.ixvoro.player.xxvideoplayer.utils.MyImageUtil;

public class SearchCursorAdapter extends SimpleCursorAdapter {
    /**
     * One layout shared by every instance, for both normal and drop-down rows.
     */
    private static int sLayout = R.layout.row_search_video;

    protected Context ctx;
    protected LayoutInflater mInflater;
    private final MyImageUtil mMyImageUtil;

    public SearchCursorAdapter(Context context, Cursor c, String[] uiBindFrom, int[] uiBindTo) {
        super(context, sLayout, c, uiBindFrom, uiBindTo, 0);
        ctx = context;
        mInflater = LayoutInflater.from(context);
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = mInflater.inflate(sLayout, null);
        return view;
    }

    public void bindView(View row, Context context, Cursor cursor) {
        // super binds the from/to columns first; the helper then sets the title and thumbnail by
        // hand, overriding whatever super placed in those views.
        super.bindView(row, context, cursor);

        getView(row, cursor);

    }

    /**
     * Private helper, not the adapter's getView override; it expects the cursor already on the row
     * and the TITLE and DATA columns present.
     */
    private View getView(View row, Cursor cursor) {
        TextView title = (TextView) row.findViewById(R.id.title);

        ImageView image = (ImageView) row.findViewById(R.id.thumbnail);

        String name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String trackPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

        title.setText(name);
        // Clearing first keeps a recycled row from showing the previous thumbnail while the new
        // one loads.
        image.setImageBitmap(null);
        mMyImageUtil.loadImageLocalVideo(trackPath, image);

        return row;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every drop-down row is newly inflated.
        View row = mInflater.inflate(sLayout, parent, false);
        // getItem returns the adapter's cursor moved to this position, which the helper then
        // reads.
        return getView(row, (Cursor)getItem(position));
    }

}
