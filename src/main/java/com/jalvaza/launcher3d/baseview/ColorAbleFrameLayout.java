/*
 * Background color can be faded from one color to another. Each constructor sets the background
 * from a color resource. setCurColor records a start color split into RGB channels, and
 * setBackgroundProgress then moves each channel linearly toward a target by a fraction and applies
 * the result, ignoring alpha. getBgColor reads back the current background color.
 */
package com.jalvaza.launcher3d.baseview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.util.TextureUtils;
import com.show.launcher2.R;

public class ColorAbleFrameLayout extends FrameLayout {
	/**
	 * Overwritten by the color resource in every constructor.
	 */
	public int curColor = 0xffff0000;
	public int targetColor = 0xff00ff00;

	public ColorAbleFrameLayout(Context context) {
		super(context);
		initDefaultColor();
	}

	public ColorAbleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDefaultColor();
	}

	public ColorAbleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaultColor();
	}

	private void initDefaultColor() {
		curColor = getContext().getResources().getColor(R.color.blue_text_color);
		setBackgroundColor(curColor);
	}

	/**
	 * Channel distances from the start color to targetColor, recomputed on each
	 * setBackgroundProgress call.
	 */
	int diffRed = 0;
	int diffGreen = 0;
	int diffBlue = 0;

	/**
	 * Only set by setCurColor; until it is called they stay 0, so fades start from black.
	 */
	int startRed;
	int startGreen;
	int startBlue;

	/**
	 * 获取背景的颜色值，如果背景不是纯色或者系统版本不支持的话，返回当前颜色
	 */
	public int getBgColor() {
		// A plain color background returns its own color, and any other background returns
		// curColor. A NoSuchMethodError from getColor instead renders the background at 20 percent
		// size and reads its top-left pixel, falling back to curColor if that fails.
		try {
			Drawable background = getBackground();
			if (background instanceof ColorDrawable) {
				return ((ColorDrawable) background).getColor();
			}
		} catch (NoSuchMethodError e) {
			try {
				Bitmap b = TextureUtils.drawableToBitmap(getBackground(), (int) (getWidth() * 0.2f), (int) (getHeight() * 0.2f));
				return b.getPixel(0, 0);
			} catch (Exception e2) {
			}
		}
		return curColor;
	}

	public void setBackgroundProgress(float f, int target) {
		if (targetColor != target) {
			targetColor = target;
		}
		// E.g. from red (255,0,0) toward blue (0,0,255) with f 0.5: red is 255 - 127.5, which
		// gives 127, and blue is 127, so the result is rgb(127,0,127).
		diffRed = Color.red(targetColor) - startRed;
		diffGreen = Color.green(targetColor) - startGreen;
		diffBlue = Color.blue(targetColor) - startBlue;
		// When the target's channels equal the start's, nothing is applied.
		if (diffRed != 0 || diffGreen != 0 || diffBlue != 0) {
			int red = (int) (startRed + diffRed * f);
			int green = (int) (startGreen + diffGreen * f);
			int blue = (int) (startBlue + diffBlue * f);

			// Color.rgb is opaque, and opaque black formats as "ff000000", so a step that lands on
			// pure black is not applied and the previous color stays.
			if (!Integer.toHexString(Color.rgb(red, green, blue)).contains("ff000000")) {
				DebugLog.log("background color --- > "
						+ Integer.toHexString(Color.rgb(red, green, blue)));
				setBackgroundColor(Color.rgb(red, green, blue));
			}
		}
	}

	public void setCurColor(int curColor) {
		this.curColor = curColor;
		startRed = Color.red(curColor);
		startGreen = Color.green(curColor);
		startBlue = Color.blue(curColor);
	}

}
