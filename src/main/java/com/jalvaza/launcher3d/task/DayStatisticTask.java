/*
 * Uploads click counters kept in ClickEventPrefs (dock contacts, dock menu, preview, save box,
 * dock slide, T9 search) and clears them once the server replies with message "ok". Each broadcast
 * starts a fresh instance on its own thread. Only builds whose AppUrls tag equals one fixed value
 * send anything.
 */
package com.jalvaza.launcher3d.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvaza.launcher3d.AppUrls;
import com.jalvaza.launcher3d.Launcher;
import com.jalvaza.launcher3d.config.ClickEventPrefs;
import com.jalvaza.launcher3d.http.HttpClientHelper;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class DayStatisticTask extends BroadcastReceiver implements LauncherTask {

	/**
	 * Static, so threads started by later broadcasts skip while one upload is in progress.
	 */
	static boolean sending = false;
	private Context context;

	public DayStatisticTask() {
	}

	public DayStatisticTask(Context context){
		this.context = context;
	}
	/**
	 * Creates a new instance with the delivered context and runs it on a new thread, because run()
	 * does blocking network I/O.
	 */
	public void onReceive(Context context, Intent arg1) {
		if(context != null){
			Thread t = new Thread(new DayStatisticTask(context));
			t.start();
		}
	}

	@Override
	public void run() {
		if(sending) return;
		
		try {
			sending = true;
			if(context == null){
					context = Launcher.getInstance();
			}
			// A broadcast may arrive before AppUrls was set up in this process, so it is
			// initialised from the context first.
			if(AppUrls.getVersion() == null){
				AppUrls.init(context);
			}
			
			// Any other tag ends the run here without building or sending the report.
			if(!AppUrls.getTag().equals("F_A9_xm_004")){
				return;
			}
			
			String url = AppUrls.buildLauncherUrl("usenumber");
			
			JSONObject json = new JSONObject();
			json.put("dock_contact",ClickEventPrefs.getShowDockContacts(context));
			json.put("dock_menu",ClickEventPrefs.getShowDockMenu(context));
			json.put("preview",ClickEventPrefs.getPreview(context));
			json.put("save_box",ClickEventPrefs.getSaveBox(context));
			json.put("slip_dock",ClickEventPrefs.getSlipDock(context));
			json.put("t9_search",ClickEventPrefs.getT9Search(context));
			System.out.println("before send count --- >"+ClickEventPrefs.getShowDockMenu(context)+" "+json.toString()+" "+url);
			HttpPost httpRequest = new HttpPost(url);
			StringEntity se;
			se = new StringEntity(json.toString(), "UTF-8");
			httpRequest.setEntity(se);
			String str = EntityUtils.toString(HttpClientHelper.execute(httpRequest).getEntity());
			JSONObject jsonObj = new JSONObject(str); 
			// Counters are cleared only on "ok"; any other reply or failure keeps them for the
			// next report.
			if(jsonObj.getString("message").equals("ok")){
				ClickEventPrefs.clearSettings(context);
			}
			sending = false;
		} catch (Exception e) {
			sending = false;
			return;
		} 
	}

}
