/*
 * Builds request URLs and query strings for launcher, theme, category and feedback endpoints from
 * device and app details cached in static fields. init must run before any builder; until then the
 * string fields are null, which StringBuffer appends as the text null, and sdkVersion is 0. Each
 * builder starts from base(host), so one system property can redirect every endpoint. Fixed
 * parameters are appended raw; only the optional key/value varargs are URL-encoded.
 */
package com.jalvaza.launcher3d;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jalvaza.launcher3d.util.LauncherUtils;
import com.show.launcher2.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppUrls {

	private static String appName;
	private static String version;
	private static String appTag = "LauncherSprite";

	private static String siteUrl = "http://nav.example";
	private static int sdkVersion;
	private static String channelId;

	private static String brand;

	private static String model;
	private static String imei;

	private static String phoneUn;

	private static String newsPath = "news";
	private static String screenSize;
	public static float density;

	/** System property with the one base URL (e.g. http://127.0.0.1:8080) that replaces the hosts the code names. */
	public static final String BASE_PROPERTY = "launcher.api.base";

	public static String base(String host) {
		String base = System.getProperty(BASE_PROPERTY);
		return base == null || base.length() == 0 ? host : base;
	}

	public static final String getImei() {
		return imei;
	}

	/**
	 * Fixed query only: name, un (holding phoneUn), channelId, version and sdkversion; name is
	 * appended without encoding.
	 */
	public static String buildLauncherUrl(String name) {
		StringBuffer url = new StringBuffer();
		url.append(base("http://apitest.vendor.example")).append("/launcher/default/index");
		url.append("?name=").append(name).append("&un=").append(phoneUn).append("&channelId=").append(channelId).append("&version=")
				.append(version).append("&sdkversion=").append(sdkVersion);

		return url.toString();
	}

	public static String buildLauncherUrl(String name, String... params) {
		StringBuffer url = new StringBuffer();
		url.append(base("http://apitest.vendor.example")).append("/launcher/default/index");
		url.append("?name=").append(name).append("&un=").append(phoneUn).append("&channelId=").append(channelId).append("&version=")
				.append(version).append("&sdkversion=").append(sdkVersion);
		// Varargs are read as key, value, key, value: buildLauncherUrl("a", "k", "v w") ends with
		// &sdkversion=N&k=v+w, since URLEncoder turns a space into +. An odd count throws before
		// any pair is added; null or empty varargs add nothing.
		if (params != null && params.length > 0) {
			if ((params.length % 2) != 0) {
				throw new IllegalArgumentException("params.length must be a multiple of 2");
			}
			for (int i = 0; i < params.length; i++) {
				try {
					if (i % 2 == 0) {
						url.append("&").append(URLEncoder.encode(params[i], "UTF-8"));
					} else {
						url.append("=").append(URLEncoder.encode(params[i], "UTF-8"));
					}
				} catch (UnsupportedEncodingException e) {
					// UTF-8 is a charset every Java runtime must support, so this branch is not
					// expected to run; a null key or value throws NullPointerException from
					// URLEncoder, which this catch does not stop.
					e.printStackTrace();
				}
			}
		}
		System.out.println("LauncherAPi --- >" + url.toString());
		return url.toString();
	}

	/**
	 * Same pair encoding as buildLauncherUrl, but the fixed query has no name or sdkversion;
	 * PackageCategoryUploader calls it with no pairs.
	 */
	public static String buildCategoryPackageUrl(String... params) {
		StringBuffer url = new StringBuffer();
		url.append(base("http://apitest.vendor.example")).append("/dh3g/app/categorypackage");
		url.append("?un=").append(phoneUn).append("&channelId=").append(channelId).append("&version=").append(version);
		if (params != null && params.length > 0) {
			if ((params.length % 2) != 0) {
				throw new IllegalArgumentException("params.length must be a multiple of 2");
			}
			for (int i = 0; i < params.length; i++) {
				try {
					if (i % 2 == 0) {
						url.append("&").append(URLEncoder.encode(params[i], "UTF-8"));
					} else {
						url.append("=").append(URLEncoder.encode(params[i], "UTF-8"));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		return url.toString();
	}

	/**
	 * Fills the static fields from the context: resource strings, Build constants, the device id,
	 * the saved phoneUn and the default display metrics; screenSize is width x height in pixels,
	 * such as 1080x1920.
	 */
	public static void init(Context cx) {

		Resources res = cx.getResources();
		imei = LauncherUtils.getDeviceId2(cx);
		version = res.getString(R.string.version);
		channelId = res.getString(R.string.channel_id);
		appName = res.getString(R.string.app_name);
		brand = Build.BRAND;
		model = Build.MODEL;
		sdkVersion = Build.VERSION.SDK_INT;
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) cx.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		screenSize = "" + metrics.widthPixels + "x" + metrics.heightPixels;
		density = metrics.density;
		phoneUn = LauncherPrefs.getPhoneUn(cx);

	}

	public static final String getChannelId() {
		return channelId;
	}

	/**
	 * Returns a fragment starting with & that follows an existing query; key only names the
	 * parameter, whose value is always phoneUn, so key "imei" gives
	 * &channelId=C&imei=<phoneUn>&version=V&sdkVersion=N.
	 */
	public static String buildParamString(String key) {
		StringBuffer buff = new StringBuffer();
		buff.append("&channelId=").append(channelId).append("&" + key + "=").append(phoneUn).append("&version=").append(version).append("&sdkVersion=")
				.append(sdkVersion);
		return buff.toString();
	}

	/**
	 * Uses the one-letter names u, c and v and omits sdkversion; pairs are handled as in
	 * buildLauncherUrl.
	 */
	public static String buildShortLauncherUrl(String name, String... params) {
		StringBuffer url = new StringBuffer();
		url.append(base("http://apitest.vendor.example")).append("/launcher/default/index");
		url.append("?name=").append(name).append("&u=").append(phoneUn).append("&c=").append(channelId).append("&v=").append(version);
		if (params != null && params.length > 0) {
			if ((params.length % 2) != 0) {
				throw new IllegalArgumentException("params.length must be a multiple of 2");
			}
			for (int i = 0; i < params.length; i++) {
				try {
					if (i % 2 == 0) {
						url.append("&").append(URLEncoder.encode(params[i], "UTF-8"));
					} else {
						url.append("=").append(URLEncoder.encode(params[i], "UTF-8"));
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return url.toString();
	}

	public static String getTag() {
		return appTag;
	}

	public static final String getVersion() {
		return version;
	}

	/**
	 * Starts the query with ?, so it fits an origin that has no query yet; the imei parameter
	 * holds phoneUn, not the device id.
	 */
	public static String appendBaseParams(String origin) {
		StringBuffer buffer = new StringBuffer(origin);
		buffer.append("?channelId=").append(channelId).append("&version=").append(version).append("&imei=").append(phoneUn);
		return buffer.toString();
	}

	public static String buildThemeUrl(String name, String... params) {
		StringBuffer url = new StringBuffer();
		url.append(base("http://apitest.vendor.example")).append("/theme/default/index");
		url.append("?n=").append(name).append("&u=").append(phoneUn).append("&c=").append(channelId).append("&v=").append(version);
		if (params != null && params.length > 0) {
			if ((params.length % 2) != 0) {
				throw new IllegalArgumentException("params.length must be a multiple of 2");
			}
			for (int i = 0; i < params.length; i++) {
				try {
					if (i % 2 == 0) {
						url.append("&").append(URLEncoder.encode(params[i], "UTF-8"));
					} else {
						url.append("=").append(URLEncoder.encode(params[i], "UTF-8"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		return url.toString();
	}

	public static final String getScreenSize() {
		return screenSize;
	}

	/**
	 * Sends both the device id (imei) and phoneUn (un), unlike the builders that put phoneUn under
	 * imei.
	 */
	public static String buildThemesUrl(String name) {
		StringBuffer url = new StringBuffer();
		url.append(base("http://apitest.vendor.example")).append("/themes/default/index");
		url.append("?name=").append(name).append("&channelId=").append(channelId).append("&imei=").append(imei).append("&version=").append(version)
				.append("&un=").append(phoneUn);
		return url.toString();
	}

	public static final String getAppName() {
		return appName;
	}

	public static final String getModel() {
		return model;
	}

	public static final String getBrand() {
		return brand;
	}

	public static String getImeiParam() {
		return buildParamString("imei");
	}

	/**
	 * Query is imei, model and version; imei carries phoneUn and the model text is not encoded.
	 */
	public static String buildFeedbackUrl() {
		StringBuffer sb = new StringBuffer();
		sb.append(base("http://vendor.example")).append("/store/feedback/index").append("?");
		sb.append("imei=").append(phoneUn).append("&model=").append(model).append("&version=").append(version);
		return sb.toString();
	}
}
