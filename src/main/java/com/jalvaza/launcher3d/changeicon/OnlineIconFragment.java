/*
 * Shows downloadable icon suggestions for the target package in a paged grid. initData creates the
 * URL list and its adapter, then runs an IconDownloadTask on a new thread for the next page. The
 * task reports back through onLoaded, which collects each ico_url and posts NotifyDataTask to
 * append them on the UI thread. OnlineIconCallback is registered for the grid's need-more-data
 * events.
 */
package com.jalvaza.launcher3d.changeicon;

import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.baseview.ScrollUpdateGridView;
import com.jalvaza.launcher3d.changeicon.adapter.OnlineIconAdapter;
import com.jalvaza.launcher3d.changeicon.listener.ThemeIconPickListener;
import com.jalvaza.launcher3d.changeicon.iconlist.IconDownloadTask;
import com.jalvaza.launcher3d.changeicon.iconlist.OnIconsLoadedListener;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineIconFragment extends BaseFragment implements OnIconsLoadedListener {

	ScrollUpdateGridView iconGrid;


	OnlineIconAdapter iconAdapter;

	List<String> iconUrls;

	private ThemeIconPickListener itemClickListener;

	String packageName;
	
	private String region;

	/**
	 * The next page to request. page++ hands the current value to the loader and then advances it,
	 * so the first request is for page 1.
	 */
	int page = 1;
	int pageSize = 36;

	private IconDownloadTask iconLoader;
	
	/**
	 * Region and package name stay null when the fragment is created this way.
	 */
	public OnlineIconFragment() {
		this(null, null);
	}

	public OnlineIconFragment(String region, String packageName) {
		this.region = region;
		this.packageName = packageName;
	}


	@Override
	protected void initViews() {
		iconGrid = (ScrollUpdateGridView) findView(R.id.icon_grid1);
	}

	/**
	 * Each JSON entry's ico_url is collected here, and the batch joins the grid's list on the UI
	 * thread. Any parse error drops the whole batch without logging.
	 */
	@Override
	public void onLoaded(JSONArray icons) {
		try {
			List<String> urls = new ArrayList<String>();
			for (int i = 0; i < icons.length(); i++) {
				JSONObject o = icons.getJSONObject(i);
				o.getInt("id");
				String icoUrl = o.getString("ico_url");
				urls.add(icoUrl);
			}
			getActivity().runOnUiThread(new NotifyDataTask(this, urls));
		} catch (Exception e) {

		}

	}

	@Override
	protected void initData() {

		page = 1;
		iconUrls = new ArrayList<String>();

		iconAdapter = new OnlineIconAdapter(getActivity(),
				iconUrls);

		itemClickListener = new ThemeIconPickListener(getActivity(), region);
		
		iconGrid.setAdapter(iconAdapter);
		iconGrid.setOnItemClickListener(itemClickListener);
		iconGrid.setOnNeedAddData(new OnlineIconCallback(this));
		// A fresh fragment creates the loader. On a later initData the existing loader is reused,
		// and since page was just reset to 1, it asks for page 1 again while page becomes 2.
		if (iconLoader == null) {
			DebugLog.log("get icon online 2 --- >" + page + " " + packageName
					+ " " + pageSize);
			iconLoader = new IconDownloadTask(packageName, page++,
					pageSize);
		} else {
			iconLoader.setPage(page++);
		}
		iconLoader.setListener(this);
		new Thread(iconLoader).start();
		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.change_icon_grid;
	}
}
