/*
 * Keeps the score request in static fields. init stores the context, resets params to Item=STUDIO
 * and starts LoadScoreTask, which builds a RecommendManager through buildRequest into scoreInfo.
 * refresh then opens the recommend activity with it, so init must run first or refresh does
 * nothing.
 */
package com.mirorix.recommend;

import android.content.Context;

import java.util.HashMap;

public class ScoreManager {
	private static Context context;
	static int timeout = 10000;
	static HashMap<String, Object> params = new HashMap<String, Object>();
	static RecommendManager scoreInfo = null;

	public static RecommendManager buildRequest(String serverReferenceString,
			String serverNameSpace, String serverMethodName, String jzkey,
			int timeOut, HashMap<String, Object> extraParams, boolean reqmethod) {
		RecommendManager request = new RecommendManager();
		request.setServerUrl(serverReferenceString);
		request.setNamespace(serverNameSpace);
		request.setMethodName(serverMethodName);
		request.setPageMode(reqmethod);
		request.setTimeout(timeOut);
		request.setParams(extraParams);
		// With reqmethod true the list loads at once on the caller's thread; LoadScoreTask passes
		// true, so this happens in the background.
		if (reqmethod) {
			request.loadRecommendList(extraParams);
		}
		return request;
	}

	public static void init(Context contex) {
		context = contex;
		params.clear();
		params.put("Item", "STUDIO");
		new Thread(new LoadScoreTask()).start();
	}

	public static void refresh() {
		if (scoreInfo != null)
			scoreInfo.launchRecommendActivity(context);
	}
}
