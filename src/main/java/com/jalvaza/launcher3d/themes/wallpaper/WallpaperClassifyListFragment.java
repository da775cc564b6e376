/*
 * Shows the wallpaper categories fetched from the server in a list and opens the item list
 * activity for the tapped category. initData posts a JSON body with type 1 to the "wallpaperclass"
 * endpoint on a single-thread executor. onResponse parses the "list" array into a fresh local list
 * and hands it to WallpaperClassifyRefresher through runOnUiThread. onItemClick indexes classes by
 * position, so it relies on the rows the adapter shows coming from classes.
 */
package com.jalvaza.launcher3d.themes.wallpaper;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.adapter.WallpaperClassifyAdapter;
import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.changeicon.contents.WallpaperCategory;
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

public class WallpaperClassifyListFragment extends BaseFragment implements AdapterView.OnItemClickListener,HttpListener{

    ListView classifyList;
    WallpaperClassifyAdapter adapter;

    List<WallpaperCategory> classes;


    ExecutorService executor;
    HttpPostTask request;//http连接

    @Override
    protected void initViews() {
        classifyList = (ListView) findView(R.id.lv_fragment_theme_classify_list);
        classifyList.setOnItemClickListener(this);
        // One worker thread runs the submitted requests one after another, in the order they were
        // submitted.
        executor = Executors.newFixedThreadPool(1);
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onError(int what, Exception e) {

    }

    @Override
    public void onResponse(int what, HttpResponse response) {
        try {
            String responseEntity = EntityUtils.toString(response.getEntity(),"UTF-8");
            JSONObject json = new JSONObject(responseEntity);
            // A missing "list" key or malformed JSON throws here, and the empty catch drops the
            // response, so the list keeps its current rows.
            JSONArray array = json.getJSONArray("list");
            List<WallpaperCategory> classes = new ArrayList<WallpaperCategory>();
            ThemeJsonParser.parseClassCategories(array,classes);
            DebugLog.log("wallpaper classify -- >" + classes.size());
            // The parsed list is passed to the UI thread instead of being added to classes here,
            // so the adapter's list is only changed from the UI thread.
            getActivity().runOnUiThread(new WallpaperClassifyRefresher(this, classes));
        }catch(Exception e){

        }
    }

    @Override
    protected void initData() {
        // The request is built once per fragment instance and reused, so a later initData submits
        // the same task with the same body again.
        if(request == null){
            String url = AppUrls.buildThemeUrl("wallpaperclass");
            request = new HttpPostTask(url);
            try {
                JSONObject json = new JSONObject();
                json.put("type",1);
                request.setBody(json);
            }catch(Exception e){

            }
            request.setListener(this);
        }
        // classes is recreated on every call, so the new adapter starts empty until a response is
        // posted.
        classes = new ArrayList<WallpaperCategory>();
        adapter = new WallpaperClassifyAdapter(getActivity(),classes);
        classifyList.setAdapter(adapter);
        executor.submit(request);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theme_clasify_list;
    }

    /**
     * 导航到壁纸的具体分类下的列表
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into classes.
        WallpaperCategory wp = classes.get(position);
        String title = wp.getTitle();
        String id1 = wp.getClassId();//类别id
        Intent intent = new Intent(getActivity(),WallpaperItemListActivity.class);
        // WallpaperItemListActivity.initData reads these two extras under the same keys.
        intent.putExtra("class_id", id1);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
