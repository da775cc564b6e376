package com.jalvaza.launcher3d.themes.wallpaper;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.jalvaza.launcher3d.adapter.WallpaperImageAdapter;
import com.jalvaza.launcher3d.baseview.BaseFragment;
import com.jalvaza.launcher3d.baseview.ScrollUpdateGridView;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.show.launcher2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalWallpaperListFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    ScrollUpdateGridView gridView;
    WallpaperImageAdapter adapter;
    List<String> localPaths;

    @Override
    protected void initViews() {
        findView(R.id.rl_title_bar_activity_theme).setVisibility(View.GONE);
        gridView = (ScrollUpdateGridView) findView(R.id.gv_fragment_wallpaper_item_list);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        localPaths = new ArrayList<String>();
        adapter = new WallpaperImageAdapter(getActivity(),localPaths);
        gridView.setAdapter(adapter);
        // Only the top level of the folder is scanned. listFiles can return null, for example on
        // an I/O error, so the loop falls back to an empty array.
        File wallpaperFile = new File(Environment.getExternalStorageDirectory() + "/jalvaza_download/shangcheng/brwallpaper/");
        if(wallpaperFile.exists() && wallpaperFile.isDirectory()){
            File[] files = wallpaperFile.listFiles();
            for(File file : files != null ? files : new File[0]){
                if(file.isFile()){
                    // The suffix check is case-sensitive, so a name such as "A.JPG" is not listed.
                    if(file.getAbsolutePath().endsWith(".jpg") || file.getAbsolutePath().endsWith(".png")){
                        localPaths.add("file://" + file.getAbsolutePath());
                    }
                }
            }
        }
        DebugLog.log("wallpaper count --- >" + localPaths.size() + " " + wallpaperFile.exists() + " " + wallpaperFile.getAbsolutePath());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wallpaper_item_list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), WallpaperPreviewActivity.class);
        intent.putExtra("position", position);
        // The cast holds because initData creates localPaths as an ArrayList. The preview activity
        // reads it under "local_image_list".
        intent.putExtra("local_image_list", (ArrayList<String>)localPaths);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
         //检查本地的文件是否存在：
        DebugLog.log("remove local data --- >" + localPaths.size());
        // existsFiles collects the paths whose file is missing. They are removed after the loop so
        // that localPaths is not changed while it is being iterated.
        List<String> existsFiles = new ArrayList<String>();
        for(String path : localPaths){
            String realPath = path.substring(7);
            File file = new File(realPath);
            if(!file.exists()) {
                existsFiles.add(path);
            }
        }
        localPaths.removeAll(existsFiles);
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
