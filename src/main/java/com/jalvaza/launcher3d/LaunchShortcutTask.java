/*
 * Launches a tapped shortcut's intent from its GL view and, when the launch succeeds, saves the
 * shortcut as a recent item and bumps the usage count of the component it resolves to.
 * Quick-contact intents take a separate path that shows the contact card and clears the pending
 * intent. Other intents pass through a few rewrites before launchFromView: privileged calls become
 * plain calls, and one exact dial intent is swapped for a device-specific dial activity. Any
 * exception on that path is logged and shown as the mismatch toast.
 */
package com.jalvaza.launcher3d;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.jalvaza.launcher3d.appinfo.AppInfo;
import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ItemInfo;
import com.jalvaza.launcher3d.appinfo.ShortcutItemInfo;
import com.jalvaza.launcher3d.util.LauncherUtils;
import com.jalvaza.opengles2.ui.GLView;
import com.show.launcher2.R;

class LaunchShortcutTask  implements Runnable {
	final Launcher launcher;
	final Intent intent;
	final GLView callback;
	final Object tag;
	final AppShortcutInfo item;
	LaunchShortcutTask(Launcher launcher, Intent intent, GLView callback,Object tag,AppShortcutInfo item) {
		this.launcher = launcher;
		this.intent = intent;
		this.callback = callback;
		this.tag = tag;
		this.item = item;
	}
	
	

	@Override
	public void run() {
		if (ContactsContract.QuickContact.ACTION_QUICK_CONTACT.equals(intent.getAction())) {
			try{ 

				System.out.println("intent quick contact");
				// The quick contact card needs an anchor view and the contact's data URI, and a
				// new View built on the launcher instance serves as the anchor.
				ContactsContract.QuickContact.showQuickContact(Launcher.getInstance(), new View(Launcher.getInstance()), intent.getData(),ContactsContract.QuickContact.MODE_LARGE, new String[] { "" });
				launcher.pendingIntent = null;

			} catch (Exception e) {
				e.printStackTrace();
			}


		} else {

			try {
				
				// If the view's data is the more-themes shortcut, the picture store app is
				// started, or its bundled APK installed when it can't be, and the intent is still
				// launched afterwards. The cast expects ItemInfo user data; anything else throws
				// into the catch below, and nothing launches.
				if (launcher.getString(R.string.shortcut_more_theme)
				    		.equals(((ItemInfo) callback.getUserData()).title)) {
				    	
				    	if(!LauncherUtils.startAppLauncher(launcher,
								"com.jalvaza.picturestore")){
							launcher.installAsset("xiubizhi.apk");
						}
				    }
				
				// The action is rewritten on the intent object passed in, so the change stays on
				// that intent after this run.
				if("android.intent.action.CALL_PRIVILEGED".equals(intent.getAction())){
					intent.setAction(Intent.ACTION_CALL);
					
				}
				boolean launchResult ;
				
				String tempintent = intent.toUri(0);
				
				boolean isMt = false;
                String device = AppUrls.getModel().toLowerCase(); 
				
                // Models whose lowercased name contains either digit string set isMt, which gates
                // the dial substitution below.
                if(device.contains("8297") || device.contains("7620")){
               	 isMt = true;
                }
				
				// The match is on the whole serialized URI, so only a bare dial intent qualifies.
				// Adding data such as a tel: number or another flag changes the string, and the
				// normal intent is launched.
				if( "#Intent;action=android.intent.action.DIAL;launchFlags=0x10000000;end".equals(tempintent) 
						&&AppUrls.getBrand().toLowerCase().contains("coolpad")
						&&isMt){
					//酷派的机器用新的拨号盘，对mt的手机才适配
					Intent dialIntent = Intent.parseUri(
									"#Intent;action=android.intent.action.MAIN;category=android.intent.category.LAUNCHER;launchFlags=0x10200000;component=com.yulong.android.contacts.dial/.DialActivity;end"
									, 0);
						launchResult = launcher.launchFromView(callback, dialIntent, tag);
				}else{
					launchResult = launcher.launchFromView(callback, intent, tag);
				}
				
					// pendingIntent is cleared whatever the launch result.
					launcher.pendingIntent = null;

					if (launchResult) {
						
						String packageName = item.getPackageName();
						
						// If the item has a package name but an implicit intent, the package's
						// launcher activity replaces item.intent, so the recent entry and the
						// usage count refer to a concrete component. If the package has no launch
						// intent, the item keeps its intent and the count below is skipped.
						if(packageName != null && packageName.trim().length() > 0
								&& item.intent.getComponent() == null
								){
							Intent launchIntentForPackage = launcher.getPackageManager().getLaunchIntentForPackage(packageName);
							if(launchIntentForPackage != null){
								Intent newResolvedIntent= new Intent();
								newResolvedIntent.setComponent(new ComponentName(launchIntentForPackage.getComponent().getPackageName(), launchIntentForPackage.getComponent().getClassName()));
								newResolvedIntent.setAction(Intent.ACTION_MAIN);
								newResolvedIntent.addCategory(Intent.CATEGORY_LAUNCHER);
								newResolvedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								newResolvedIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
								item.intent = newResolvedIntent;
								System.out.println("add recent shortcut --- >" + newResolvedIntent);
								
							}
						}
						
                        ShortcutItemInfo saveItem = new ShortcutItemInfo(item );
                        LauncherModel.saveRecentItem(launcher.getApplicationContext(), saveItem);

						// Only component intents are counted: a first launch creates an AppInfo
						// with usage 1, and later ones increment the stored value.
						ComponentName componentName = item.intent.getComponent();
						if(componentName != null ){
							//统计insert
							AppInfo info = launcher.getLauncherModel().findAppInfo(componentName);
							if(info == null){
								info = new AppInfo();
								info.componentName = componentName;
								info.usage = 1;
								info.title = item.title;
							}else{
								info.usage ++;
							}
							LauncherModel.saveAppInfo(launcher,info);
						}
						
					}
				
				} catch (Exception err) {
					err.printStackTrace();
					 launcher.showToast("应用不匹配！");
				}
		}
		
	}
}
