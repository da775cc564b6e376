/*
 * Shows a five-glyph readout made of ImageView2 children laid out left to right, whose textures
 * setText swaps per character using WeatherWidget.iconIdMap. Child order matters: setText writes
 * character i into child i, so the separator glyph always takes the third character. animate
 * passes one progress value to every ImageView2 child, and onMeasure reports the children's summed
 * width and a height derived from scale.
 */
package com.jalvaza.launcher3d.weather;

import android.view.MotionEvent;

import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;

class WeatherNumberView extends GLView{
	
	/**
	 * Expected text length; setText adds one leading zero to shorter text.
	 */
	final static int NUM = 5;
	
	final WeatherWidget glyphTable;
	float scale;

	public WeatherNumberView(WeatherWidget glyphTable,float scale) {
		this.glyphTable = glyphTable;
		this.scale = scale;
		onPause();
	}

	ImageView2 firstDigit;
	ImageView2 secondDigit;
	ImageView2 thirdDigit;
	ImageView2 fourthDigit;
	ImageView2 signView;
	
	/**
	 * Builds and adds the five children, and runs once from the constructor. Each glyph keeps its
	 * texture's aspect ratio at height scale; for example scale 1 with a 20x40 digit and a 10x40
	 * separator gives widths 0.5 and 0.25, and x positions 0, 0.5, 1.0, 1.25 and 1.75.
	 */
	private void onPause() {
		TextureRegion region1 = IconTextureCache.getInstance().getResourceRegion(R.drawable.weather_num_0);
		TextureRegion region2 = IconTextureCache.getInstance().getResourceRegion(R.drawable.weather_num_s);
		float intervalX = scale * region1.getWidth() / region1.getHeight();
		float signInterval = scale * region2.getWidth() / region2.getHeight();
		// two digits, the separator, then two more digits in a row
		firstDigit = new ImageView2(intervalX,scale,region1);
		float local = 0;
		secondDigit = new ImageView2(intervalX,scale,region1);
		secondDigit.setLocalPosition(local += intervalX,0,0);
		signView = new ImageView2(signInterval,scale,region2);
		signView.setLocalPosition(local += intervalX,0,0);
		thirdDigit = new ImageView2(intervalX,scale,region1);
		thirdDigit.setLocalPosition(local += signInterval, 0, 0);
		fourthDigit = new ImageView2(intervalX,scale,region1);
		fourthDigit.setLocalPosition(local += intervalX, 0, 0);
		
		addChild(firstDigit);
		addChild(secondDigit);
		addChild(signView);
		addChild(thirdDigit);
		addChild(fourthDigit);
	}
	
	public void animate(float progress) {
		final int count = getCount();
		for (int i = 0;i < count;i++) {
			GLView view = getItem(i);
			if (view instanceof ImageView2) {
				((ImageView2)view).onOffsetChanged(progress);
			}
		}
	
	}


	public void setText(String text) {
		List<String> lists = new ArrayList<String>();
		// Only one zero is added, so a text of length 4 becomes length 5 and then lines up with
		// the five children.
		if (text.length() < NUM) {
			text = "0" + text;
		}
		for (int c = 0; c < text.length(); c++) {
			lists.add(text.substring(c,c+1));
		}
		for (int i = 0;i < lists.size();i++) {
			String d = lists.get(i);
			int resId = WeatherWidget.iconIdMap.get(d);
				((ImageView2)this.getItem(i)).applyRenderState(IconTextureCache.getInstance().getResourceRegion(resId));
		}
	}



	@Override
	protected boolean consumeTouch(MotionEvent event) {
		return true;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec, int pixels) {
		int childCount = getCount();
		int height = MeasureSpec.toPixels(this.scale);
		int childWidth = 0;

		// layoutChildren runs first so each child's measured width is current before the sum; with
		// no children the width stays 0.
		if (childCount > 0) {
			layoutChildren(widthSpec, heightSpec, pixels);
			
			for (int i = 0;i < childCount;i++) {
				childWidth += getItem(i).getMeasuredWidth();
			}
		}

		setMeasuredSize(childWidth, height, 0);
	}



}
