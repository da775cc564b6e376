/*
 * Runs TaskQueue's pending tasks one at a time on its looper, either from a message or when the
 * queue goes idle, holding the GLRoot lock around each task and then scheduling the next.
 */
package com.jalvaza.launcher3d.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.jalvaza.opengles2.ui.GLRoot;

class QueueHandler extends Handler implements MessageQueue.IdleHandler {
	final TaskQueue owner;

	/**
	 * @param owner
	 * @param looper
	 */
	public QueueHandler(final TaskQueue owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public boolean queueIdle() {
		handleMessage(null);
		// Returning false removes this idle handler, so scheduleNext has to add it again for the
		// next idle task.
		return false;
	}

	@Override
	public void handleMessage(Message msg) {
		Runnable runnable;
		// The list is shared with enqueue, hence the lock; the task itself runs outside it.
		synchronized (owner.pending) {

			if (owner.pending.size() == 0) {
				return;
			}
			runnable = owner.pending.removeFirst();
		}
		((GLRoot) owner.uiComponent.get()).lock();
		try {
			runnable.run();
		} finally {
			((GLRoot) owner.uiComponent.get()).unlock();
		}
		synchronized (owner.pending) {
			owner.scheduleNext();
		}
	}
}
