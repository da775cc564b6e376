/*
 * Keeps a process-wide soft reference to a Context, so get and getResources2 return null before
 * set is called or after the garbage collector clears the reference under memory pressure.
 */
package com.jalvaza.opengles2;

import android.content.Context;
import android.content.res.Resources;

import java.lang.ref.SoftReference;

public final class ContextHolder {
	private static SoftReference<Context> contextRef;

	public static Context get() {
		return (contextRef != null) ? contextRef.get() : null;
	}

	public static void set(Context context) {
		contextRef = new SoftReference<Context>(context);
	}
	
	public static Resources getResources2(){
		return (contextRef != null && contextRef.get()!=null) ? contextRef.get().getResources() : null;
	}
}
