/*
 * On a background thread, asks RecommendAct.taskManager about the item in
 * RecommendDetailAct.selectedTask and sends 273 or 274 to the detail screen's handler by the
 * answer.
 */
package com.mirorix.recommend;

class CheckAvailableThread extends Thread {
	
	final RecommendDetailAct activity;

	CheckAvailableThread(RecommendDetailAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// selectedTask must already be set, as IgnoreClickListener does before it opens the detail
		// screen.
		boolean packageStatus = RecommendAct.taskManager
				.queryAppDetail(RecommendDetailAct.selectedTask);
		if (packageStatus) {
			activity.handler.sendEmptyMessage(273);
		} else {
			activity.handler.sendEmptyMessage(274);
		}
	}
}
