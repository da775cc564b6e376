/*
 * A grid fragment that loads themes page by page from the server and opens a detail screen when a
 * theme is tapped. initData binds the adapter to the shared themeInfos list and registers a scroll
 * listener that asks for more data, then requests page 1. Each request goes through a
 * single-thread executor, and the parsed results are handed to the UI thread. The page counter
 * advances when a request is sent and steps back when the latest request fails.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.adapter.ThemeGridAdapter;
import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.baseview.ScrollUpdateGridView;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.http.HttpConnectionStatus;
import com.jalvaza.launcher3d.http.HttpListener;
import com.jalvaza.launcher3d.http.HttpPostTask;
import com.jalvaza.launcher3d.http.JsonUtils;
import com.jalvaza.launcher3d.themes.ThemeJsonParser;
import com.jalvaza.launcher3d.util.ToastUtils;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SimpleThemeListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, HttpListener {
    ScrollUpdateGridView gridView;
    ThemeGridAdapter gridAdapter;
    private int page = 0;
    /**
     * Number of themes asked for in each request.
     */
    private int pageSize = 36;
    List<ThemeInfo> themeInfos;

    ExecutorService executor;
    private HttpPostTask request;

    /**
     * page is incremented before it is sent, so the first call asks for page 1. A new task
     * replaces request each time, so the error handlers can tell whether a callback belongs to the
     * latest request.
     */
    final void requestThemePage() {
        try {
            // The URL builder depends on AppUrls being initialised, so a null version triggers
            // init first.
            if (AppUrls.getVersion() == null) {
                AppUrls.init(getActivity());
            }
            String url = AppUrls
                    .buildLauncherUrl("themelist");
            request = new HttpPostTask(url);
            request.setListener(this);
            JSONObject params = new JSONObject();
            JsonUtils.put(params, "class_id", 50054);
            JsonUtils.put(params, "page", ++page);
            JsonUtils.put(params, "count", pageSize);
            request.setBody(params);
            executor.submit(request);
        } catch (Exception e) {

        }

    }

    private void loadFirstPage() {
        requestThemePage();

    }

    @Override
    protected void initViews() {
        gridView = (ScrollUpdateGridView) findView(R.id.theme_grid);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onStart(int taskId) {
        DebugLog.log("start load themes : " + taskId);
    }

    @Override
    public void onError(int taskId, Exception e) {
        DebugLog.log("failed load themes : " + e);
        // The failed page is asked for again by the next load, unless a later page was sent
        // meanwhile.
        if (taskId == request.getTaskId()) {
            page--;
        }
        HttpConnectionStatus.ConnectionStatus status = HttpConnectionStatus.getStatus();
        if (!status.isAvailable()) {
            ToastUtils.showLong(getActivity(), "当前网络不可用，请检查网络，或浏览本地资源");
        }
    }


    /**
     * Each page is parsed into a fresh list, which the UI-thread task receives, so no list is
     * modified on this callback thread.
     */
    @Override
    public void onResponse(int taskId, HttpResponse response) {
        try {
            HttpEntity entity = response.getEntity();
            String content = EntityUtils.toString(entity, "UTF-8");
            JSONObject data = new JSONObject(content);
            JSONArray list = data.getJSONArray("list");
            List<ThemeInfo> themeInfos = new ArrayList<ThemeInfo>();
            ThemeJsonParser.parseThemes(list, themeInfos);
            this.getActivity().runOnUiThread(new SimpleThemeRefreshTask(this, themeInfos));
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log("failed get data load themes : " + e);
            // Example: after pages 1 and 2 were sent, page is 2; if page 2's parse fails, page
            // drops to 1 and the next request asks for 2 again.
            if (taskId == request.getTaskId()) {
                page--;
            }
        }
    }

    @Override
    protected void initData() {
        executor = Executors.newFixedThreadPool(1);
        themeInfos = new ArrayList<ThemeInfo>();
        gridAdapter = new ThemeGridAdapter(getActivity(), themeInfos);
        gridAdapter.setListView(gridView);
        gridView.setAdapter(gridAdapter);
        // The scroll listener drives loading of later pages once the first has been requested
        // below.
        gridView.setOnNeedAddData(new SimpleThemeScrollListener(this));
        loadFirstPage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_theme_activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        HttpConnectionStatus.ConnectionStatus status = HttpConnectionStatus.getStatus();
        if (!status.isAvailable()) {
            ToastUtils.showLong(getActivity(), "当前网络不可用");
        } else {
            // The position maps directly into themeInfos because the adapter was built on this
            // same list.
            ThemeInfo themeInfo = themeInfos.get(position);

            Intent intent = new Intent(getActivity(), ThemeDetailActivity.class);

            // Passing the theme as an extra requires ThemeInfo to be Serializable or Parcelable.
            intent.putExtra("theme", themeInfo);
            startActivity(intent);
        }
    }
}
