/*
 * Opens a photo gallery for the tapped shortcut through a chain of attempts, and whenever one
 * takes it stores the intent used on the item and saves a copy as a recent entry. A brand check
 * and then a model check each try an explicit gallery component first and return on success. A
 * failed start there shows the mismatch toast and falls through to the next step. The generic step
 * opens the external images media URI, and only for one brand does its failure fall back to the
 * launch intent of an installed album or gallery package.
 */
package com.jalvaza.launcher3d;

import android.content.ComponentName;
import android.content.Intent;

import com.jalvaza.launcher3d.appinfo.AppShortcutInfo;
import com.jalvaza.launcher3d.appinfo.ShortcutItemInfo;

import java.net.URISyntaxException;

class GalleryLaunchTask implements Runnable{
	
	final Launcher launcher;
	final AppShortcutInfo item;

	GalleryLaunchTask(Launcher launcher, AppShortcutInfo item) {
		this.launcher = launcher;
		this.item = item;
	}

	@Override
	public void run() {
		/**
		 * 针对酷派的适配
		 */
		if(AppUrls.getBrand().toLowerCase().contains("coolpad")){
            // The brand match is a case-insensitive substring test on the reported brand, and the
            // intent names one gallery component explicitly.
            final Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(ComponentName.unflattenFromString("com.android.gallery3d/.app.Gallery"));
            try {
                launcher.startActivity(intent);
                // item.intent is assigned only after startActivity returns, so a failed start
                // leaves the item's previous intent in place.
                item.intent = intent;
                ShortcutItemInfo saveItem  = new ShortcutItemInfo(item );
                LauncherModel.saveRecentItem(launcher, saveItem);
                // Returning here skips the model check and the media URI below; on an exception,
                // control falls through to them instead.
                return;
            } catch(Exception e) {
                launcher.showToast("应用不匹配！");
            }


        }
		
	      System.out.println("start gallery here --->1"+ AppUrls.getModel().toLowerCase().trim());
		// Unlike the brand check, this is an exact match on the trimmed, lowercased model string.
		if( AppUrls.getModel().toLowerCase().trim().equals("sch-i500")){
			 final Intent intent = new Intent(Intent.ACTION_MAIN);
		     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		     intent.addCategory(Intent.CATEGORY_LAUNCHER);
		     intent.setComponent(ComponentName.unflattenFromString("com.cooliris.media/.Gallery"));  
		     System.out.println("start gallery here --->"+ intent);
		     if(intent!=null){
		    	 try {
		    			launcher.startActivity(intent);
	                    item.intent = intent;
	                    ShortcutItemInfo saveItem = new ShortcutItemInfo(item );
	                    LauncherModel.saveRecentItem(launcher, saveItem);
	                    return ;
	                } catch(Exception e) {
	                    launcher.showToast("应用不匹配！");
	                }
		     }
		}
		
		// On HTC devices fall back to the album or the stock gallery if the media URI can't be started.
		  try {
			  
			// A string without the intent: scheme is parsed into a VIEW intent whose data is this
			// content URI, so any app that handles image media can answer it.
			Intent intent = Intent.parseUri("content://media/external/images/media",  Intent.URI_INTENT_SCHEME);
			try {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launcher.startActivity(intent);
				item.intent = intent;
				
				ShortcutItemInfo saveItem = new ShortcutItemInfo(item );
				LauncherModel.saveRecentItem(launcher, saveItem);
			} catch (Exception e) {
				  e.printStackTrace();
				// Only this brand gets a fallback; on any other device the failure is only logged
				// and nothing is recorded.
				if(AppUrls.getBrand().toLowerCase().contains("htc")){
					try {
						// The album package is preferred over the stock gallery package, and
						// setFlags replaces whatever flags the package manager's launch intent
						// carried before the history flag is added.
						if (launcher.isPackageInstalled("com.htc.album")) {
							item.intent = launcher.getPackageManager()
									.getLaunchIntentForPackage("com.htc.album");
							item.intent.setAction(Intent.ACTION_MAIN);
							item.intent
									.addCategory(Intent.CATEGORY_LAUNCHER);
							item.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							item.intent
							.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

							ShortcutItemInfo saveItem = new ShortcutItemInfo(item );
							LauncherModel.saveRecentItem(launcher, saveItem);
				
						} else if (launcher
								.isPackageInstalled("com.android.gallery3d")) {
							item.intent = launcher
									.getPackageManager()
									.getLaunchIntentForPackage(
											"com.android.gallery3d");
							item.intent.setAction(Intent.ACTION_MAIN);
							item.intent
									.addCategory(Intent.CATEGORY_LAUNCHER);
							item.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							item.intent
							.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
							
							ShortcutItemInfo saveItem = new ShortcutItemInfo(item );
							LauncherModel.saveRecentItem(launcher, saveItem);
					
						} else {
							// Neither package is installed, so the mismatch toast is shown and the
							// item is left unchanged.
							launcher.showToast("应用不匹配！");
						}
					} catch (Exception ee) {
						launcher.showToast("应用不匹配！");
						System.out.println("start gallery here --->"+ ee.toString());
					}
				}
			}

		  } catch (URISyntaxException e1) {
		  	// parseUri is the only call in the outer try that declares this exception.
		  	e1.printStackTrace();
		  }
	
	}
}
