/*
 * Shows a remote navigation page in an embedded WebView and lets the user save a site by typing a
 * name and an address. The sites already saved arrive as numbered intent extras and are kept in
 * sites. The add button checks that list for the ten-site limit and for duplicates before it
 * inserts a row through the content resolver. AddUrlWebViewClient writes each followed address
 * into currentUrl. Both the on-screen back button and the hardware back key read it to choose
 * between reloading the home page and finishing with RESULT_OK.
 */
package com.jalvaza.launcher3d.search;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.DisplayItem;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.ScreenZeroUris;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.show.launcher2.R;

import java.util.ArrayList;
import java.util.List;

public class AddUrlActivity extends Activity implements View.OnClickListener{
	
	private ImageView backButton;
	private Button addButton;
	private EditText urlEdit;
	private EditText titleEdit;
	
	
	private LinearLayout webContainer;
	private WebView webView; 
	
	/**
	 * Home page of the embedded browser; the back handlers compare currentUrl against sub-paths of
	 * this value.
	 */
	private String homeUrl = AppUrls.base("http://3gdh.cn") + "/x5";
	
	private Context hostContext = null;
	/**
	 * Starts empty and is set only by AddUrlWebViewClient and the back handlers, so a back press
	 * before any link is followed always finishes the activity.
	 */
	String currentUrl = "";
	ProgressBar progressBar;
	/**
	 * Sites passed in by the caller plus those added in this session; its size enforces the limit
	 * of ten.
	 */
	private List<DisplayItem> sites = new ArrayList<DisplayItem>();
	
	private void initData() {
	}
	
	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
	
