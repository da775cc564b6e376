/*
 * Lays out a list of image URLs as a grid with two images per row inside this vertical layout.
 * setImages returns early on null or on a list equal to the one already shown. Otherwise it clears
 * all children and adds one horizontal row for each pair of images. Each image then goes into row
 * i/2 with equal weight, a placeholder drawable, the caller's click listener and its URL as tag,
 * and is handed to ImageLoader. With an odd count, the last row also gets an empty image view
 * beside the lone image.
 */
package com.jalvaza.launcher3d.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvaza.launcher3d.changeicon.log.DensityUtil;
import com.jalvaza.launcher3d.changeicon.log.ImageLoader;
import com.show.launcher2.R;

import java.util.List;

public class AutoAddImageLayout extends LinearLayout {

	/**
	 * Last list shown, compared with equals, so passing an equal list again skips the whole
	 * rebuild.
	 */
	List<String> images;

	public AutoAddImageLayout(Context context) {
		super(context);
	}

	public AutoAddImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoAddImageLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImages(List<String> imagus, View.OnClickListener onClickListener) {
		if (imagus == null) {
			return;
		}
		if (imagus.equals(images)) {
			return;
		}
		this.images = imagus;
		removeAllViews();
		int length = imagus.size();
		int lineCount;
		// Rows needed is length/2 rounded up: 4 images give 2 rows, 5 give 2 + 1 = 3.
		if (length % 2 == 0) {
			lineCount = length / 2;
		} else {
			lineCount = length / 2 + 1;
		}
		for (int i = 0; i < lineCount; i++) {
			LinearLayout ll = new LinearLayout(getContext());
			ll.setOrientation(LinearLayout.HORIZONTAL);
			addView(ll);
		}
		int padding = DensityUtil.dip2px(getContext(), 2);
		for (int i = 0; i < length; i++) {
			// Width 0 with weight 1 makes the two views in a row split its width equally.
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					0,
					DensityUtil.dip2px(getContext(), 150));
			llp.weight = 1;
			llp.setMargins(padding, padding, padding, padding);

			ImageView iv = new ImageView(getContext());
			iv.setLayoutParams(llp);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageResource(R.drawable.ic_launcher);
			String url = imagus.get(i);

			// Images 0 and 1 land in row 0, images 2 and 3 in row 1, and so on.
			int lineIndex = i / 2;
			if (getChildCount() > lineIndex) {
				LinearLayout ll = (LinearLayout) getChildAt(lineIndex);
				ll.addView(iv);
				// The URL is stored as the view's tag, so the one shared listener can read which
				// image was clicked.
				iv.setTag(url);
				iv.setOnClickListener(onClickListener);

				ImageLoader.getInstance().display(url, iv);

				// an odd last image gets an empty partner so it keeps half the row
				if (i % 2 == 0) {
					if (i == length - 1) {
						LinearLayout.LayoutParams fillerLlp = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(
								getContext(), 180));
						fillerLlp.weight = 1;
						fillerLlp.setMargins(padding, padding, padding, padding);

						iv = new ImageView(getContext());
						iv.setLayoutParams(llp);
						iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
						ll.addView(iv);
						iv.setBackgroundColor(0xffffff);
					}
				}

			}
		}
	}
}
