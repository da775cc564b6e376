/*
 * Loads one image from a URL off the main thread and shows it in an ImageView. onPreExecute puts
 * in a placeholder, doInBackground decodes the stream into the bitmap field, and onPostExecute
 * shows it, caches it on the AppEntry if one was given and starts the activity's entry animation.
 */
package com.jalvaza.launcher3d.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.jalvaza.launcher3d.appinfo.AppEntry;
import com.show.launcher2.R;

import java.net.HttpURLConnection;
import java.net.URL;

class ImageLoadTask extends AsyncTask<Void, Void, Void> {
	final TimeAdActivity activity;
	private String url;
	private ImageView imageView;
	private Bitmap bitmap;
	private AppEntry adItem;
	
	public ImageLoadTask(TimeAdActivity activity, AppEntry adItem, ImageView iv) {
		// Uses the entry's activityName as the image URL.
		this(activity, adItem.activityName, iv);
		this.adItem = adItem;
	}
	
	public ImageLoadTask(TimeAdActivity activity, String url, ImageView iv) {
		this.activity = activity;
		this.url = url;
		this.imageView = iv;
		this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	@Override
	protected void onPreExecute() {
		this.imageView.setImageResource(R.drawable.ic_launcher);
	}

	protected Void downloadBitmap(Void... params) {
		// Any failure, network or decode, leaves bitmap null, so the placeholder stays and no
		// animation runs.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			bitmap = BitmapFactory.decodeStream(conn.getInputStream());
			conn.disconnect();
		} catch (Exception e) {
		}
		return null;
	}

	protected void showBitmap(Void result) {
		// decodeStream also returns null for data it cannot decode.
		if (bitmap != null && !bitmap.isRecycled()) {
			imageView.setImageBitmap(bitmap);
			if (this.adItem != null) {
				adItem.icon = bitmap;
			}
			imageView.setVisibility(View.VISIBLE);
			activity.animateIn(imageView);
		}
		

	}

	@Override
	protected Void doInBackground(Void... params) {
		return downloadBitmap(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		showBitmap(result);
	}
}
