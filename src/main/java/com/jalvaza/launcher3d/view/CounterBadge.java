/*
 * Shows a number over a badge image: a centred white LabelView child, sized like the badge, draws
 * the count at the icon_tip_text_size dimension.
 */
package com.jalvaza.launcher3d.view;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;

import com.jalvaza.launcher3d.ui.LabelView;
import com.jalvaza.opengles2.ContextHolder;
import com.jalvaza.opengles2.Texture;
import com.show.launcher2.R;

class CounterBadge extends ImageView2 {
	private LabelView label;
	
	public CounterBadge(float width,float height,Texture tex){
		super(width,height,tex);
		
		Resources res = ContextHolder.getResources2();
		int size = res.getDimensionPixelOffset(R.dimen.icon_tip_text_size);
		res.getDimensionPixelOffset(R.dimen.icon_tip_text_offset);
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(size);
		label = new LabelView(width, height, "", null, paint, Gravity.CENTER);
		
		label.setTextColor(Color.WHITE);

		this.addChild(label);
	}
	
	/**
	 * The value goes to the badge image and also becomes the text alpha, so the number fades with
	 * the badge.
	 */
	@Override
	public void onOffsetChanged(float fraction) {
		
		super.onOffsetChanged(fraction);

		label.setAlpha2(fraction);
	}
	
	/**
	 * Writes the count in bold decimal, so 12 becomes "12". Zero is written too;
	 * AppIcon.setCounter handles hiding.
	 */
	void setCount(int sum){
		label.setLabelBold(String.valueOf(sum),true);
	}
}
