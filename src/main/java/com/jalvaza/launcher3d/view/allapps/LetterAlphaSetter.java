/*
 * Builds a vertical strip with one letter image for each entry of AlphabetAppList.LETTERS, and
 * turns touches on the strip into scrollToLetter calls on the list set through setAppList. Each
 * letter is drawn white into a 32 by 32 bitmap, packed into the shared icon texture cache under
 * its own key, and stored in views so setLetterAlpha can find it. Every touch on the strip is
 * claimed, even when no list is set.
 */
package com.jalvaza.launcher3d.view.allapps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.IconTextureCache;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.opengles2.texture.TextureRegion;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.math.PickRay;

import java.util.HashMap;

public class LetterAlphaSetter extends GLView {

	private AlphabetAppList appList;
	private HashMap<String, ImageView2> views = new HashMap<String, ImageView2>();
	private WorkspaceLayer layer;

	public LetterAlphaSetter(WorkspaceLayer layer) {
		super("appsGridViewScrollbar");
		this.layer = layer;
		buildLetters();
	}

	private void buildLetters() {

		// Letters share 80% of the layer height; at a height of 1350 with 27 entries, each is 40
		// tall and, being square, 40 wide.
		float letterSize = layer.getHeightPx() * 0.8f / AlphabetAppList.LETTERS.length;

		float letterWidth = letterSize;

		// Added last entry first, so child 0 is the last letter; onRelayout places children at
		// rising Y from marginBottom, so the first letter ends up highest.
		for (int i = AlphabetAppList.LETTERS.length - 1; i >= 0; i--) {

			String letter = AlphabetAppList.LETTERS[i];

			int textSize = 32;

			Bitmap bitmap = Bitmap.createBitmap(textSize, textSize, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.WHITE);
			paint.setTextSize(textSize * 0.7f);
			float textWidth = paint.measureText(letter);
			// The text is centred horizontally, and the baseline sits at minus the font's top, a
			// negative value, so the tallest glyphs reach the top edge of the bitmap.
			float x = (textSize - textWidth) / 2;
			float y = -paint.getFontMetrics().top;
			canvas.drawText(letter, x, y, paint);

			String key = "appscroller:" + letter;

			TextureRegion textureRegion = IconTextureCache.getInstance().getOrPackRegion(key,
					bitmap);

			ImageView2 imageView2 = new ImageView2(letterWidth, letterSize, textureRegion);
			imageView2.onOffsetChanged(0.5f);
			views.put(letter, imageView2);
			imageView2.setUserData(letter);
			addChild(imageView2);
		}

	}

	public void setAppList(AlphabetAppList list) {
		appList = list;
	}

	public void setLetterAlpha(String letter, float alpha) {
		ImageView2 view = views.get(letter);
		if (view != null) {
			view.onOffsetChanged(alpha);
		}

	}

	@Override
	protected boolean handleTouch(MotionEvent event) {

		PickRay motionRay = layer.getLauncher().getRenderEngine().getPickRay();

		for (int i = 0; i < getCount(); i++) {

			final GLView child = getItem(i);

			DebugLog.log("on touch in scroll bar --- >" + child.getTop() + " " + motionRay.getMotionY() + " " + motionRay.getIntersectZPlaneY());

			// A child matches when its top lies within one height of the ray's Y, and the first
			// match in child order wins: with height 40, tops at 80 and 120 and a touch at 100,
			// the child at 80 is used.
			if (Math.abs(child.getTop() - motionRay.getIntersectZPlaneY()) < child.getWorldHeight()) {

				String tag = (String) child.getUserData();

				if (appList != null) {
					appList.scrollToLetter(tag);
				}

				break;
			}
		}
		return true;
	}

	@Override
	protected boolean consumeTouch(MotionEvent event) {
		return true;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec, int depthSpec) {

		for (int i = 0; i < getCount(); i++) {
			layoutChildren(widthSpec, heightSpec, depthSpec);
		}
		// The width equals one letter's size from buildLetters only when LETTERS has 27 entries.
		setMeasuredSize(MeasureSpec.toPixels(layer.getHeightPx() * 0.8f
				/ 27f), MeasureSpec.toPixels(layer.getHeightPx() * 0.8f), 0);

	}

	@Override
	protected void onRelayout() {

		int y = marginBottom;

		for (int i = 0; i < getCount(); i++) {

			final GLView child = getItem(i);

			child.setLocalPosition(0, MeasureSpec.toWorldUnits(y), 0);

			y += child.getMeasuredHeight();

		}
	}
}
