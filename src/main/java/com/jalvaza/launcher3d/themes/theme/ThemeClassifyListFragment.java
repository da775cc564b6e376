/*
 * Lists the theme classes fetched from the server and opens ThemeClassifyItemListActivity for the
 * class that is tapped. initViews creates a single-thread executor and the list view. initData
 * binds the adapter to the classes field and calls loadClasses, which submits one POST request.
 * onResponse parses the reply on the worker thread and posts a ThemeClassifyNotifyTask to the UI
 * thread with the parsed classes. onItemClick reads the tapped class from the same classes list
 * the adapter shows.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.adapter.ThemeClassifyAdapter;
import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.changeicon.contents.ThemeClassInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.http.HttpListener;
import com.jalvaza.launcher3d.http.HttpPostTask;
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
 * 主题分类列表，内部有路由指向分类下的在线列表
 */
public class ThemeClassifyListFragment extends BaseFragment implements
		OnItemClickListener, HttpListener {

	ListView listView;
	List<ThemeClassInfo> classes;
	ThemeClassifyAdapter adapter;
	/**
	 * Created on the first load and kept. Later loads submit the same task object with a new body.
	 */
	HttpPostTask request;
	ExecutorService executor;

	private void loadClasses() {
		String url = AppUrls.buildLauncherUrl("themeclass");
		// The listener is attached only when the task is first created, so it is set exactly once.
		if (request == null) {
			request = new HttpPostTask(url);
			request.setListener(this);
		}
		try {
			JSONObject body = new JSONObject();
			// The same fixed class_id that ThemeListFragment sends in its theme list request.
			body.put("class_id", 50054);
			request.setBody(body);
			// Exceptions from building the body or submitting are caught below, and the logging
			// line is skipped.
			executor.submit(request);
			DebugLog.log("get theme class  2 --- >"
					+ url);
		} catch (Exception e) {
		}
	}

	@Override
	protected void initViews() {
		executor = Executors.newFixedThreadPool(1);
		listView = findView(R.id.lv_fragment_theme_classify_list);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onStart(int taskId) {
		DebugLog.log("get theme class 1 --- >");
	}

	@Override
	public void onError(int taskId, Exception error) {
		DebugLog.log("get theme class  --- >"
				+ error);
	}

	@Override
	public void onResponse(int taskId, HttpResponse response) {
		// A local list that shadows the field, so the worker thread never touches the list the
		// adapter is bound to.
		List<ThemeClassInfo> classes = new ArrayList<ThemeClassInfo>();
		try {
			HttpEntity entity = response.getEntity();
			String result = EntityUtils.toString(entity, HTTP.UTF_8);
			JSONObject json = new JSONObject(result);
			JSONArray array = json.getJSONArray("list");
			// Parsed into a local list; the notify task appends it to the list the adapter displays.
			ThemeJsonParser.parseThemeClasses(array, classes);
			DebugLog.log("get theme class  --- >"
					+ result);
		} catch (Exception e) {
		}
		// Runs even when parsing failed, so whatever was parsed before the failure is still shown.
		getActivity().runOnUiThread(new ThemeClassifyNotifyTask(this, classes));
	}

	@Override
	protected void initData() {
		classes = new ArrayList<ThemeClassInfo>();
		adapter = new ThemeClassifyAdapter(getActivity(), classes);
		listView.setAdapter(adapter);
		loadClasses();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_theme_clasify_list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped class is passed on whole as the "theme_list" extra, which
		// ThemeClassifyItemListActivity reads back.
		ThemeClassInfo classInfo = classes.get(position);
		Intent intent = new Intent(getActivity(),
				ThemeClassifyItemListActivity.class);
		intent.putExtra("theme_list", classInfo);
		startActivity(intent);
	}
}
