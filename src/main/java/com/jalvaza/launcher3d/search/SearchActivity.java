/*
 * Builds the search screen. A keyword box opens a search page in the browser, a grid shows hot
 * words fetched from the server eight at a time, and a grid shows saved sites with an add tile and
 * an edit mode for deleting them. A fourth grid shows recently used apps. The hot-word request
 * runs on a one-thread executor, and its response fills hotWords and hotWordPage, which the
 * adapters read directly from these package-private fields. The helper listener and adapter
 * classes hold a reference to this activity and change its lists and editMode in place.
 */
package com.jalvaza.launcher3d.search;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.DisplayItem;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.ShortcutItemInfo;
import com.jalvaza.launcher3d.baseview.BaseActivity;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.http.HttpGetTask;
import com.jalvaza.launcher3d.http.HttpListener;
import com.jalvaza.launcher3d.util.ToastUtils;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements View.OnClickListener,HttpListener{
	GridView hotWebGrid;
	HotListAdapter hotListAdapter;//热门网址
	HotWebAdapter recentAdapter;//最近使用
	
	ExecutorService executor;
	EditText searchEdit;
	
	boolean editMode;//是否有最近访问网址进入编辑模式
	DisplayItem addSite;//添加网址
	private GridView hotListGrid,recentAppGrid;
	private HttpGetTask hotWordRequest;
	private List<DisplayItem> hotWords = new ArrayList<DisplayItem>();
	/**
	 * Saved sites, plus the addSite tile at the end while fewer than ten exist.
	 */
	List<DisplayItem> recentSites = new ArrayList<DisplayItem>();
	List<ShortcutItemInfo> recentApps = new ArrayList<ShortcutItemInfo>();
	PackageManager packageManager;
	
	
	
	
	/**
	 * 浏览器打开搜索页面
	 * @param urlPre
	 */
	void openSearchUrl(String urlPre){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Typed text wins; an empty or blank box falls back to the hint, so the hint's own text is
		// searched.
		String word = searchEdit.getText().toString();
		if(word == null || word.trim().length() == 0){
			word = searchEdit.getHint().toString();
		}
		if(word != null && !word.equals("")){
			// The word is appended to urlPre as typed, with no encoding.
			intent.setData(Uri.parse(urlPre + word));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (Exception e) {
				ToastUtils.showLong(this, "没有浏览器可以打开页面");
			}
		}else{
			ToastUtils.showLong(this, "请输入搜索内容");
		}
	}
	
	//请求热门网址数据
	private void initRootView() {
		// The task is built once and resubmitted on later calls; it reports back to this
		// activity's onResponse.
		if(hotWordRequest == null){
			String url = AppUrls.buildLauncherUrl("hotword");
			hotWordRequest = new HttpGetTask(url);
			hotWordRequest.setListener(this);
		}
		executor.submit(hotWordRequest);
	}

	@Override
	public void onStart(int requestId) {
		
	}
	/**
	 * Index in hotWords where the page on screen starts.
	 */
	int hotWordOffset = 0;
	/**
	 * The hot words on screen, at most eight, taken from hotWords starting at hotWordOffset.
	 */
	List<DisplayItem> hotWordPage = new ArrayList<DisplayItem>();
	@Override
	public void onError(int requestId, Exception e) {
		
	}

	
	
	//热门网址请求返回后的数据处理
	@Override
	public void onResponse(int requestId, HttpResponse response) {
		try {
			String string = EntityUtils.toString(response.getEntity());
			
			JSONObject object = new JSONObject(string);
			JSONArray array = new JSONArray();
		
			
				DebugLog.log("hotword --- >" + string);
				// The response is an object keyed 1 to n, and each value carries url, word and an
				// optional id. A missing key or field ends the parse through the outer catch, so
				// no refresh is posted.
				int len = object.length();
				for(int i = 0; i < len; i++){
					JSONObject key = object.getJSONObject(i+1+"");
					String url = key.getString("url");
					String title = key.getString("word");
					int id = 0;
					try {
						// id stays 0 when it is absent or not an integer.
						id = key.getInt("id");
					} catch (Exception e) {
						
					}
					DisplayItem site = new DisplayItem(url, title, null, id);
					hotWords.add(site);
				}
				int size = hotWords.size();
				// Fills the first page: with offset 0 and 20 words, it takes entries 0 to 7.
				for(int i = 0; i < size; i++){
					if(i >= hotWordOffset && hotWordPage.size() < 8){
						hotWordPage.add(hotWords.get(i));
					}
				}
				
				// Posted with runOnUiThread because this callback may run on the executor thread.
				runOnUiThread(new HotWebRefreshRunnable(this));
			}
		catch (Exception e) {
		}
		
	}

	@Override
	protected void initViews() {
		if (android.os.Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } 
		packageManager = getPackageManager();
		hotListGrid = (GridView)findView(R.id.gv_hot_list_activity_search);
		hotWebGrid = (GridView)findView(R.id.gv_hot_web_activity_search);
		recentAppGrid = (GridView)findView(R.id.gv_recent_app_activity_search);
		findView(R.id.iv_edit_icon_activity_search).setOnClickListener(this);
		findView(R.id.iv_refresh_hot_list_activity_search).setOnClickListener(this);
		findView(R.id.iv_search_icon_activity_search).setOnClickListener(this);
		searchEdit = (EditText)findView(R.id.et_activity_search);
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		
	}

	@Override
	protected void initData() {
		// A single worker thread, so repeated hot-word requests run one after another; the grids
		// found in initViews must already exist before this method runs.
		executor = Executors.newFixedThreadPool(1);
		initRootView();
		hotListAdapter = new HotListAdapter(this);
		hotListGrid.setAdapter(hotListAdapter);
		hotListGrid.setOnItemClickListener(new HotListItemClickListener(this));
		addSite = new DisplayItem(null, "添加", BitmapFactory.decodeResource(getResources(), R.drawable.add));
		recentSites = LauncherModel.loadWebUrls(this);//查询最近访问网址
		// The add tile appears only while fewer than ten sites are saved, which matches
		// AddUrlActivity's limit of ten.
		if(recentSites.size() < 10){
				recentSites.add(addSite);
		}
		recentAdapter = new HotWebAdapter(this);
		hotWebGrid.setAdapter(recentAdapter);
		hotWebGrid.setOnItemClickListener(new HotWebItemClickListener(this));
		hotWebGrid.setOnItemLongClickListener(new HotWebItemLongClickListener(this));
		
		// Without a running Launcher instance, recentApps stays the empty list.
		if (Launcher.getInstance() != null)
			recentApps= Launcher.getInstance().getLauncherModel().loadRecentItems(SearchActivity.this);
		DebugLog.log("recent --- >" + recentApps.size());
		Collections.sort(recentApps, new RecentAppComparator(this));
		recentAppGrid.setAdapter(new SearchAdapter(this));
		recentAppGrid.setOnItemClickListener(new RecentAppClickListener(this));
	}

	

	

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search;
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		
		// Reloads whatever the request and result codes are, so any return from AddUrlActivity
		// refreshes the saved sites and re-adds the add tile when there are fewer than ten.
		recentSites.clear();
		recentSites = LauncherModel.loadWebUrls(this);
		if(recentSites.size() < 10){
				recentSites.add(addSite);
		}
		recentAdapter.notifyDataSetChanged();
	}

	
	
	
	@Override
	public void onBackPressed() {
		// In edit mode, back leaves edit mode instead of closing: it hides every delete icon and
		// restores the add tile if there are fewer than ten sites and the tile is absent.
		if(editMode){
			int childCount = hotWebGrid.getChildCount();
			for(int i = 0; i < childCount; i++){
				View view = hotWebGrid.getChildAt(i);
				try {
					ImageView deleteView = (ImageView)view.findViewById(R.id.iv_delete_hot_web_activity_search);
					deleteView.setVisibility(View.INVISIBLE);
				} catch (Exception e) {
				}
			}
			if(recentSites.size() < 10){
				if(!recentSites.contains(addSite)){
					recentSites.add(addSite);
					recentAdapter.notifyDataSetChanged();
				}
			}
			editMode = false;
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_search_icon_activity_search://手机网址搜索
			openSearchUrl(AppUrls.base("http://3gdh.cn") + "/dh?name=bdsearch&text=");
			break;
		case R.id.iv_refresh_hot_list_activity_search://换一组热门网址
			// With no words loaded, a new request is sent, and the page stays empty until its
			// response arrives.
			if(hotWords.size() == 0){
				initRootView();
			}
			// With 20 words, the offset goes 0, 8, 16, then 16+4 reaches 20 and wraps to 0, so the
			// third page holds 4 words.
			hotWordOffset += hotWordPage.size();
			hotWordPage.clear();
			if(hotWordOffset >= hotWords.size()){
				hotWordOffset = 0;
			}
			int size = hotWords.size();
			for(int i = 0; i < size; i++){
				if(i >= hotWordOffset && hotWordPage.size() < 8){
					hotWordPage.add(hotWords.get(i));
				}
			}
			
			// Called from a click on the UI thread, so the runnable runs at once.
			runOnUiThread(new HotListRefreshRunnable(this));
			break;
		}
	}
}
