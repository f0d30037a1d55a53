/*
 * Abstract base for fragments that show a database cursor through an adapter. A subclass supplies
 * the loader in getCursorLoader, which onCreateLoader forwards to unchanged. Each finished load
 * swaps the new cursor into the adapter and keeps it in currentCursor, and a reset detaches it.
 * The subclass sets grid and adapter; until adapter is set, the callbacks leave everything alone.
 * CustomCursorAdapter falls back to inflating the row layout itself and tags each row's menu
 * button with its position.
 */
package com.ixvoro.player.xxvideoplayer.fragment;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;

import com.ixvoro.player.xxvideoplayer.R;

public abstract class DBFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    protected String id;
    protected int currentPosition;
    protected Cursor currentCursor;

	protected AbsListView grid;
	protected SimpleCursorAdapter adapter;

	protected static final int REQUEST_SONG_MENU = 0;
    
    protected final String TAG = getClass().getSimpleName();

    /**
     * clz is the runtime class, so TAG and LOADER_ID take the subclass's simple name rather than
     * DBFragment's.
     */
    protected Class<?> clz = getClass();

    // provide unique ID for each class
    protected int LOADER_ID = clz.getSimpleName().hashCode();

    protected boolean isFirstCall = true;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is not kept across configuration changes, so the subclass must rebuild grid
        // and adapter with each new instance.
        setRetainInstance(false);
    }

    @Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        return getCursorLoader(id, args);
    }

    @Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

        // A null cursor is ignored and the adapter keeps its previous rows; while adapter is null
        // the cursor is not stored in currentCursor either.
        if (adapter != null && cursor != null) {
        	// swapCursor does not close the cursor it replaces, unlike changeCursor; the loader
        	// that produced it is left to manage it.
        	adapter.swapCursor(cursor);
            currentCursor = cursor;
        }
    }

    @Override
	public void onLoaderReset(Loader<Cursor> loader) {

        if (adapter != null) {
        	// Detaching on reset stops the adapter from reading a cursor the loader is about to
        	// release.
        	adapter.swapCursor(null);
        }
    }
    
    /**
     * Called from onCreateLoader with the same id and args that the LoaderManager passed in.
     */
    abstract protected Loader<Cursor> getCursorLoader(int loaderId, Bundle args);

    protected class CustomCursorAdapter extends SimpleCursorAdapter {

        protected LayoutInflater mInflater;
        private Context mContext;
        private int row;

        public CustomCursorAdapter(Context context, int row, Cursor c, String[] uiBindFrom, int[] uiBindTo) {

            super(context, row, c, uiBindFrom, uiBindTo, 0);

            this.row = row;
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
		public View getView(int position, View convertView, ViewGroup parent) {

            // super.getView reuses convertView or inflates the row and binds the mapped columns;
            // the null check below inflates row directly only as a fallback.
            View view = super.getView(position, convertView, parent);

            if (view == null) {
                view = View.inflate(mContext, row, null);
            }

            ImageButton menuButton = (ImageButton) view.findViewById(R.id.menuButton);
            if (menuButton != null) {
                menuButton.setOnClickListener(menuTrackListener);
                // The position tag lets one shared listener tell which row's button was pressed.
                menuButton.setTag(position);
            }

            return view;
        }

        View.OnClickListener menuTrackListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // getItem moves the adapter's cursor to the tagged position and returns that
                // cursor.
                int position = (Integer) v.getTag();
                Cursor cursor = (Cursor) getItem(position);
            }
        };

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            super.bindView(view, context, cursor);
        }

    }
}
