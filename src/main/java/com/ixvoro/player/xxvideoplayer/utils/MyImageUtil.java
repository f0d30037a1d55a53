/*
 * Sets a placeholder on an ImageView at once, makes the video frame on a worker thread, and posts
 * the bitmap back to the main thread. The view's tag holds the last path asked for, and the posted
 * step sets the image only while the tag still matches.
 */
package com.ixvoro.player.xxvideoplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads video thumbnails off the main thread. A plain placeholder shows until the frame is there,
 * and stays when the file has none.
 */
public class MyImageUtil {

	private static final int PLACEHOLDER_COLOR = 0xff455a64;

	/**
	 * At most two thumbnails are made at a time; further requests wait in the queue.
	 */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	private final Handler mMainHandler;

	public MyImageUtil(Context context) {
		mMainHandler = new Handler(context.getMainLooper());
	}

	public void loadImageLocalVideo(final String path, final ImageView imageView) {
		imageView.setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
		// A recycled row may be bound to another video before this one's frame arrives.
		imageView.setTag(path);
		if (path == null) {
			return;
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap frame = ThumbnailUtils.createVideoThumbnail(path,
						MediaStore.Images.Thumbnails.MINI_KIND);
				if (frame == null) {
					return;
				}
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The tag is compared with equals, so a row bound again to the same path
						// still takes this frame.
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(frame);
						}
					}
				});
			}
		});
	}
}
