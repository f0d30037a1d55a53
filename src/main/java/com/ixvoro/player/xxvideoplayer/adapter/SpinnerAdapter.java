/*
 * Supplies string items to a spinner, using one layout for the selected item and another for the
 * drop-down list. Both paths go through getCustomView. It inflates a new row on every call,
 * ignoring convertView, and writes the item's text into the view with id text.
 */
package com.ixvoro.player.xxvideoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixvoro.player.xxvideoplayer.R;

public class SpinnerAdapter extends ArrayAdapter<String>{

    private LayoutInflater inflater;
    private static int sLayout = R.layout.simple_spinner_item;
    private static int sLayoutDropdown = R.layout.simple_spinner_dropdown_item;
    private PageType mPageType;
	private Context activity;

    public SpinnerAdapter(Context context, String[] list, PageType pageType) {
        // ArrayAdapter is given sLayout as its resource, though the rows shown are built by
        // getCustomView.
        super(context, sLayout, list);
        activity = context;
        mPageType = pageType;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(sLayoutDropdown, position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(sLayout, position, convertView, parent);
    }

    public View getCustomView(int layout, int position, View convertView, ViewGroup parent) {
        // A new row is inflated each time; the layout must contain a TextView with id text or the
        // next lines fail.
        View row = inflater.inflate(layout, parent, false);
        TextView label = (TextView) row.findViewById(R.id.text);
		String item = getItem(position);
		label.setText(item);

        return row;
    }


	public enum PageType {
		FAVORITE,
		FOLDERS,
		VIDEOS
	}

}
