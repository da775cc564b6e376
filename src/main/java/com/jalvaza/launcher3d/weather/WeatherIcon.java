/*
 * Pairs a bitmap with a scale factor and has no behavior of its own.
 */
package com.jalvaza.launcher3d.weather;

import android.graphics.Bitmap;

public class WeatherIcon {

	public Bitmap bitmap;
	public float scale;
	
	public WeatherIcon(Bitmap b,float s){
		this.bitmap = b;
		this.scale = s;
	}
}
