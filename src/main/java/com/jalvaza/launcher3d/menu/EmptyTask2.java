/*
 * Holds a PreviewDock reference and runs as a no-op task.
 */
package com.jalvaza.launcher3d.menu;

class EmptyTask2 implements Runnable {
	final PreviewDock owner;

	EmptyTask2(PreviewDock owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Intentionally does nothing.
	}
}
