/*
 * Previews the icons inside one theme file and lets the user apply the theme. The intent's
 * file_path, pkg and title extras drive it. When file_path is present, the theme's resources are
 * loaded, and each PackageResourceLoader.appKeys name found as a drawable adds its id to iconIds.
 * This happens before the grid's adapter and click listener are attached with this activity.
 */
package com.jalvaza.launcher3d.changeicon;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvaza.launcher3d.baseview.BaseActivity;
import com.jalvaza.launcher3d.changeicon.log.PackageResourceLoader;
import com.show.launcher2.R;

import java.util.ArrayList;

public class ThemeIconsActivity extends BaseActivity {
	
	
	GridView iconGrid;
	
	TextView applyButton;
	ImageView backArrow;
	TextView titleView;
	
	Resources themeResources ;
	
	Context context;
	
	ArrayList<Integer> iconIds = new ArrayList<Integer>();
	
	@Override
	protected void initViews() {
		iconGrid = (GridView)findViewById(R.id.icon_grid);
		applyButton = (TextView)findViewById(R.id.apply_theme);
		backArrow = (ImageView)findViewById(R.id.back_arrow);
		titleView = (TextView)findViewById(R.id.title);
		context = this;
		
		backArrow.setOnClickListener(new CloseClickListener(this));
		
	}
	
	
	@Override
	protected void initData() {
		Intent intent = getIntent();

		String filePath = intent.getStringExtra("file_path");
		String apiUrl = intent.getStringExtra("api_url");
		String pkg = intent.getStringExtra("pkg");
		String title = intent.getStringExtra("title");
		titleView.setText(title);
		int id = intent.getIntExtra("id", -1);

		// The apply listener gets filePath as read from the intent, which may be null.
		applyButton.setOnClickListener(new ApplyThemeClickListener(this, filePath));
		
	
		if (filePath != null) {
			// local file
			themeResources = PackageResourceLoader.loadResources(filePath,
					context);
			for (int i = 0; i < PackageResourceLoader.appKeys.length; i++) {
				String appKey = PackageResourceLoader.appKeys[i];
				// getIdentifier returns 0 for names the theme lacks, so iconIds keeps only the
				// drawables that were found, in appKeys order.
				int resId = themeResources.getIdentifier(appKey, "drawable", pkg);
				if (resId > 0) {
					iconIds.add(resId);
				}
			}
		}
			
		iconGrid.setAdapter(new IconAdapter(this));
		iconGrid.setOnItemClickListener(new IconPickListener(this));
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.theme_icons_layout;
	}
}
