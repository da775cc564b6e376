/*
 * List adapter for the FAQ screen, reading titles and contents straight from the activity's
 * parallel arrays. Each row keeps its title and content views in a FaqViewHolder tag, which
 * FaqItemClickListener uses to expand or collapse the answer.
 */
package com.jalvaza.launcher3d.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.show.launcher2.R;

class FaqAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	final FrequentlyAskedQuestionActiivty activity;
	public FaqAdapter(FrequentlyAskedQuestionActiivty activity, Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// The count comes from titles alone, so contents must be at least as long.
		return activity.titles.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FaqViewHolder holder;
		if (convertView == null) {
			holder = new FaqViewHolder();
			convertView = inflater.inflate(R.layout.listview_children_layout, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.list_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.list_content);
			convertView.setTag(holder);
		} else {
			holder = (FaqViewHolder) convertView.getTag();
		}

		// Only the texts are rebound; the content view's visibility stays as last toggled on this
		// row view.
		holder.titleView.setText(activity.titles[position]);
		holder.contentView.setText(activity.contents[position]);
		convertView.setFocusable(false);
		return convertView;
	}

}
