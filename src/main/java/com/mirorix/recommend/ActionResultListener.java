/*
 * Turns a ResultListener outcome into a message to RecommendAct's handler, 273 on success and 274
 * on failure; onDone ignores its call.
 */
package com.mirorix.recommend;

class ActionResultListener implements ResultListener {
	final RecommendAct activity;

	ActionResultListener(RecommendAct activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean result, int id) {
		if (result) {
			activity.handler.sendEmptyMessage(273);
		} else {
			activity.handler.sendEmptyMessage(274);
		}
	}

	@Override
	public void onDone(boolean result, int id) {

	}
}
