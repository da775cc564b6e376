/*
 * Builds a dialog that lists activities given as ResolveInfo entries. Picking a row starts a
 * SET_WALLPAPER intent aimed at that entry's package and activity class, launched from the
 * launcher. The cancel, dismiss and show callbacks do nothing.
 */
package com.jalvaza.launcher3d.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.jalvaza.launcher3d.Launcher;
import com.show.launcher2.R;

import java.util.List;

class WallpaperChooser
implements android.content.DialogInterface.OnCancelListener,
android.content.DialogInterface.OnClickListener,
android.content.DialogInterface.OnDismissListener,
android.content.DialogInterface.OnShowListener
{

 final PreviewDock host;
 private ChooserAdapter adapter;
 @Override
 public void onCancel(DialogInterface dialoginterface) {

 }

 @Override
 public void onClick(DialogInterface dialoginterface, int i) {
     // i is the row position, which matches resolveInfos because the adapter was built on the same
     // list; createChooserDialog must have run first.
     ResolveInfo resolveinfo = resolveInfos.get(i);
     System.out.println((new StringBuilder("resolveInfo=")).append(resolveinfo).toString());
     Intent intent = new Intent("android.intent.action.SET_WALLPAPER");
     // Setting the class name makes the intent explicit, so it goes to the chosen activity.
     intent.setClassName(resolveinfo.activityInfo.packageName, resolveinfo.activityInfo.name);
     host.host.getLauncher().startActivity(intent);

 }

 @Override
 public void onDismiss(DialogInterface dialoginterface) {

 }

 @Override
 public void onShow(DialogInterface dialoginterface) {

 }

 WallpaperChooser(PreviewDock previewdock) {
     host = previewdock;
 }

 /**
  * The dialog and the adapter take Launcher.getInstance() as their context, while the title string
  * comes from the dock's launcher.
  */
 public Dialog createChooserDialog(List<ResolveInfo> list) {
     resolveInfos = list;
     adapter = new ChooserAdapter(this, Launcher.getInstance(), list);
     android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Launcher.getInstance());
     builder.setTitle(host.launcher.getString(R.string.preview_wallpaper_choser));
     builder.setAdapter(adapter, this);
     builder.setInverseBackgroundForced(true);
     AlertDialog alertdialog = builder.create();
     alertdialog.setOnCancelListener(this);
     alertdialog.setOnDismissListener(this);
     alertdialog.setOnShowListener(this);
     return alertdialog;
 }
 private List<ResolveInfo> resolveInfos;
}
