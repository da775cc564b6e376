/*
 * Draws a workspace widget of clock, Gregorian and lunar date, city, temperature, condition and
 * weather icon; most text children are views textured with a bitmap that renderText draws. The
 * constructor loads cached WeatherData, builds the children, registers a time receiver and
 * requests weather for the shown city. fetchWeather posts the city id on a background thread, and
 * onResponse parses the reply, saves it, redraws the texts and downloads the condition icon with a
 * second task. Views keep what they were drawn from as user data so updates can skip unchanged
 * values; clicks open the city picker, an alarm app or RadarActivity.
 */
package com.jalvaza.launcher3d.weather;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.LauncherPrefs;
import com.jalvaza.launcher3d.activity.RadarActivity;
import com.jalvaza.launcher3d.changeicon.log.DebugLog;
import com.jalvaza.launcher3d.changeicon.log.LunarCalendar;
import com.jalvaza.launcher3d.http.HttpGetTask;
import com.jalvaza.launcher3d.http.HttpListener;
import com.jalvaza.launcher3d.http.HttpPostTask;
import com.jalvaza.launcher3d.appinfo.PlainItemInfo;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.launcher3d.view.ImageView2;
import com.jalvaza.launcher3d.view.dock.DockMenu;
import com.jalvaza.launcher3d.widget.WidgetLifecycle;
import com.jalvaza.opengles2.Texture;
import com.jalvaza.opengles2.geometry.GeometryFactory;
import com.jalvaza.opengles2.geometry.RectParams;
import com.jalvaza.opengles2.ui.CullChecker;
import com.jalvaza.opengles2.ui.GLView;
import com.jalvaza.opengles2.ui.StateListener;
import com.jalvaza.opengles2.ui.layout.MeasureSpec;
import com.kusoman.gl2.Geometry;
import com.show.launcher2.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class WeatherWidget 
extends GLView
implements WidgetLifecycle ,HttpListener,StateListener ,CullChecker
{
	/**
	 * Package-visible because the picker callbacks read its user data, which holds the city name
	 * currently shown.
	 */
	ImageView2 cityView;
	private ImageView2 lunarDateView;
	private ImageView2 dateView;
	private ImageView2 conditionView;
	private ImageView2 tempView;
	private WeatherNumberView clockView;
	private ImageView2 iconView;
	private boolean enabled=true;
	private HttpPostTask weatherTask;
	private HttpGetTask picTask;
	/**
	 * Also used by CityPickListener to post a WeatherIdTask onto its handler.
	 */
	WorkspaceLayer container;
	/**
	 * Registered in the constructor and in onResume, unregistered in onPause.
	 */
	BroadcastReceiver timeReceiver=new TimeTickReceiver(this);
	private float cellWidth;
	private float cellHeight;
	private boolean compact;
	private Paint textPaint;
	private Paint smallPaint;
	/**
	 * 城市列表
	 */
	public HashMap<String,String> cityIds;
	/**
	 * Cached city, temperature, state and icon image. It is loaded in the constructor and saved
	 * again after a parsed weather reply or a downloaded icon.
	 */
	private WeatherData weatherData;
	/**
	 * Maps the strings "0" to "9" to the matching digitResIds entries and ":" to a separator
	 * drawable; the static block below fills it.
	 */
	public static HashMap<String,Integer> iconIdMap=new HashMap<String,Integer>();
	public static int [] digitResIds={
			R.drawable.weather_num_0,
			R.drawable.weather_num_1,
			R.drawable.weather_num_2,
			R.drawable.weather_num_3,
			R.drawable.weather_num_4,
			R.drawable.weather_num_5,
			R.drawable.weather_num_6,
			R.drawable.weather_num_7,
			R.drawable.weather_num_8,
			R.drawable.weather_num_9,
			};
	static{
		for(int i=0;i<digitResIds.length;i++){
			iconIdMap.put(""+i, digitResIds[i]);
		}
		iconIdMap.put(":", R.drawable.weather_num_s);
	}
	public WeatherWidget(WorkspaceLayer container,boolean compact) {
		super("weatherWidget");
		this.container=container;
		// The widget is a fixed cellWidth by cellHeight box (see onMeasure), and every child size
		// and position below is a fraction of cellHeight.
		this.cellWidth=this.container.getHalfWidth()*4;
		this.cellHeight=this.container.getHalfHeightUnits()*2;
		this.compact=compact;
		
		textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(container.getLauncher().getResources().getDimension(R.dimen.widget_time_text_size));
		
		smallPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		smallPaint.setColor(Color.WHITE);
		smallPaint.setTextSize(container.getLauncher().getResources().getDimension(R.dimen.workspace_icon_text_size)*1.2f);
		
		// Cached values fill the text views before any network reply arrives.
		weatherData=new WeatherData();
		weatherData.load(container.getLauncher());
		
		// Order matters: addTempView sets tempScale, which addCityView and addConditionView read
		// to place their views left of the temperature.
		this.addClockView();
		this.addDateView();
		this.addTempView();
		this.addCityView();
		this.addPlaceholder();
		this.addIconView();
		this.addConditionView();
		this.addLunarDateView();
		this.registerTimeReceiver();
		
		// The name shown by addCityView is mapped to its weather id; a name missing from the map
		// gives null, which fetchWeather sends as "0".
		if(cityIds==null){
			cityIds=CityDataLoader.getWeatherIds(container.getLauncher());
		}
		String text=(String)this.cityView.getUserData();
		String id=null;
		if(text!=null){
			id=this.cityIds.get(text);
		}
		DebugLog.log("weather id --- >"+text+" "+id);
		this.fetchWeather(id);
		
	}
	/**
	 * Character counts of the first texts shown; setCity, updateTempText and updateConditionText
	 * use them as the base of their X scale ratios.
	 */
	int cityTextLength;
	int tempTextLength;
	int conditionTextLength;
	private void addTempView(){
		String text=weatherData.temperature;
		// A space stands in for a minus sign, and the unit is appended once: "25" becomes " 25℃"
		// (4 chars), "-3" becomes "-3℃" (3 chars).
		if(text.indexOf("-")==-1){
			text=" "+text;
		}
		if(!text.endsWith("℃")){
			text=text+"℃";
		}
		WeatherIcon icon=renderText(text, this.smallPaint);
		// Text rows are a tenth of cellHeight tall. Dividing by icon.scale keeps the bitmap's
		// aspect ratio: a 120×30 bitmap (scale .25) gives a view 4·szy wide.
		float szy = cellHeight*.1f;
		Texture texture=new Texture(icon.bitmap);
		tempTextLength=text.length();
		// Set to 1.3 times the temperature view's width; the city and condition views are shifted
		// left by this amount so they clear the temperature.
		tempScale=(szy / icon.scale*1.3f);
		tempView = new ImageView2(  szy /icon.scale,szy,texture );
		tempView.setUserData(text);
		tempView.setStateListener(this);
		tempView.setCullChecker(this);
		// Right-aligned with a .25·cellHeight margin, on the same row as dateView and cityView.
		tempView.setLocalPosition(cellWidth - szy /icon.scale - cellHeight*.25f, cellHeight - cellHeight*.47f-.2f, 0 );
		addChild(tempView);
	}
	private void addConditionView(){
		String text=weatherData.state;
		WeatherIcon icon=renderText(text, this.smallPaint);
		float szy = cellHeight*.1f;
		Texture texture=new Texture(icon.bitmap);
		conditionTextLength=text.length();
		conditionView = new ImageView2(  szy /icon.scale,szy,texture );
		conditionView.setUserData(text);
		conditionView.setStateListener(this);
		conditionView.setCullChecker(this);
		// On the lower text row beside lunarDateView, shifted left of the temperature column by
		// tempScale.
		conditionView.setLocalPosition(cellWidth - szy /icon.scale-tempScale - cellHeight*.25f, cellHeight - cellHeight*.61f-.2f, 0 );
		addChild(conditionView);
	}
	private void addPlaceholder(){
	}
	float tempScale;
	/**
	 * Builds a bitmap exactly as wide as the measured text and as tall as the font's top-to-bottom
	 * extent, then draws the text one character at a time with its baseline at height minus
	 * descent. The returned scale is height over width. txt must be non-empty, since a zero-width
	 * bitmap cannot be created.
	 */
	private  WeatherIcon renderText(String txt,Paint paint){
		float x=0;
		
		float width=paint.measureText(txt);
		Paint.FontMetrics metrix=paint.getFontMetrics();

	    System.out.println("text width --- >"+width+" "+(metrix.bottom-metrix.top));
		Bitmap bitmap=Bitmap.createBitmap((int)width,(int)(metrix.bottom-metrix.top), Bitmap.Config.ARGB_8888);
		Canvas canvas=new Canvas(bitmap);
		float scale = 1 * (metrix.bottom - metrix.top) /width;
		for(int i=0;i<txt.length();i++){
			String s=txt.substring(i,i+1);
			// A colon is raised by a tenth of the ascent, which is negative, so it sits higher
			// than the digits' baseline.
			if(s.equals(":")){
				canvas.drawText(
						s,x,bitmap.getHeight()-metrix.descent+0.1f*metrix.ascent,paint);
			}else{
				canvas.drawText(
						s,x,bitmap.getHeight()-metrix.descent,paint);	
			}
		
			x+=paint.measureText(s);
		}
		return new WeatherIcon(bitmap,scale);
	}
	private void setIconBitmap(Bitmap bitmap){
		// Resizes the downloaded image to the icon texture's current bitmap size so the view's
		// geometry stays unchanged; the texture must already hold a bitmap.
		Bitmap bitmap2=Bitmap.createScaledBitmap(bitmap, iconView.getShapeTexture().getBitmap().getWidth(), iconView.getShapeTexture().getBitmap().getHeight(), false);
		iconView.getShapeTexture().setBitmap(bitmap2);
		iconView.invalidate();
	}
	private void updateTempText(String text){
		if(text.indexOf("-")==-1){
			text=" "+text;
		}
		if(!text.endsWith("℃")){
			text=text+"℃";
		}
		// The width is scaled by the length ratio to the first text. With a 4-character original,
		// " 5℃" gives .75. A ratio equal to the view's current X scale only swaps the bitmap; any
		// other ratio builds a new texture and rescales.
		float scale = (float) text.length() /tempTextLength;
		WeatherIcon icon=renderText(text, this.smallPaint);
		if(scale!=tempView.getScaleX()){
			Texture texture=new Texture(icon.bitmap);
			tempView.setTexture(texture);
			// The view's width is passed to setPivotX before rescaling; this same sequence is
			// repeated in updateConditionText and setCity.
			tempView.setPivotX(tempView.getWorldWidth());
			tempView.setScaleX(scale);
			tempView.markTransformDirty();
		}else{
			Texture	tv=	tempView.getShapeTexture();
			tv.setBitmap(icon.bitmap);
		}
		tempView.setUserData(text);
		tempView.invalidate();
	}
	private void updateConditionText(String text){
		// Same scheme as updateTempText, measured against the length of the first condition text.
		float scale = (float) text.length() /conditionTextLength;
		WeatherIcon icon=renderText(text, this.smallPaint);
		if(scale!=conditionView.getScaleX()){
			Texture texture=new Texture(icon.bitmap);
			conditionView.setTexture(texture);
			conditionView.setPivotX(conditionView.getWorldWidth());
			conditionView.setScaleX(scale);
			conditionView.markTransformDirty();
		}else{
			Texture	tv=	conditionView.getShapeTexture();
			tv.setBitmap(icon.bitmap);
		}
		conditionView.setUserData(text);
		conditionView.invalidate();
	}
	final void fetchWeather(String content){
		// No id means the literal "0" is sent as city_id.
		if(content==null){
			content="0";
		}
		// App URLs are initialised lazily on first use.
		if(AppUrls.getVersion()==null){
			AppUrls.init(container.getLauncher());
		}
		String url=AppUrls.buildLauncherUrl("weather");
		try{
			System.out.println("start get weather --- >"+url+" "+content);
			JSONObject jo=new JSONObject();
			jo.put("city_id", content);
			// A single HttpPostTask is reused. Its body is replaced and it runs on a fresh thread
			// each call, and onResponse tells its reply from the icon download by task id.
			if(weatherTask==null){
				weatherTask=new HttpPostTask(url);
				weatherTask.setListener(this);
			}
			weatherTask.setBody(jo);
			new Thread(weatherTask).start();
		}catch (Exception e) {
			System.out.println("start get weather exception --- >"+e);
		}
	}
	/**
	 * Reverse lookup of a weather id: scans the entries and returns the first name whose id
	 * matches, or null when none does.
	 */
	private String findCityName(String id){
		if(cityIds==null){
			cityIds=CityDataLoader.getWeatherIds(container.getLauncher());
		}
		String text=null;
		for(Map.Entry<String,String> entry:cityIds.entrySet()){
			if(entry.getValue().equals(id)){
				text=entry.getKey();
				break;
			}
		}
		System.out.println("get city form id --- >"+id+" "+text);
		return text;
	}
	/**
	 * Minute ticks plus time, date and timezone changes all reach TimeTickReceiver.
	 */
	private void registerTimeReceiver() {
		IntentFilter filter=new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		container.getLauncher().registerReceiver(timeReceiver, filter);
	}
	private void unregisterTimeReceiver() {
		container.getLauncher().unregisterReceiver(timeReceiver);
	}
	private void addClockView() {
		// The formatted time is also stored as user data so updateClock has something to compare
		// against.
		String text=new SimpleDateFormat("HH:mm").format(new Date());
		// The clock is .3·cellHeight tall and sits top-left, .2·cellHeight from the left edge.
		float szy = cellHeight*.3f;
		this.clockView=new WeatherNumberView( this, szy);
		clockView.setText(text);
		clockView.setStateListener(this);
		clockView.setUserData(text);
		clockView.setCullChecker(this);
		clockView.setLocalPosition(cellHeight*.2f,  cellHeight- szy - .2f, 0 );
		addChild(clockView);
	}
	final void updateClock() {
		String text=new SimpleDateFormat("HH:mm").format(new Date());
		String old=(String)clockView.getUserData();
		// Redraws only when the formatted time differs from the stored user data.
		if(!text.equals(old)){
			clockView.setText(text);
			clockView.invalidate();
		}
	}
	private void addDateView() {
		String text=new SimpleDateFormat("MM月dd日").format(new Date());

		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the index runs from 0 to 6 and
		// R.array.weekdays needs seven entries, starting with Sunday.
		int i=Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1;
		String[] weekdays=container.getLauncher().getResources().getStringArray(R.array.weekdays);
		String day=null;
		if(i>=0){
			day=weekdays[i];
		}
		Paint paint = smallPaint;
		// The full date-and-weekday text becomes user data, which updateDate compares against.
		text=text+"  "+day;
		WeatherIcon icon=renderText(text, paint);
		Texture texture=new Texture(icon.bitmap);
		float szy = cellHeight*.1f;
		dateView = new ImageView2(  szy /icon.scale,szy,texture );
		dateView.setCullChecker(this);
		dateView.setStateListener(this);
		dateView.setUserData(text);
		dateView.setLocalPosition(cellHeight*.25f, cellHeight - cellHeight*.47f-.2f, 0 );
		addChild(dateView);
	}
	final void updateDate() {
		String text=new SimpleDateFormat("MM月dd日").format(new Date());

		int i=Calendar.getInstance().get(Calendar.DAY_OF_WEEK)-1;
		String[] weekdays=container.getLauncher().getResources().getStringArray(R.array.weekdays);
		String day=null;
		if(i>=0){
			day=weekdays[i];
		}
		text=text+"  "+day;
		String old=(String)dateView.getUserData();
		// A changed date text also refetches weather for the shown city through refreshCityText.
		if(!text.equals(old)){
			refreshCityText();
			WeatherIcon icon=renderText(text, this.smallPaint);
			  Texture texture = dateView.getShapeTexture();
			  // User data is updated only together with the bitmap, so when the texture is missing
			  // the next tick tries again.
			  if (texture != null) {
		            texture.setBitmap(icon.bitmap);
		            dateView.setUserData(text);
		          }
			dateView.invalidate();
		}
	}
	/**
	 * 添加农历日期
	 */
	private void addLunarDateView(){
		// The Gregorian date is split into year, month and day for LunarCalendar; the lunar text
		// is the month followed by the day.
		String text=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String[] ds=text.split("-");
		LunarCalendar c=new LunarCalendar();
		
		String lunar=c.getLunarMonth(Integer.valueOf(ds[0]), Integer.valueOf(ds[1]), Integer.valueOf(ds[2]));
		
		lunar+=c.getLunarDay(Integer.valueOf(ds[0]), Integer.valueOf(ds[1]), Integer.valueOf(ds[2]));
		WeatherIcon icon=renderText(lunar, this.smallPaint);
		Texture texture=new Texture(icon.bitmap);
		float szy = cellHeight*.1f;
		lunarDateView = new ImageView2(  szy /icon.scale,szy,texture );
		lunarDateView.setCullChecker(this);
		lunarDateView.setStateListener(this);
		// User data holds the Gregorian date rather than the lunar text, so updateLunarDate
		// recomputes only when the calendar day changes.
		lunarDateView.setUserData(text);
		lunarDateView.setLocalPosition(cellHeight*.25f, cellHeight - cellHeight*.61f-.2f, 0 );
		addChild(lunarDateView);
	}
	final void updateLunarDate(){
		String text=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String old=(String)lunarDateView.getUserData();
		if(!text.equals(old)){
			String[] ds=text.split("-");
			LunarCalendar c=new LunarCalendar();
			
			String lunar=c.getLunarMonth(Integer.valueOf(ds[0]), Integer.valueOf(ds[1]), Integer.valueOf(ds[2]));
			
			lunar+=c.getLunarDay(Integer.valueOf(ds[0]), Integer.valueOf(ds[1]), Integer.valueOf(ds[2]));
			lunar+="日";
			WeatherIcon icon=renderText(lunar, this.smallPaint);
			Texture texture = lunarDateView.getShapeTexture();
			  if (texture != null) {
		            texture.setBitmap(icon.bitmap);
		            lunarDateView.setUserData(text);
		          }
			lunarDateView.invalidate();
		}
	}
	private void addCityView() {
		// Shows the saved city, or a fixed default name when none is saved or the saved one is
		// blank; its length becomes cityTextLength.
		String text=LauncherPrefs.getWeatherCity(container.getLauncher());
		if(text==null||text.trim().length()==0){
			text="厦门";
		}
		Paint paint = this.smallPaint;
		WeatherIcon icon=renderText(text, paint);
		Texture texture=new Texture(icon.bitmap);
		float szy = cellHeight*.1f;

		cityView = new ImageView2(  szy /icon.scale,szy,texture );
		cityView.setStateListener(this);
		cityView.setUserData(text);
		cityView.setCullChecker(this);
		// Reads tempScale, so addTempView must run first. The view sits on the temperature's row,
		// to its left.
		cityView.setLocalPosition(cellWidth - szy /icon.scale - cellHeight*.25f-tempScale, cellHeight - cellHeight*.47f-.2f, 0 );
		addChild(cityView);
		cityTextLength=text.length();
	}
	private void addIconView() {
		Texture texture=null;
		// Falls back to the bundled default icon when there is no cached image or it has been
		// recycled.
		if(weatherData.image!=null&&!weatherData.image.isRecycled()){
			texture=new Texture(weatherData.image);
		}else{
			texture=new Texture (R.drawable.weather_default );
		}
		// A square icon .35·cellHeight wide at the top right, with the same .25·cellHeight right
		// margin as the text rows.
		iconView = new ImageView2(  cellHeight * 0.35f, cellHeight* 0.35f, texture );
		iconView.setStateListener(this);
		iconView.setCullChecker(this);
		iconView.setLocalPosition(cellWidth -  cellHeight*.35f- cellHeight*.25f , (cellHeight- cellHeight*.35f)-.2f, 0 );
		addChild(iconView);
	}
	@Override
	public void onOffsetChanged(float scrollX) {
		// Passes the workspace scroll offset to each child; image views and the clock each handle
		// it in their own way.
		int l=getCount();
		for(int i=0;i<l;i++){
			GLView view=getItem(i);
			if(view instanceof ImageView2){
				ImageView2 imageView=(ImageView2)view;
				imageView.onOffsetChanged(scrollX);
			}else if(view instanceof WeatherNumberView){
				WeatherNumberView numberView=(WeatherNumberView)view;
				numberView.animate(scrollX);
			}
		} 
	}
	

	@Override
	public Texture getShapeTexture()
	{
		// The widget itself has no texture; only its children draw.
		return null;
	}

	@Override
	public void onStart(int taskId) {
		
	}
	@Override
	public void onError(int taskId, Exception e) {
		System.out.println("start get weather --- >"+e.toString());
	}
	@Override
	public void onResponse(int taskId, HttpResponse response) {
		System.out.println("weather data success --- >"+taskId);
		String resp;
		try {
			// Replies are told apart by task id. A reply not from weatherTask is handled as the
			// icon download when it matches picTask, and is ignored otherwise.
			if(taskId!=weatherTask.getTaskId()){
				// 天气图标的下载结果
				if(taskId==picTask.getTaskId()){
					System.out.println("weather data --- >"+response);
					byte[] b=null;
					try {
						b = EntityUtils.toByteArray(response.getEntity());
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					if(b!=null){
						// The decoded icon is cached in weatherData and saved before it replaces
						// the icon on screen.
						Bitmap bitmap=BitmapFactory.decodeByteArray(b, 0, b.length);
						//存储  图标
						weatherData.image=bitmap;
						weatherData.saveImage(container.getLauncher());
						setIconBitmap(bitmap);
					}
				}
				return;
			}
			// A weather reply other than 200 leaves the display untouched.
			if(response.getStatusLine().getStatusCode()!=200){
				return;
			}
			resp=EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			System.out.println("get weather success exception --- >"+e.toString());
			return;
		}
		try {
			JSONObject root=new JSONObject(resp);
			// The reply must hold a weather_info object with city, cityid, cur_temp, cur_weather
			// and cur_weather_pic. A missing field or a parse error ends in the empty catch below
			// with nothing updated from that point on.
			JSONObject citObject=root.getJSONObject("weather_info");
			String city=citObject.getString("city");
			String cityId=citObject.getString("cityid");
			String temp=citObject.getString("cur_temp");
			String weather=citObject.getString("cur_weather");
			String pic=citObject.getString("cur_weather_pic");
			System.out.println("weather data --- >"+pic);
			// If the server's city name maps to a different id than it returned, the name is taken
			// from a reverse lookup of the id. A city missing from cityIds keeps the server's
			// name.
			String c=cityIds.get(city);
			if(c!=null&&!c.equals(cityId)){
				city=findCityName(cityId);
			}
			weatherData.city=city;
			weatherData.temperature=temp;
			weatherData.state=weather;
			weatherData.save(container.getLauncher());
			setCity(city);

			
			updateTempText(temp);
			updateConditionText(weather);
			if(picTask==null){
				picTask=new HttpGetTask();
				picTask.setListener(this);
			}
			
			// The icon is downloaded only when its URL differs from the last one requested; on the
			// first reply getUrl has nothing set, so the download runs.
			if(!pic.equals(picTask.getUrl())){
				picTask.setUrl(pic);
				new Thread(picTask).start();
			}
			
		} catch (Exception e) {
		}
	}
	
	@Override
	public boolean onLongClick(GLView child) {
		return container.getLauncher().onLongClick(this);
	}
	
	@Override
	public void onClick(GLView v) {
		final Launcher launcher=container.getLauncher();
		if(v==this.cityView){
			// The picked city comes back through CityPickListener, whose canHandle accepts this
			// request code.
			Intent ii=new Intent(launcher,ChooseCityActivity.class);
			launcher.setActivityResultHandler(new CityPickListener(this,launcher));
			launcher.startActivityForResult(ii,  17914);
		}else if(v==clockView){
			// Alarm screens are tried in turn: SHOW_ALARMS, then SET_ALARM, then the first
			// launchable entry of DockMenu.CLOCK_ACTIVITIES. startActivity throws when no activity
			// handles an intent, which moves on to the next choice.
			try {
				Intent ii=new Intent("android.intent.action.SHOW_ALARMS");
				ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				container.getLauncher().startActivity(ii);
			} catch (Exception e) {
				try {
					Intent ii=new Intent("android.intent.action.SET_ALARM");
					ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					container.getLauncher().startActivity(ii);
				} catch (Exception e1) {
						LauncherUtils.launchFirstAvailable(
		                  launcher, DockMenu.CLOCK_ACTIVITIES);
				}
			}
			
		}else if(v==dateView||v==lunarDateView){
			// Date views open RadarActivity with a fixed query in the url extra; the weather views
			// pass the shown city name plus a fixed suffix.
			Intent intent=new Intent(container.getLauncher(),RadarActivity.class);
			intent.putExtra("url", "日历");
			container.getLauncher().startActivity(intent);
		}else if(v==conditionView||v==iconView||v==tempView){
			Intent intent=new Intent(container.getLauncher(),RadarActivity.class);
			intent.putExtra("url", cityView.getUserData()+"天气");
			container.getLauncher().startActivity(intent);
		}
	}
	@Override
	protected void onMeasure(int widthM, int heightM, int depthM) {
		// Children are laid out with the given specs, but the widget always measures exactly
		// cellWidth by cellHeight.
		layoutChildren(widthM, heightM,depthM);
		int w=MeasureSpec.exactly(cellWidth);
		int h=MeasureSpec.exactly(cellHeight);
		setMeasuredSize(w, h, 0);
	}
	@Override
	protected void onRelayout() {
		
	}
	
	@Override
	public Geometry getGeometry2()
	{
		// A flat rectangle matching the widget's current world size.
		float width=getWorldWidth();
		float height=getWorldHeight();
		RectParams params=new RectParams(1, width,height, 0, false);
		Geometry geom=GeometryFactory.create(params);
		return geom;
	}

	@Override
	public Object getUserData() {
		return super.getUserData();
	}

	@Override
	public void onPause() {
		// Stops time updates and drops the cull checker while paused; onResume restores both,
		// using the launcher as the checker.
		unregisterTimeReceiver();
		WeatherWidget.this.setCullChecker(null);
	}

	@Override
	public void onResume() {
		PlainItemInfo shortcutInfo=(PlainItemInfo)this.getUserData();
		registerTimeReceiver();
		WeatherWidget.this.setCullChecker(container.getLauncher());
	}
	private void refreshCityText(){
		// Maps the shown city name to its id and refetches; a name missing from cityIds sends "0".
		String text=(String)this.cityView.getUserData();
		String id=null;
		if(text!=null){
			id=this.cityIds.get(text);
		}
		this.fetchWeather(id);
		
	}
	public void setCity(final String text){
		// The new name is saved to prefs first, so addCityView shows it again the next time the
		// widget is built.
		LauncherPrefs.setWeatherCity(container.getLauncher(), text);
		Paint paint = this.smallPaint;
		// Scaled against the first city text's length, as in updateTempText. A ratio equal to the
		// current X scale reuses the texture and marks it dirty; any other ratio builds a new
		// texture.
		float scale = (float) text.length() /cityTextLength;
		WeatherIcon icon=renderText(text, paint);
		System.out.println("weather city data --- >"+text+" "+scale);
		if(scale!=cityView.getScaleX()){
			Texture texture=new Texture(icon.bitmap);
			cityView.setTexture(texture);
			cityView.setPivotX(cityView.getWorldWidth());
			cityView.setScaleX(scale);
			cityView.markTransformDirty();
		}else{
			Texture	tv=	cityView.getShapeTexture();
			tv.setBitmap(icon.bitmap);
			tv.setDirty(true);
		}
		cityView.setUserData(text);
		cityView.invalidate();
	}
	
}
