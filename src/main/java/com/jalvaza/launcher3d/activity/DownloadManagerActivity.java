package com.jalvaza.launcher3d.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherModel;
import com.jalvaza.launcher3d.appinfo.DownloadInfo;
import com.jalvaza.launcher3d.appinfo.DownloadStateListener;
import com.jalvaza.launcher3d.download.DownloadService;
import com.show.launcher2.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The app manager: current downloads, app updates, installed apps and apk files on storage, as
 * four tabs over an endless pager. The extra "which" is the 1-based tab to open.
 */
public class DownloadManagerActivity extends Activity implements DownloadStateListener {
    public static final Object downloadLock = new Object();
    private static final int[] TAB_IDS = { R.id.download_tab0, R.id.download_tab1, R.id.download_tab2, R.id.download_tab3 };
    private static final String[] TAB_TITLES = { "下载中", "可更新", "已安装", "安装包" };

    Context context;
    Handler handler = new Handler();
    int currentPage;
    int currentTab;
    View[] tabIndicators = new View[TAB_IDS.length];
    TextView[] tabTitles = new TextView[TAB_IDS.length];
    View[] tabLayouts = new View[TAB_IDS.length];
    ArrayList<View> pageViews = new ArrayList<View>();
    boolean appsLoaded;
    boolean apksLoaded;
    boolean visible;

    ArrayList<DownloadItem> updateItems = new ArrayList<DownloadItem>();
    ArrayList<DownloadItem> installedItems = new ArrayList<DownloadItem>();
    ArrayList<DownloadItem> apkItems = new ArrayList<DownloadItem>();
    DownloadListAdapter3 downloadAdapter;
    DownloadListAdapter2 updateAdapter;
    DownloadListAdapter installedAdapter;
    ApkListAdapter apkAdapter;

