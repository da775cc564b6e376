/*
 * Binds themes to rows of the classify list: title, big preview and a like count. Rows reuse their
 * views through a ClassifyViewHolder kept on the row's tag. Preview loading goes through the
 * shared ImageLoader instance, not one owned by this adapter.
 */
package com.jalvaza.launcher3d.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.ImageLoader;
import com.show.launcher2.R;

import java.util.List;

public class ThemeGridAdapter2 extends BaseAdapter {

    private List<ThemeInfo> themes;
    private Context context;

    public ThemeGridAdapter2(Context context, List<ThemeInfo> themes) {
        this.context = context;
        this.themes = themes;
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int arg0) {
        return themes.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The row position serves as the id.
        return arg0;
    }

    @Override
    public View getView(final int index, View view, ViewGroup arg2) {
        ClassifyViewHolder viewHodler = null;
        if (view == null) {
            viewHodler = new ClassifyViewHolder(this);
            view = LayoutInflater.from(context).inflate(
                            R.layout.item_theme_classify_item_list, arg2, false);
            viewHodler.image = (ImageView) view
                            .findViewById(R.id.iv_item_theme_classify_item_list);
            viewHodler.title = (TextView) view
                            .findViewById(R.id.tv_title_item_theme_classify_item_list);
            viewHodler.likeCount = (TextView) view
                            .findViewById(R.id.tv_like_count_item_theme_classify_item_list);
            view.setTag(viewHodler);
        } else {
            viewHodler = (ClassifyViewHolder) view.getTag();
        }
        ThemeInfo theme = themes.get(index);
        // The count comes from the row position alone: row 0 shows 1234 and row 2 shows 1236,
        // whatever theme is there.
        viewHodler.likeCount.setText((1234 + index) + "");
        viewHodler.title.setText(theme.getTitle());
        ImageLoader.getInstance().display(theme.getBigPreview(), viewHodler.image);
        return view;
    }

}
