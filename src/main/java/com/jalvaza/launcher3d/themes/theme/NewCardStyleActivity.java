/*
 * Shows themes from the server as a stack of cards in a DeckView, with a download or apply action
 * for each card. initData creates a one-thread executor and calls initRootView, which sends the
 * theme request unless one is already loading. onResponse turns the reply into Datum entries
 * appended to datums and posts ThemeLoadFailedTask to the UI thread. loadPreview fetches each
 * card's picture with Picasso. onSaveInstanceState and onCreate carry datums and the current card
 * index across recreation, and initViews scrolls back to that card.
 */
package com.jalvaza.launcher3d.themes.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.appeaser.deckview.views.DeckChildView;
import com.appeaser.deckview.views.DeckView;
import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.baseview.BaseActivity;
import com.jalvaza.launcher3d.changeicon.contents.ThemeInfo;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.http.HttpListener;
import com.jalvaza.launcher3d.http.HttpPostTask;
import com.jalvaza.launcher3d.http.JsonUtils;
import com.jalvaza.launcher3d.themes.ThemeHelper;
import com.jalvaza.launcher3d.themes.theme.newCardStyle.Datum;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.show.launcher2.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewCardStyleActivity extends BaseActivity implements
        HttpListener {

    /**
     * Backing list for the deck; it only grows as responses arrive and is replaced wholesale when
     * restored from saved state.
     */
    ArrayList<Datum> datums = new ArrayList<Datum>();
    DeckView<Datum> deckView;

    float scrollPosition;

    /**
     * -1 means there is no saved card to scroll back to.
     */
    int restoreScrollIndex = -1;


    /**
     * Static, so keys stay unique across every instance in the process rather than restarting per
     * activity.
     */
    private static int sequenceCounter = 0;

    int initialCardCount = 500;


    Drawable placeholder;


    Bitmap placeholderBitmap;

    ExecutorService executor;
    HttpPostTask request;

    /**
     * Set while a request is outstanding so repeated calls to initRootView do not queue
     * duplicates; onError and onResponse clear it.
     */
    private boolean loading;
    final String scrollStateKey = "current.scroll";
    final String listStateKey = "current.list";

    final void downloadTheme(Context context, final ThemeInfo info, final TextView downloadView) {
        String filePath = ThemeHelper.getThemeFilePath(info);

        File file = new File(filePath);
        DebugLog.log("开始下载 --- >" + filePath + " " + file.exists());
        boolean isExist = file.exists();
        // A missing file starts the apply intent as a service, with a listener keyed by the URL
        // hash updating downloadView; an existing file is applied at once.
        if (isExist == false) {
            Intent intent1 = ThemeHelper.createApplyIntent(Launcher.getInstance(), info);
            int id = info.getLink_url().hashCode();
            Launcher.getInstance().getDownloader().setListener(id, new ThemeCardDownloadCallback(this, downloadView, info));
            startService(intent1);
        } else {
            ThemeHelper.applyTheme(this, info);
        }


    }

    final void initRootView() {
        if (loading) {
            return;
        }
        loading = true;
        if (request == null) {

            String url = AppUrls.base("http://api.launcher.example:88") + "/launcher/default/index?name=radmontheme"
                    + AppUrls.buildParamString("un") ;
            request = new HttpPostTask(url);
            request.setListener(this);
        }
        try {
            JSONObject params = new JSONObject();
            JsonUtils.put(params, "zhuti", 1);
            request.setBody(params);
            executor.submit(request);

        } catch (Exception e) {

        }
    }


    /**
     * Pre-increment makes the first key 1; a first response of 5 themes gets keys 1 to 5 and a
     * second one 6 to 10.
     */
    private static int nextSequence() {
        return ++sequenceCounter;
    }

    @Override
    public void onStart(int taskId) {
        // Records the deck's scroll offset when the request starts.
        scrollPosition = deckView.getScroller().getStackScroll();
    }

    @Override
    public void onError(int taskId, Exception e) {
        dismissLoading();
        loading = false;
    }

    @Override
    public void onResponse(int taskId, HttpResponse response) {
        dismissLoading();
        loading = false;
        try {
            ArrayList<ThemeInfo> themeInfos = new ArrayList<>();
            HttpEntity entity = response.getEntity();
            String content = EntityUtils.toString(entity, "UTF-8");
            JSONArray array = new JSONArray(content);

            int length = array.length();
            for (int i = 0; i < length; i++) {
                ThemeInfo info = new ThemeInfo();
                JSONObject object = array.getJSONObject(i);
                String resourceId = object.getString("resourceId");
                String fileSize = object.getString("file_size");
                String name = object.getString("name");
                String class_name = object.getString("class_name");

                String downloadUrl = object.getString("downloadUrl");
                String packageName = object.getString("packageName");
                JSONArray picList = object.getJSONArray("screenshot");
                List<String> pictures = new ArrayList<String>();
                for (int j = 0; j < picList.length(); j++) {
                    pictures.add(picList.getString(j));
                }
                info.setTitle(name);
                info.setResourceId(resourceId);
                info.setLink_url(downloadUrl);
                info.setPicList(pictures);
                info.setThemeType(class_name);
                info.setSize(fileSize);
                info.setPkg(packageName);

                themeInfos.add(info);
            }
            List<Datum> data = new ArrayList<Datum>();
            Datum datum;
            for (ThemeInfo themeInfo : themeInfos) {
                // the match result is unused; every theme is added
                for (Datum datumt : datums) {
                    if (datumt.themeInfo.getPicList().equals(
                            themeInfo.getPicList())) {
                    }
                }
                // Each theme becomes a new Datum with a fresh key, so reloading the same themes
                // adds duplicate cards rather than replacing them.
                datum = new Datum(themeInfo);
                datum.key = nextSequence();
                DebugLog.log("loading themes failed --- >" + datum.picture);
                data.add(datum);
            }

            // The new cards are appended to the existing list rather than replacing it.
            datums.addAll(data);

            // Deck changes are handed to the UI thread through ThemeLoadFailedTask because this
            // callback is not where views are updated.
            runOnUiThread(new ThemeLoadFailedTask(this));
        } catch (Exception e) {
            DebugLog.log("loading themes failed --- >" + e.toString());
        }

    }

    // Loads the card picture through Picasso, cancelling any earlier request.
    void loadPreview(Datum datum, WeakReference<DeckChildView<Datum>> deckChildViewWeakRef) {
        // Storing the new target on the datum keeps it referenced while Picasso loads; cancelling
        // the old one stops a late image from landing on the wrong card.
        Picasso.with(this).cancelRequest(datum.target);
        datum.target = new CardBitmapTarget(this, deckChildViewWeakRef, datum);
        Picasso.with(this).load(datum.picture).into(datum.target);
    }

    @Override
    protected void initViews() {
        deckView = (DeckView<Datum>) findView(R.id.deckview_activity_new_card_style_theme);
        NewCardStyleCallback callback = new NewCardStyleCallback(this);
        deckView.initialize(callback);
        // Restore to last position if available
        if (restoreScrollIndex != -1) {
            // Posting defers the scroll until the deck has been laid out, so the restored index
            // can be reached.
            deckView.post(new ScrollToChildTask(this));
        }


    }

    @Override
    protected void initData() {
        executor = Executors.newFixedThreadPool(1);
        initRootView();

    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_card_style_theme;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved cards and scroll index are read before super.onCreate because initViews reads
        // restoreScrollIndex when it runs.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(listStateKey)) {
                datums = savedInstanceState.getParcelableArrayList(listStateKey);
            }
            if (savedInstanceState.containsKey(scrollStateKey)) {
                restoreScrollIndex = savedInstanceState.getInt(scrollStateKey);
            }
        }
        super.onCreate(savedInstanceState);
        findViewById(
                R.id.ll_root_activity_base).setBackgroundColor(0xffffff);
        LauncherUtils.setWallpaperBackground(this);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The current card index is saved instead of the raw scroll offset; onCreate reads it back
        // into restoreScrollIndex.
        outState.putInt(scrollStateKey, deckView.getCurrentChildIndex());
        outState.putParcelableArrayList(listStateKey, datums);
        super.onSaveInstanceState(outState);
    }
}
