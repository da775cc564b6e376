/*
 * Shows the wallpapers of one category in a grid and loads them page by page, 36 per page, from
 * the "wallpaperbyclass" endpoint. initData reads the category id and title from the intent, puts
 * an empty adapter over middleImages, registers WallpaperItemListCallback as the grid's
 * need-more-data hook and sends page 1. Each response is parsed into wallpaper infos and their
 * middle-size image URLs, and both lists go to WallpaperItemListRefresher on the UI thread.
 * Tapping an item passes the full wallpapers list and the grid position to the preview, so
 * wallpapers and middleImages have to stay in the same order.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.adapter.WallpaperImageAdapter;
import com.jalvaza.launcher3d.baseview.BaseActivity;
import com.jalvaza.launcher3d.baseview.ScrollUpdateGridView;
import com.jalvaza.launcher3d.changeicon.contents.MyWallpaperInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.http.HttpListener;
import com.jalvaza.launcher3d.http.HttpPostTask;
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

/**
 * 描述：壁纸分类下的壁纸列表
 */
public class WallpaperItemListActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,HttpListener {

    List<MyWallpaperInfo> wallpapers;
    List<String> middleImages;
    private ScrollUpdateGridView gridView;
    private HttpPostTask request;//http连接
    private ExecutorService executor;
    /**
     * The number of the last page requested. It starts at 0, so the first call sends page 1.
     */
    private int page;
    WallpaperImageAdapter adapter;
    private String classId;//分类id
    private TextView titleView;
    /**
     * The number of items asked for per page, sent as "count".
     */
    private int pageSize = 36;

    final void initRootView() {
        // Each call builds a new HttpPostTask and overwrites request, so request refers to the
        // latest page sent. The task-id checks in onError and onResponse depend on this.
        String url = AppUrls.buildThemeUrl("wallpaperbyclass");
        request = new HttpPostTask(url);
        request.setListener(this);
        try{
            JSONObject json = new JSONObject();
            json.put("class_id",classId);
            // page is incremented as the request is sent; onError and a failed response take it
            // back, so the next load asks for the failed page again.
            json.put("page",++page);
            json.put("count",pageSize);
            request.setBody(json);
            // With one worker thread, page requests are sent one after another in the order of the
            // calls.
            executor.submit(request);
        }catch(Exception e){

        }

    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onError(int what, Exception e) {
        // The failed page is asked for again by the next load, unless a later page was sent
        // meanwhile.
        if (what == request.getTaskId()) {
            page--;
        }
    }

    @Override
    public void onResponse(int what, HttpResponse response) {
        try {
            String responseEntity = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject json = new JSONObject(responseEntity);
            JSONArray array = json.getJSONArray("list");
            List<MyWallpaperInfo> infos = ThemeJsonParser.parseWallpapers(array);
            List<String> images = new ArrayList<String>();
            for (MyWallpaperInfo info : infos) {
                // One middle image URL is added per info, in the same order, so grid position i
                // matches infos item i.
                images.add(info.getMiddleImage());
            }
            DebugLog.log("get wallpaper item list --- >" + infos.size() + " " + images.size());
            // Both lists are built on the calling thread and only handed over through
            // runOnUiThread. The lists the adapter holds are not touched here.
            runOnUiThread(new WallpaperItemListRefresher(this, infos, images));
        }catch(Exception e){
            DebugLog.log("get wallpaper item list 1 --- >" + e);
            if (what == request.getTaskId()) {
                page--;
            }
        }
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findView(R.id.tv_title_activity_wallpaper_item_list);
        gridView = (ScrollUpdateGridView) findView(R.id.gv_fragment_wallpaper_item_list);
        gridView.setOnItemClickListener(this);
        // A single worker thread, so page requests never run in parallel.
        executor = Executors.newFixedThreadPool(1);
        findView(R.id.ll_activity_wallpaper_item_list).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        titleView.setText(intent.getStringExtra("title"));
        // WallpaperClassifyListFragment sends "class_id" and "title". The id is read before
        // initRootView, which puts it in the request body.
        classId = intent.getStringExtra("class_id");
        wallpapers = new ArrayList<MyWallpaperInfo>();
        middleImages = new ArrayList<String>();
        // The grid shows middleImages, the URL list, not the wallpaper infos themselves.
        adapter = new WallpaperImageAdapter(this,middleImages,false);
        gridView.setAdapter(adapter);
        gridView.setOnNeedAddData(new WallpaperItemListCallback(this));
        initRootView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallpaper_item_list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_activity_wallpaper_item_list:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,WallpaperPreviewActivity.class);
        // The cast holds because initData creates wallpapers as an ArrayList. The preview reads it
        // under "image_list" with getSerializableExtra and opens the page at "position".
        intent.putExtra("image_list", (ArrayList<MyWallpaperInfo>)wallpapers);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