    DownloadService service;
    DownloadInfoListener downloadCallback;
    /** Binds the download service; also handed to Launcher.initProxy. */
    DownloadServiceConnection proxyListener;
    PackageChangeCallback packageCallback = new DownloadActionListener(this);
    Runnable refreshRunnable = new DownloadRefreshRunnable(this);
    Button startAllButton;
    View emptyView;
    View emptyHint;
    /** Counts download progress events; the update list refreshes on every second one. */
    int progressCount;
    final int[] progressSteps = new int[2];
    private ViewPager pager;
    private ListView downloadList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_download_manager);
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabLayouts[i] = findViewById(TAB_IDS[i]);
            tabTitles[i] = (TextView) tabLayouts[i].findViewById(R.id.download_tab_title);
            tabIndicators[i] = tabLayouts[i].findViewById(R.id.download_tab_indicator);
            tabTitles[i].setText(TAB_TITLES[i]);
            tabTitles[i].setOnClickListener(new IndexClickListener(this, i));
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < TAB_IDS.length; i++) {
            pageViews.add(inflater.inflate(R.layout.download_manager_page, null));
        }
        downloadList = listOf(0);
        downloadAdapter = new DownloadListAdapter3(this, this);
        downloadList.setAdapter(downloadAdapter);
        downloadList.setOnItemClickListener(new DownloadItemClickListener(this));
        downloadList.setOnItemLongClickListener(new DownloadItemLongClickListener(this));
        emptyView = pageViews.get(0).findViewById(R.id.download_page_empty);
        emptyHint = pageViews.get(0).findViewById(R.id.download_page_empty_hint);

        updateAdapter = new DownloadListAdapter2(this, updateItems, this);
        listOf(1).setAdapter(updateAdapter);
        startAllButton = (Button) pageViews.get(1).findViewById(R.id.download_page_start_all);
        startAllButton.setVisibility(View.VISIBLE);

        installedAdapter = new DownloadListAdapter(this);
        listOf(2).setAdapter(installedAdapter);
        listOf(2).setOnItemClickListener(new ListItemClickListener(this));

        apkAdapter = new ApkListAdapter(this, apkItems, this);
        listOf(3).setAdapter(apkAdapter);
        listOf(3).setOnItemClickListener(new ApkItemClickListener(this));

        pager = (ViewPager) findViewById(R.id.download_pager);
        pager.setAdapter(new DownloadPagerAdapter(this));
        pager.setOnPageChangeListener(new DownloadPageChangeListener(this));
        int tab = Math.max(0, Math.min(TAB_IDS.length - 1, getIntent().getIntExtra("which", 1) - 1));
        int middle = Integer.MAX_VALUE / 2;
        currentPage = middle - middle % TAB_IDS.length + tab;
        pager.setCurrentItem(currentPage);

        proxyListener = new DownloadServiceConnection(this);
        bindService(new Intent(this, DownloadService.class), proxyListener, Context.BIND_AUTO_CREATE);
        new LoadUpdateListTask(this, this).execute();
    }

    private ListView listOf(int page) {
        return (ListView) pageViews.get(page).findViewById(R.id.download_page_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
        refreshRunnable.run();
    }

    @Override
    protected void onPause() {
        visible = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (service != null) {
            service.setCallback(null);
        }
        unbindService(proxyListener);
        if (Launcher.getInstance() != null && Launcher.getInstance().getPackageCallback() == packageCallback) {
            Launcher.getInstance().setPackageCallback(null);
        }
        super.onDestroy();
    }

    void switchTab(int from, int to) {
        if (from != to) {
            pager.setCurrentItem(currentPage + to - from);
        }
    }

    void loadInstalledApps() {
        appsLoaded = true;
        new AppInfoLoadTask(this, this).execute();
    }

    void loadApkFiles() {
        apksLoaded = true;
        new ApkScanTask(this, this).execute(Environment.getExternalStorageDirectory());
    }

    void startPackage(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /** Called after the running task of this package was stopped: keeps its state and refreshes. */
    void pauseTask(String packageName) {
        if (service != null) {
            for (DownloadInfo info : service.getDownloadInfos()) {
                if (packageName != null && packageName.equals(info.packageName)) {
                    LauncherModel.saveDownload(this, info);
                }
            }
        }
        handler.post(refreshRunnable);
    }

    DownloadItem parseApk(String path) {
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (packageInfo == null) {
            return null;
        }
        ApplicationInfo appInfo = packageInfo.applicationInfo;
        appInfo.sourceDir = path;
        appInfo.publicSourceDir = path;
        DownloadItem item = new DownloadItem(this);
        item.label = pm.getApplicationLabel(appInfo).toString();
        item.title = item.label;
        item.packageName = packageInfo.packageName;
        item.versionName = packageInfo.versionName;
        item.version = packageInfo.versionName;
        item.icon = pm.getApplicationIcon(appInfo);
        item.filePath = path;
        return item;
    }

    /** The parsed item of an apk file that is not listed yet, or null. */
    DownloadItem findApkItem(String path) {
        for (DownloadItem item : apkItems) {
            if (path.equals(item.filePath)) {
                return null;
            }
        }
        return parseApk(path);
    }

    int getApkVersion(String apkPath) {
        PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    @Override
    public void onStart(DownloadInfo downloadInfo) {
        handler.post(refreshRunnable);
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo, int progress) {
        progressCount++;
        int position = service == null ? -1 : service.getDownloadInfos().indexOf(downloadInfo);
        View row = downloadList.getChildAt(position - downloadList.getFirstVisiblePosition());
        if (position >= 0 && row != null && row.getTag() instanceof ViewHolder) {
            handler.post(new ProgressTextUpdater(this, progress, (ViewHolder) row.getTag()));
        }
    }

    @Override
    public void onComplete(DownloadInfo downloadInfo) {
        // before the apk tab's first scan the scan itself finds the file
        if (apksLoaded && downloadInfo.fileName != null && downloadInfo.fileName.endsWith(".apk") && downloadInfo.filePath != null) {
            File file = new File(Environment.getExternalStorageDirectory().getPath() + downloadInfo.filePath + downloadInfo.fileName);
            handler.post(new AddApkFileRunnable(this, file));
        }
        handler.post(refreshRunnable);
    }

    @Override
    public void onError(DownloadInfo downloadInfo) {
        handler.post(refreshRunnable);
    }
}
