/*
 * Builds a workspace widget for an item. It copies the item's location into its cell fields, picks
 * the widget class by itemType and attaches the item to the widget as user data.
 * Launcher.getInstance() must be non-null when this is called.
 */
package com.jalvaza.launcher3d;

import com.jalvaza.launcher3d.appinfo.PlainItemInfo;
import com.jalvaza.launcher3d.ui.WorkspaceLayer;
import com.jalvaza.launcher3d.view.widgets.NoteWidget;
import com.jalvaza.launcher3d.view.widgets.switcher.SwitcherWidget;
import com.jalvaza.launcher3d.weather.WeatherWidget;
import com.jalvaza.launcher3d.widget.WidgetLifecycle;

/**
 * 根据itemInfo创建“开关”、“天气”、“便签”等小插件
 */
public class WidgetFactory {
	// 创建新的插件，类型未知时返回null
	public static WidgetLifecycle create(PlainItemInfo itemInfo) {

		WidgetLifecycle widget = null;
		System.out.println("launcher itemtype --- >"+itemInfo.itemType);

		WorkspaceLayer workspace = Launcher.getInstance().getLauncherUi();
		// The cell fields are overwritten from locX/locY for every type, including types that
		// return null.
		itemInfo.cellX = itemInfo.locX;
		itemInfo.cellY = itemInfo.locY;

		// 10001 builds a SwitcherWidget, 10018 a WeatherWidget with the true flag, and 10013 a
		// NoteWidget.
		switch(itemInfo.itemType)
        {
        case 10001:
         SwitcherWidget sw = new SwitcherWidget(workspace); sw.setUserData(itemInfo); return sw;  
                
         case 10018: 
         WeatherWidget  wa =	new WeatherWidget(workspace, true); wa.setUserData(itemInfo); return wa; 
         
         case 10013: 
         	NoteWidget nn =	new NoteWidget(workspace); 
         	nn.setUserData(itemInfo); 
         	return nn;
         default:
            break;
        }

		return widget;
	}
}
