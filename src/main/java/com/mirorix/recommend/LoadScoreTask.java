/*
 * Builds the score-list request in the background and stores it in ScoreManager.scoreInfo; refresh
 * does nothing until this has finished.
 */
package com.mirorix.recommend;

class LoadScoreTask implements Runnable {
	@Override
	public void run() {
		ScoreManager.scoreInfo = ScoreManager.buildRequest(
				"http://www.update-service.example:81/interface/image/ScoreService.asmx", "http://www.update-service.example/",
				"ScoreList", "", ScoreManager.timeout, ScoreManager.params, true);
	}
}
