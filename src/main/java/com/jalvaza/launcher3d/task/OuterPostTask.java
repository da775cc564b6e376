package com.jalvaza.launcher3d.task;

class OuterPostTask implements Runnable {

	final DownloadManagerView owner;

	OuterPostTask(DownloadManagerView downloadManagerView) {
		owner = downloadManagerView;
	}

	@Override
	public void run() {
		owner.handler.post(new PostedTask(this));
	}
}
