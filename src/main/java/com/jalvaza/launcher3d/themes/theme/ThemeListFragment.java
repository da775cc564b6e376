/*
 * Shows the latest online themes as a list loaded 18 at a time. loadThemes posts a request for the
 * next page to a single-thread executor, first from initData and afterwards through the list's
 * need-add-data callback. The response is parsed on the worker thread and passed as a message to a
 * ThemeListHandler, which appends it on the UI thread. On failure, the page count is rolled back
 * for the most recent request, and a toast is shown when the network is down. Tapping a theme
 * opens ThemeDetailActivity with the host activity's color, but only while the network is
 * available.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.adapter.ThemeAdapter;
import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.baseview.ScrollUpdateListView;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.jalvaza.launcher3d.http.HttpListener;
import com.jalvaza.launcher3d.http.HttpPostTask;
import com.jalvaza.launcher3d.http.JsonUtils;
import com.jalvaza.launcher3d.themes.ThemeAndWallpaperActivity;
import com.jalvaza.launcher3d.themes.ThemeJsonParser;
import com.jalvaza.launcher3d.util.ToastUtils;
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
 * 在线主题列表
 */
public class ThemeListFragment extends BaseFragment implements
		OnItemClickListener, HttpListener {

	ThemeAdapter adapter;
	List<ThemeInfo> themes;
	ScrollUpdateListView listView;

	/**
	 * A single worker thread, so page requests run one after another in submission order.
	 */
	ExecutorService executor;

	/**
	 * 每页18条
	 */
	private int pageSize = 18;
	/**
	 * The last page requested. It starts at 0, so the first load asks for page 1.
	 */
	private int pageNumber;
	private HttpPostTask request;

	/**
	 * 加载主题数据
	 */
	final void loadThemes() {
		try {
			if (AppUrls.getVersion() == null) {
				AppUrls.init(this.getActivity());
			}

			String url = AppUrls.buildLauncherUrl("themelist");
			// A new task is built for every load, so each queued request keeps its own page, and
			// onError and onResponse compare against the latest one.
			request = new HttpPostTask(url);
			request.setListener(this);

			JSONObject body = new JSONObject();
			// Always the same fixed class, the one ThemeClassifyListFragment also sends.
			JsonUtils.put(body, "class_id", 50054);
			// The page number is incremented before it goes into the body. For example, the third
			// load asks for page 3 with count 18.
			pageNumber++;// 当前页数
			JsonUtils.put(body, "page", pageNumber);
			JsonUtils.put(body, "count", pageSize);
			request.setBody(body);

			executor.submit(request);
		} catch (Exception e) {
		}
	}

	@Override
	protected void initViews() {
		executor = Executors.newFixedThreadPool(1);
		listView = findView(R.id.lv_fragment_theme_activity_theme);
		listView.setOnItemClickListener(this);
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
		// The toast is shown only when the connection status reports no network. Other failures
		// are silent.
		if (!HttpConnectionStatus.getStatus().isAvailable()) {
			ToastUtils.showShort(getActivity(),
					"当前网络不可用，请检查网络，或浏览本地资源");
		}
	}

	/**
	 * Receives parsed pages from onResponse and applies them on the thread it posts to.
	 */
	Handler handler = new ThemeListHandler(this);

	@Override
	public void onResponse(int taskId, HttpResponse response) {
		try {
			HttpEntity entity = response.getEntity();
			String result = EntityUtils.toString(entity, HTTP.UTF_8);

			JSONObject json = new JSONObject(result);
			JSONArray list = json.getJSONArray("list");
			// A local list that shadows the field, so the worker thread never changes what the
			// adapter shows.
			List<ThemeInfo> themes = new ArrayList<ThemeInfo>();
			ThemeJsonParser.parseThemes(list, themes);
			// Handed over as the message's obj; the handler appends it on the UI thread.
			handler.obtainMessage(0, themes).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log("failed get data load themes : " + e);
			// As in onError, the rollback applies only if the failing task is the latest request.
			if (taskId == request.getTaskId()) {
				pageNumber--;
			}
		}
	}

	@Override
	protected void initData() {
		themes = new ArrayList<ThemeInfo>();
		adapter = new ThemeAdapter(getActivity(), themes);
		listView.setAdapter(adapter);
		loadThemes();
		// The scroll callback is set after the first load is submitted, so the next page is
		// requested only after page 1.
		listView.setNeedAddData(new ThemeListScrollListener(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_theme_activity_theme;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ThemeInfo theme = themes.get(position);
		// With no network the tap only shows a toast, and the detail screen is not opened.
		if (!HttpConnectionStatus.getStatus().isAvailable()) {
			ToastUtils.showShort(getActivity(), "当前网络不可用");

		} else {
			Intent intent = new Intent(getActivity(), ThemeDetailActivity.class);
			intent.putExtra("theme", theme);
			// The host activity must be a ThemeAndWallpaperActivity, or this cast throws.
			ThemeAndWallpaperActivity activity = (ThemeAndWallpaperActivity) getActivity();
			// The value returned here becomes the "color" extra, which ThemeDetailActivity applies
			// to its title and download bars when it is nonzero.
			int color = activity.initRootView();

			intent.putExtra("color", color);
			startActivity(intent);
		}
	}

	int selectedIndex = -1;
}
