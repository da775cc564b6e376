/*
 * Starts tweens on a view. Each call wraps a TweenStep in a TweenCallbacks listener on a new
 * AnimationSet and posts it to the target as a render command.
 */
package com.jalvaza.launcher3d.util;

import com.jalvaza.opengles2.animation.AnimationSet;
import com.jalvaza.opengles2.ui.GLView;

public class Tweens {

	public static void startTween(GLView target, long duration, Runnable endAction, TweenStep step, boolean endVisible) {
		AnimationSet animationSet = new AnimationSet();
		animationSet.setDuration(duration);
		animationSet.setListener(new TweenCallbacks(target, step, endAction, endVisible));
		target.postRenderCommand(animationSet);
	}

	public static void startTweenNoCallback(GLView target, TweenStep step, boolean endVisible) {
		startTweenDefaultDuration(target, null, step, endVisible);
	}

	public static void startTweenDefaultDuration(GLView target, Runnable endAction, TweenStep step, boolean endVisible) {
		// 200000000L is the fixed duration used by both shorter overloads.
		startTween(target, 200000000L, endAction, step, endVisible);
	}

	/**
	 * End visibility follows the direction: true when scaling in, false when scaling out.
	 */
	public static void fadeTween(GLView target, boolean in) {
		startTweenNoCallback(target, new FadeScaleStep(in), in);
	}

}
