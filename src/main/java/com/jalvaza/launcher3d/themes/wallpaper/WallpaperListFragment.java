/*
 * Fetches the latest wallpaper categories with a GET to the "wallpaperlist" endpoint and shows
 * them in a scrolling list. initData creates the executor, the request and an empty items list
 * that the adapter holds, then submits the request. onResponse parses the "list" array away from
 * the UI thread and posts the result to WallpaperListRefresher. Failures of the request or of
 * parsing are only logged, so the list keeps whatever it already shows.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.adapter.WallpaperAdapter;
import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.baseview.ScrollUpdateListView;
import com.jalvaza.launcher3d.changeicon.contents.WallpaperCategory;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.http.HttpGetTask;
import com.jalvaza.launcher3d.http.HttpListener;
import com.jalvaza.launcher3d.themes.ThemeJsonParser;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperListFragment extends BaseFragment implements HttpListener{

    ScrollUpdateListView listView;
    WallpaperAdapter adapter;

    List<WallpaperCategory> items;

    HttpGetTask request;//http连接

    ExecutorService executor;

    @Override
    protected void initViews() {
        listView = (ScrollUpdateListView) findView(R.id.lv_fragment_wallpaper_activity_theme);
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onError(int what, Exception e){
        DebugLog.log("load wallpaper --- 》" + e);
    }

    @Override
    public void onResponse(int what, HttpResponse response) {
        try {
            String responseEntity = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject json = new JSONObject(responseEntity);
            // A missing "list" key throws JSONException, which is caught and logged below, leaving
            // items unchanged.
            JSONArray array = json.getJSONArray("list");
            // The parser adds into a local list; the refresher adds it on the UI thread to items,
            // which the adapter holds, then notifies it.
            List<WallpaperCategory> items = new ArrayList<WallpaperCategory>();
            ThemeJsonParser.parseWallpaperCategories(array, items);
            getActivity().runOnUiThread(new WallpaperListRefresher(this, items));
        }catch (Exception e){
            DebugLog.log("load wallpaper 1 --- 》" + e);
        }
    }

    @Override
    protected void initData() {
        // Each initData call creates a new single-thread executor and a new request.
        executor = Executors.newFixedThreadPool(1);
        String url = AppUrls.buildThemeUrl("wallpaperlist");
        request = new HttpGetTask(url);
        request.setListener(this);
        items = new ArrayList<WallpaperCategory>();
        adapter = new WallpaperAdapter(getActivity(),items);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The request is submitted last, after items and the adapter exist, so even a fast
        // response has a list to fill.
        executor.submit(request);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallpaper_activity_theme;
    }
}
