/*
 * Loads the recommendation list off the UI thread, passing the manager its own stored params.
 */
package com.mirorix.recommend;

class LoadRecommendThread extends Thread {
	
	final RecommendAct activity;

	LoadRecommendThread(RecommendAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RecommendAct.taskManager
				.loadRecommendList(RecommendAct.taskManager.getParams());
	}
}
