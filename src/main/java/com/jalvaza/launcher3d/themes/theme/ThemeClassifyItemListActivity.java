/*
 * Shows the themes of one class in a grid, loaded from the server a page at a time. initData reads
 * the class from the "theme_list" extra, binds the adapter to the themes list and starts the first
 * load. The grid's need-add-data callback is a ThemeClassifyScrollListener. Each load posts a
 * request with class_id, page and count to a single-thread executor. The response is parsed on
 * that thread and handed to a ThemeClassifyRefreshTask on the UI thread. Tapping a cell opens
 * ThemeDetailActivity with that theme in the "theme" extra.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.adapter.ThemeGridAdapter2;
import com.jalvaza.launcher3d.baseview.BaseActivity;
import com.jalvaza.launcher3d.baseview.ScrollUpdateGridView;
import com.jalvaza.launcher3d.changeicon.contents.ThemeClassInfo;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.http.HttpListener;
import com.jalvaza.launcher3d.http.HttpPostTask;
import com.jalvaza.launcher3d.http.JsonUtils;
import com.jalvaza.launcher3d.themes.ThemeJsonParser;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 在线主题分类列表
 */
public class ThemeClassifyItemListActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, HttpListener {

	TextView titleText;
	ScrollUpdateGridView gridView;
	ThemeClassInfo classInfo;
	/**
	 * The list the adapter displays, which onItemClick also indexes by grid position. Changes to
	 * it belong on the UI thread.
	 */
	List<ThemeInfo> themes;
	ThemeGridAdapter2 adapter;
	/**
	 * A single worker thread, so page requests run one at a time in the order they are submitted.
	 */
	ExecutorService executor;

	/**
	 * 每页36个
	 */
	private int pageSize = 36;
	/**
	 * The number of the last page requested. It starts at 0, so the first load asks for page 1.
	 */
	private int pageNumber;
	/**
	 * Built anew for each load, with that page's body, so queued loads keep their own page.
	 */
	private HttpPostTask request;

	/**
	 * 加载主题数据
	 */
	final void initRootView() {
		try {
			// Request URLs are built by AppUrls, which has to be initialized with a context before
			// the first build.
			if (AppUrls.getVersion() == null) {
				AppUrls.init(this);
			}

			String url = AppUrls.buildLauncherUrl("themelist");
			request = new HttpPostTask(url);
			request.setListener(this);

			JSONObject body = new JSONObject();
			JsonUtils.put(body, "class_id", classInfo.getClassId());
			// The page number is incremented before it goes into the body, so loads ask for pages
			// 1, 2, 3 in turn. For example, if load 2 fails while it is the latest request,
			// pageNumber drops back to 1 and the next load asks for page 2 again.
			pageNumber++;// 当前页数
			JsonUtils.put(body, "page", pageNumber);
			JsonUtils.put(body, "count", pageSize);
			request.setBody(body);

			// Returns at once. The result arrives through onResponse or onError on the executor
			// thread.
			executor.submit(request);
		} catch (Exception e) {
		}
	}

	@Override
	public void onStart(int taskId) {
	}

	@Override
	public void onError(int taskId, Exception error) {
		// The failed page is asked for again by the next load, unless a later page was sent
		// meanwhile.
		if (taskId == request.getTaskId()) {
			pageNumber--;
		}
	}

	@Override
	public void onResponse(int taskId, HttpResponse response) {
		try {
			HttpEntity entity = response.getEntity();
			// The whole body is read as UTF-8 text before being parsed as JSON.
			String result = EntityUtils.toString(entity, HTTP.UTF_8);

			JSONObject json = new JSONObject(result);
			// A body without a "list" array throws here, which counts as a failure in the catch
			// below.
			JSONArray list = json.getJSONArray("list");
			// Parsed into a list of their own on the network thread; the refresh posted to the UI
			// thread adds them to the list the adapter displays.
			List<ThemeInfo> parsed = new ArrayList<ThemeInfo>();
			ThemeJsonParser.parseThemes(list, parsed);
			runOnUiThread(new ThemeClassifyRefreshTask(this, parsed));
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log("failed get data load themes : "
					+ e);
			// As in onError, the page count is only rolled back if the failed task is the most
			// recent request.
			if (taskId == request.getTaskId()) {
				pageNumber--;
			}
		}
	}

	@Override
	protected void initViews() {
		titleText = findView(R.id.tv_title_activity_theme_classify_item_list);
		findView(R.id.ll_local_activity_theme).setOnClickListener(this);
		gridView = findView(R.id.gv_activity_theme_classify_item_list);
		gridView.setOnItemClickListener(this);

		// Created before initData runs, because the first load is submitted from there.
		executor = Executors.newFixedThreadPool(1);

		gridView.setOnNeedAddData(new ThemeClassifyScrollListener(this));
	}

	@Override
	protected void initData() {
		// The class passed by ThemeClassifyListFragment. Its id goes into every page request and
		// its name into the title.
		classInfo = (ThemeClassInfo) getIntent().getSerializableExtra(
				"theme_list");
		themes = new ArrayList<ThemeInfo>();
		adapter = new ThemeGridAdapter2(this, themes);
		gridView.setAdapter(adapter);

		titleText.setText(classInfo.getClassName());
		adapter.notifyDataSetChanged();
		initRootView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_theme_classify_item_list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_local_activity_theme:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the same list the adapter shows, so it maps straight to the tapped
		// theme.
		ThemeInfo theme = themes.get(position);
		Intent intent = new Intent(this, ThemeDetailActivity.class);
		intent.putExtra("theme", theme);
		startActivity(intent);
	}
}
