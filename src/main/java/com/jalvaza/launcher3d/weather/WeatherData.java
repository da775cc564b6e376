/*
 * Holds the last weather shown (city, temperature, state text and an icon bitmap) and persists it
 * in the private SharedPreferences file weather_xml. Strings are stored as they are; the bitmap is
 * stored as Base64 text of its PNG encoding, and load reads every value back, with fixed defaults
 * for keys that are missing.
 */
package com.jalvaza.launcher3d.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WeatherData {
	
	public String city;
	public String temperature;
	public String state;
	public Bitmap image;
	
	public void save(Context context){
		SharedPreferences prefrences = context.getSharedPreferences("weather_xml", Context.MODE_PRIVATE);
		// Each string is committed separately, so save makes three synchronous writes before
		// saveImage adds a fourth.
		prefrences.edit().putString("weather_city", city).commit();
		prefrences.edit().putString("weather_temp", temperature).commit();
		prefrences.edit().putString("weather_state", state).commit();
		
		saveImage(context);
	}
	
	public void load(Context context) {
		SharedPreferences prefrences = context.getSharedPreferences("weather_xml", Context.MODE_PRIVATE);
		city = prefrences.getString("weather_city", "厦门");
		temperature = prefrences.getString("weather_temp", "27");
		state = prefrences.getString("weather_state", "多云");
		image = loadImage(context);
	}
	
	public void saveImage(Context context){
		SharedPreferences prefrences = context.getSharedPreferences("weather_xml", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefrences.edit();
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 90 has no effect; if image is null this
			// throws, the catch prints it and the previously stored image is kept.
			image.compress(Bitmap.CompressFormat.PNG, 90, baos);
			byte[] bytes = baos.toByteArray();
			String temp = new String(Base64.encode(bytes, Base64.DEFAULT));
			editor.putString("weather_image", temp);
			editor.commit();
		} catch (Exception e){
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public Bitmap loadImage(Context context) {
		ByteArrayInputStream bais = null;
		try {
			SharedPreferences prefrences = context.getSharedPreferences("weather_xml", Context.MODE_PRIVATE);
			// Any exception while reading or decoding is printed and the method falls through to
			// return null; decodeStream also returns null for bytes it cannot turn into a bitmap.
			byte[] bytes = prefrences.getString("weather_image", "").getBytes();
			bytes = Base64.decode(bytes, Base64.DEFAULT);
			 bais = new ByteArrayInputStream(bytes);
			return BitmapFactory.decodeStream(bais);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bais != null) {
				try {
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
