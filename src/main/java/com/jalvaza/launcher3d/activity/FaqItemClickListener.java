/*
 * Toggles a FAQ answer when its row is clicked, flipping the content view between VISIBLE and GONE
 * through the FaqViewHolder that FaqAdapter stored in the row's tag.
 */
package com.jalvaza.launcher3d.activity;

import android.view.View;
import android.widget.AdapterView;

class FaqItemClickListener implements AdapterView.OnItemClickListener {
	final FrequentlyAskedQuestionActiivty activity;
	FaqItemClickListener(FrequentlyAskedQuestionActiivty activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FaqViewHolder holder = (FaqViewHolder) view.getTag();
		holder.contentView.setVisibility(holder.contentView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

}
