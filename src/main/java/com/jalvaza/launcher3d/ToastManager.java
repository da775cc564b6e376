/*
 * Tracks toast state in one static bit set and schedules message 2000 on the application handler
 * one second ahead. Showing and posting share that message, so each cancel removes both pending
 * sends.
 */
package com.jalvaza.launcher3d;

import android.os.Message;

public class ToastManager {
	
	/**
	 * Bits: 0x01 set by scheduleShow, 0x10 by pause and 0x20 by postToast.
	 */
	private static int toastFlags;
	//0x10: pause  
	//0x00000001: scheduleShow 
	//0x00000020: postToast
	
	/**
	 * 在1秒后显示toast
	 */
	public static final void scheduleShow() {
		toastFlags |=0x00000001;
		Message msg=LauncherApplication.getHandler().obtainMessage(2000);
		LauncherApplication.getHandler().sendMessageDelayed(msg, 1000l);
	}
	
	public static void init(LauncherApplication app) {
		
	}

	public static final void cancelAll(boolean redraw){
		// The mask 0x0f clears the scheduled bit but leaves the pause and posted bits.
		toastFlags &= ~(0x0f);
		LauncherApplication.getHandler().removeMessages(2000);
	}

	public static final void cancelToast(boolean redraw){
		// Clears only the posted bit; the scheduled bit stays set.
		toastFlags &= ~(0x0020);
		LauncherApplication.getHandler().removeMessages(2000);
	}

	public static boolean isShowing() {
		return (toastFlags & 0x00000001)==0x00000001;
	}
	public static final void postToast(){
		toastFlags |= 0x00000020;
		System.out.println("post toast msg");
		Message msg=LauncherApplication.getHandler().obtainMessage(2000);
		LauncherApplication.getHandler().sendMessageDelayed(msg, 1000l);
	}
	
	public static void pause() {
		toastFlags |= 0x10;
	}

	public static boolean isPaused() {
		return (toastFlags & 0x00000010)==0x0010;
	}

	public static void resume() {
		toastFlags &= ~(0x10);
	}

	static void dismissToast() {
		// Removes pending messages if either bit is set but leaves the flags unchanged, so
		// isShowing can still report true.
		if( isShowing() || (toastFlags & 0x00000020)==0x00000020 ) {
			System.out.println("remove toast msg.");
			LauncherApplication.getHandler().removeMessages(2000);
		}
	}

}
