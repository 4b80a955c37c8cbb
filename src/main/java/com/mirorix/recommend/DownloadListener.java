/*
 * Callbacks for a download's progress, completion and error; each screen supplies its own.
 */
package com.mirorix.recommend;

public interface DownloadListener {
	public void onProgress(RecommendItem item, int progress, int rating);
	
	public void onComplete(RecommendItem item);
	
	public void onError(RecommendItem item);
}
