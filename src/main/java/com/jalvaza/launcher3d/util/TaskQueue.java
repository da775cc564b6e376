/*
 * Serialises runnables for the GLRoot: enqueue appends to pending and schedules the head only when
 * the list was empty, and QueueHandler runs one task then schedules the next. Idle tasks wait for
 * the looper to go idle instead of a message. setUiComponent must be called before enqueue, since
 * it creates the handler.
 */
package com.jalvaza.launcher3d.util;

import android.os.Looper;
import android.os.MessageQueue;

import com.jalvaza.opengles2.ui.GLRoot;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

/**
 * 请求队列，后面请求加入前面请求可用，当有任务pending时，等待任务结束在执行。
 * 
 *
 */
public class TaskQueue {

	LinkedList<Runnable> pending = new LinkedList<Runnable>();
	SoftReference<GLRoot> uiComponent;
	private QueueHandler handler;
	/**
	 * Idle handlers go to the queue of the thread that built this object, while messages go to the
	 * main looper.
	 */
	private MessageQueue messageQueue = Looper.myQueue();

	void scheduleNext() {
		if (pending.size() > 0) {
			Runnable first = pending.getFirst();
			if (first instanceof IdleTask) {
				messageQueue.addIdleHandler(handler);
			} else {
				handler.sendEmptyMessage(1);
			}
		}
	}

	public void setUiComponent(GLRoot glRoot) {
		this.uiComponent = new SoftReference<GLRoot>(glRoot);
		handler = new QueueHandler(TaskQueue.this, Looper.getMainLooper());
	}

	public void enqueue(Runnable runnable) {
		synchronized (pending) {
			pending.add(runnable);
			// if there was nothing on the list before, schedule this request
			if (pending.size() == 1) {
				scheduleNext();
			}
		}
	}

	public void enqueueIdle(Runnable runnable) {
		this.enqueue(new IdleTask(TaskQueue.this, runnable));
	}
}
