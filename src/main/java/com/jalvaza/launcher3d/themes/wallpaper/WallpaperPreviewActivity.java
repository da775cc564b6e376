package com.jalvaza.launcher3d.themes.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.adapter.ThemeFragmentPagerAdapter;
import com.jalvaza.launcher3d.baseview.BaseActivity;
import com.jalvaza.launcher3d.baseview.WallpaperPreviewGalleryItem;
import com.jalvaza.launcher3d.baseview.WallpaperPreviewMouse;
import com.jalvaza.launcher3d.changeicon.contents.MyWallpaperInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.show.launcher2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WallpaperPreviewActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,ProgressListener{

    List<MyWallpaperInfo> images;
    ThemeFragmentPagerAdapter pagerAdapter;
    List<Fragment> fragments;
    ArrayList<String> localImages;

    ViewPager pager;
    private int currentPage;
    private WallpaperPreviewMouse previewMouse;
    private boolean pageSettled;
    /**
     * Maps a page position to its page view. onProgress looks up the current item here, so that
     * entry must exist before onProgress is called.
     */
    HashMap<Integer,View> pageViews = new HashMap<Integer,View>();
    HashMap<Integer,WallpaperLoader> pageHolders = new HashMap<Integer,WallpaperLoader>();
    /**
     * bitmapKeys records the keys of bitmaps so onDestroy can find and recycle each one. A bitmap
     * stored without its key in bitmapKeys is not recycled there.
     */
    HashMap<Integer,Bitmap> bitmaps = new HashMap<Integer,Bitmap>();
    List<Integer> bitmapKeys = new ArrayList<Integer>();
    ArrayList<WallpaperLoader> holders = new ArrayList<WallpaperLoader>();
    List<View> views = new ArrayList<View>();


    /**
     * Decodes the file at the given inSampleSize. On OutOfMemoryError it retries with the sample
     * size one larger, for example 1, then 2, then 3. decodeFile returns null when the file cannot
     * be decoded.
     */
    final Bitmap decodeSampled(String path,int sample){
        try {
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, op);
            return bitmap;
        }catch(OutOfMemoryError e){
            return decodeSampled(path, sample+1);
        }
    }

    @Override
    public void onProgress(float percent){
        // The view of the current pager item is taken from pageViews, and the image view is looked
        // up inside it.
        WallpaperPreviewGalleryItem galleryItem = (WallpaperPreviewGalleryItem) pageViews.get(pager.getCurrentItem()).findViewById(R.id.iv_fragment_wallpaper_preview);
        float [] value = new float[9];
        // value[2] is the matrix's x translation (MTRANS_X), the image's current left offset.
        galleryItem.getImageMatrix().getValues(value);
        float width = galleryItem.getScale() * galleryItem.getImageWidth();
        float height = galleryItem.getScale() * galleryItem.getImageHeight();
        float left = value[2];
        float right = left + width;
        Rect rect = new Rect();
        galleryItem.getGlobalVisibleRect(rect);
        // The shift passed is -left - percent * (scaled width - screen width). For example, with
        // width 2160, screen 1080, percent 0.5 and left -200, it is 200 - 540 = -340. At percent 0
        // it is just -left.
        galleryItem.translateImage(-left - percent * (width-Launcher.getScreenWidth()),0);
    }

    /**
     * Switches the apply button between its ready label, when it is enabled, and a waiting label
     * shown while the high-resolution image is being prepared, when it is disabled.
     */
    public void setApplyEnabled(boolean enabled){
        TextView apply = (TextView) findView(R.id.tv_apply_activity_wallpaper_preview);
        if(enabled){
            apply.setText("设为壁纸");
            apply.setEnabled(true);
        }
        else{
            apply.setText("正在解析高清壁纸...");
            apply.setEnabled(false);
        }
    }

    @Override
    protected void initViews() {
        //全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pager = (ViewPager) findView(R.id.vp_activity_wallpaper_preview);
        pager.setOnPageChangeListener(this);
        previewMouse = (WallpaperPreviewMouse) findView(R.id.wpm_activity_wallpaper_preview);
        previewMouse.setConext(this);
        findView(R.id.ll_title_activity_wallpaper_preview).setOnClickListener(this);
        findView(R.id.tv_apply_activity_wallpaper_preview).setOnClickListener(this);
        findView(R.id.iv_delete_localImage_activity_wallpaper_preview).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        fragments = new ArrayList<Fragment>();
        int position = getIntent().getIntExtra("position", 0);
        pagerAdapter = new ThemeFragmentPagerAdapter(getSupportFragmentManager(),fragments);
        // getSerializableExtra returns null when the key is absent. The item list activity sends
        // "image_list", and the local list fragment sends "local_image_list".
        images = (ArrayList<MyWallpaperInfo>) getIntent().getSerializableExtra("image_list");
        localImages = (ArrayList<String>) getIntent().getSerializableExtra("local_image_list");
        if(images != null) {
            for (MyWallpaperInfo info : images) {
                DebugLog.log("wallpaper path --- >" + info.getBigImage() + " " + info.getMiddleImage());
                WallpaperPreviewFragment fragment = new WallpaperPreviewFragment(info);
                fragments.add(fragment);
            }
        }else if(localImages != null){
            findView(R.id.iv_delete_localImage_activity_wallpaper_preview).setVisibility(View.VISIBLE);
        }
        else{
           findView(R.id.iv_delete_localImage_activity_wallpaper_preview).setVisibility(View.INVISIBLE);
        }
        pager.setAdapter(new PreviewPagerAdapter(this));
        // This is called after setAdapter so the pager knows its page count. ViewPager clamps a
        // position that is out of range.
        pager.setCurrentItem(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallpaper_preview;
    }

    public List<Fragment> initRootView(){
        return fragments;
    }

    public int getCurrentPosition(){
        return pager.getCurrentItem();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_activity_wallpaper_preview:
                finish();
                break;
            case R.id.tv_apply_activity_wallpaper_preview:
                // Each click starts a new thread that runs WallpaperApplyTask with this activity.
                new Thread(new WallpaperApplyTask(this)).start();
                break;
            case R.id.iv_delete_localImage_activity_wallpaper_preview:
                int position = pager.getCurrentItem();
                String imagePath = localImages.get(position);
                if(imagePath != null){
                    File file = null;
                    try{
                        file = new File(imagePath.substring(7));
                        if(file.exists()){
                            file.delete();
                        }
                        // remove(Object) drops the first path that is equal. notifyDataSetChanged
                        // makes the pager ask its adapter again. The deleted file is then also
                        // dropped by LocalWallpaperListFragment.onResume.
                        localImages.remove(imagePath);
                        pager.getAdapter().notifyDataSetChanged();
                    }catch(Exception e){

                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        WallpaperPreviewGalleryItem.release();
        pageViews.clear();
        // Each key in bitmapKeys is removed from bitmaps and its bitmap is recycled, which frees
        // its pixel memory now instead of at garbage collection. The maps are cleared afterwards.
        for(int i=0;i<bitmapKeys.size();i++){
            Bitmap bitmap = bitmaps.remove(bitmapKeys.get(i));
            if(bitmap != null){
                bitmap.recycle();
            }
        }
        bitmaps.clear();
        bitmapKeys.clear();
        holders.clear();
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        DebugLog.log("page changed00 --- >" + state + " " + currentPage);
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so pageSettled is true only while the pager is
        // at rest.
        pageSettled = state == 0;
        if(pageSettled){
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        DebugLog.log("page changed1 --- >" + position + " " + positionOffset + " " + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // currentPage follows the selected page and is logged alongside the scroll state.
        currentPage = position;
        DebugLog.log("page changed2 --- >" + currentPage + " " + pageSettled);
    }
}
