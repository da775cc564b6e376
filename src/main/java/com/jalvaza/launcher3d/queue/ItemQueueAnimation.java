/*
 * A GL animation that loads queued textures one per frame. Once the queue is empty, it calls a
 * one-shot finished listener and stops itself.
 */
package com.jalvaza.launcher3d.queue;

import com.jalvaza.opengles2.GlAnimation;
import com.jalvaza.opengles2.GlRenderUtils;
import com.jalvaza.opengles2.Texture;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ItemQueueAnimation extends GlAnimation {
	private List<Texture> pending = new CopyOnWriteArrayList<Texture>();
	private OnFinishedListener onFinished = null;

	public ItemQueueAnimation(boolean cycle) {
		super(true);
	}

	@Override
	public void onFrame(long roundTime, long totalTime) {
		// With an empty queue and no listener set, each frame does nothing and the animation keeps
		// running.
		if (!pending.isEmpty()) {
			// Load one pending texture per frame.
			GlRenderUtils.loadTexture(pending.remove(0));
		} else if (onFinished != null) {
			onFinished.onFinished();
			// The listener is cleared before the animation stops, so it fires at most once.
			onFinished = null;

			setRunning(false);
		}
	}

	public void setOnFinishedListener(OnFinishedListener listener) {
		onFinished = listener;
	}

}