	/**
	 * Matches on both name (subtitle) and address (title); a match also sets visible to false on
	 * the stored entry, not on the argument.
	 */
	private boolean containsSite(DisplayItem item){
		for(int i = 0; i < sites.size(); i++){
			if(sites.get(i).subtitle.equals(item.subtitle) && sites.get(i).title.equals(item.title)){
				sites.get(i).visible = false;
				 return true;
			}
		}
		return false;
	}
	private void initViews() {
		backButton = (ImageView)findViewById(R.id.addurl_back_btn);
		addButton = (Button)findViewById(R.id.btn_ok);
		titleEdit = (EditText)findViewById(R.id.title);
		urlEdit = (EditText)findViewById(R.id.url);
	
		if ( Build.VERSION.SDK_INT >= 14){
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		progressBar = (ProgressBar) findViewById(R.id.progresbar);
		webView = (WebView)findViewById(R.id.addurl_webview);
		webContainer = (LinearLayout)findViewById(R.id.addurl_ll);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setVerticalScrollBarEnabled(false);
		
		WebSettings webSettings = webView.getSettings();
		 webSettings.setJavaScriptEnabled(true);
		 webSettings.setSaveFormData(false);
		 webSettings.setSavePassword(false);
		 webSettings.setSupportZoom(true);
		 webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		 if ( Build.VERSION.SDK_INT >= 14){
			 webSettings.setPluginState(WebSettings.PluginState.ON);
			 webSettings.setAllowFileAccess(true);
		 }
		 // Serves a cached copy whenever one exists, even a stale one, and goes to the network
		 // only on a miss.
		 webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		 if ( Build.VERSION.SDK_INT >= 17){
			 // Only on API 17 and up, the bridge is exposed to page scripts under the name
			 // androidtojs; it declares no methods of its own.
			 webView.addJavascriptInterface(new AddUrlJsBridge(this), "androidtojs");
		 }
		 String userAgent = webSettings.getUserAgentString();
		 // Appends pipe-separated fields (version, channel, tag, phone identifier, vt=2) to the
		 // stock user agent string, so every page request carries them.
		 String ttUserAgent= 	"|3GDH-" + AppUrls.getVersion() + "|" + AppUrls.getChannelId() + "|"
					+ AppUrls.getTag() + "|" + LauncherPrefs.getPhoneUn(this) + "|" + "vt=2";
		 webSettings.setUserAgentString(userAgent+ttUserAgent);
		 System.out.println("websettings userAgent --- >" + userAgent+ttUserAgent);
		 webView.setWebViewClient(new AddUrlWebViewClient(this));
			webView.setWebChromeClient(new AddUrlChromeClient(this));
			
		 webContainer.setVisibility(View.GONE);
		 webView.loadUrl(homeUrl);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.addurl_back_btn: 
			//在二级页面时返回导航首页，否则关闭
			if(currentUrl.contains(homeUrl + "/list") || currentUrl.contains(homeUrl + "/addurl") || currentUrl.contains(homeUrl + "/search") || currentUrl.contains(AppUrls.base("http://3gdh.cn") + "/topic")){
				webView.loadUrl(homeUrl);
				currentUrl = homeUrl;
				
			}
			else{
				// Finishing returns to SearchActivity, whose onActivityResult reloads the saved
				// list whatever the result code is.
				setResult(RESULT_OK);
				this.finish();
			}
		    break;
		case R.id.btn_ok :
			// Counts both the passed-in sites and those added in this session, so once ten exist
			// no more can be saved here.
			if(sites.size() >= 10){
				showToast("已达到最大添加数量！");
				break;
			}
			DisplayItem item = new DisplayItem(); 
			String siteName = titleEdit.getText().toString().trim();
			if(siteName == null || siteName.equals("")){
				showToast("网站名称不能为空");
				break;
			}
			item.subtitle = siteName;
			String siteUrl = urlEdit.getText().toString().trim();
			if(siteUrl == null || siteUrl.equals("")){
				showToast("网站地址不能为空");
				break;
			}
			if(!siteUrl.startsWith("http://") && !siteUrl.startsWith("https://")){
				siteUrl = "http://" + siteUrl;
			}
			item.title = siteUrl;
			item.tag = "";
			item.type = R.drawable.ic_launcher;
			item.visible = true;
			if(containsSite(item)){
				showToast("已存在的网站");
				break;
			}
			ContentValues values = new ContentValues();
			values.put("web_url", item.title);
			values.put("web_title", item.subtitle);
			values.put("web_icon", ItemInfo.bitmapToBytes(BitmapFactory.decodeResource(getResources(), item.type)));
			// The row is persisted first and only then recorded in sites, so a later duplicate
			// check in this session sees it.
			getContentResolver().insert(ScreenZeroUris.screenZeroUri, values);
			sites.add(item);
			showToast("添加成功");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.url_add_weview);
		hostContext = this;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Reads the count and the url_i, icon_i and title_i extras written by
		// HotWebItemClickListener; with no count, nothing is read.
		int n = intent.getIntExtra("items", 0);
		for(int i = 0; i < n; i++){
			DisplayItem item = new DisplayItem();
			item.title = bundle.getString("url_" + i);
			item.icon = bundle.getParcelable("icon_" + i);
			item.subtitle = bundle.getString("title_" + i);
			sites.add(item);
		}
		initViews();
		bindListeners();
		initData();

	}
	
	@Override
	protected void onDestroy() {
	super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 switch(keyCode){
	        case KeyEvent.KEYCODE_BACK:
	        	// Same rule as the on-screen back button: sub-pages return to the home page, and
	        	// anything else finishes.
	        	if(currentUrl.contains(homeUrl + "/list") || currentUrl.contains(homeUrl + "/addurl") || currentUrl.contains(homeUrl + "/search") || currentUrl.contains(AppUrls.base("http://3gdh.cn") + "/topic")){
					webView.loadUrl(homeUrl);
					currentUrl = homeUrl;
				}
				else{
					setResult(RESULT_OK);
					System.out.println("webview hele --- >" + sites.size());
					finish();
				}
	            break;
	         default:
	        	 break;
		 }
		// Returns true for every key, so no key press reaches the default Activity handling.
		return true;
		}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
