/*
 * Shows theme categories (ThemeClassInfo) as rows with a background picture and a name. Each bind
 * first gives the row a solid background color, cycling through ThemeJsonParser.COLORS by
 * position. It then asks the adapter's own ImageLoader to load the category picture into the same
 * image view.
 */
package com.jalvaza.launcher3d.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.launcher3d.changeicon.contents.ThemeClassInfo;
import com.jalvaza.launcher3d.changeicon.log.ImageLoader;
import com.jalvaza.launcher3d.http.HttpListener;
import com.jalvaza.launcher3d.themes.ThemeJsonParser;
import com.show.launcher2.R;

import java.util.List;

import org.apache.http.HttpResponse;

public class ThemeClassifyAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener, HttpListener {

	private Context context;

	List<ThemeClassInfo> themes;

	ImageLoader imageLoader;

	public ThemeClassifyAdapter(Context c, List<ThemeClassInfo> themes) {
		this.context = c;
		this.themes = themes;
		imageLoader = new ImageLoader(this.context);

	}

	@Override
	public void onError(int tag, Exception e) {

	}

	@Override
	public void onResponse(int tag, HttpResponse resopnse) {

	}

	@Override
	public void onStart(int tag) {

	}

	@Override
	public int getCount() {

		return themes.size();
	}

	@Override
	public Object getItem(int position) {
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ThemeClassifyViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fragment_theme_classify_list, parent, false);

			// The holder's views are looked up once here, on inflation; recycled rows reuse them
			// through the tag set below.
			holder = new ThemeClassifyViewHolder(this);
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_bg_item_fragment_theme_classify);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_title_item_fragment_theme_classify);

			convertView.setTag(holder);
		} else {
			holder = (ThemeClassifyViewHolder) convertView.getTag();
		}

		ThemeClassInfo theme = themes.get(position);

		int maxPoint = ThemeJsonParser.COLORS.length;

		// The remainder wraps the position around the palette: with, say, five colors, position 7
		// uses index 2. COLORS must not be empty, or the remainder throws ArithmeticException.
		int colorId = ThemeJsonParser.COLORS[position % maxPoint];
		// The color is set on every bind, so a recycled row does not keep the previous row's
		// color.
		holder.image.setBackgroundColor(colorId);

		imageLoader.display(theme.getBackgroundPic(), holder.image);
		holder.title.setText(theme.getClassName());

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}
}
