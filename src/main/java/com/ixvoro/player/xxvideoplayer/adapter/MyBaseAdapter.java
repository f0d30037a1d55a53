/*
 * Base for array adapters of Track items. It gives subclasses the hosting activity, the
 * application object, an inflater and the shared image loader. Both constructors cast the context
 * to BaseActivity, so passing anything else throws ClassCastException. The resource id 0 given to
 * ArrayAdapter means subclasses must build their own row views.
 */
package com.ixvoro.player.xxvideoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import com.ixvoro.player.xxvideoplayer.BaseActivity;
import com.ixvoro.player.xxvideoplayer.app.MyApp;
import com.ixvoro.player.xxvideoplayer.model.Track;
import com.ixvoro.player.xxvideoplayer.utils.MyImageUtil;

import java.util.ArrayList;

public class MyBaseAdapter extends ArrayAdapter<Track> {

	protected static final String TAG = "MyBaseAdapter";
	protected BaseActivity ctx;
	protected MyApp app;
	protected LayoutInflater mInflater;
	protected MyImageUtil mImageUtil;

	public MyBaseAdapter(Context context, ArrayList<Track> tracks) {
		super(context, 0, tracks);
		this.ctx = (BaseActivity) context;
		mInflater = LayoutInflater.from(context);
		app = MyApp.getInstance();
		
		mImageUtil = app.getMyImageUtil();
	}
	
	public MyBaseAdapter(Context context) {
		// ArrayAdapter starts with an empty list here; items must be added later.
		super(context, 0);
		this.ctx = (BaseActivity) context;
		mInflater = LayoutInflater.from(context);
		app = MyApp.getInstance();
		mImageUtil = app.getMyImageUtil();
	}


}
