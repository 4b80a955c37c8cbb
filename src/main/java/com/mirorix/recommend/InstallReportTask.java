/*
 * Sends the device id, the item's key and the tag "STUDIO" to RecommendUtils.addScore when run.
 */
package com.mirorix.recommend;

class InstallReportTask implements Runnable {
	private final RecommendItem item;
	final InstallOkReceiver receiver;

	InstallReportTask(InstallOkReceiver receiver, RecommendItem item) {
		this.receiver = receiver;
		this.item = item;
	}

	@Override
	public void run() {
		RecommendUtils.addScore(AppEnv.getDeviceId3(), item.getKey(), "STUDIO");
	}
}
