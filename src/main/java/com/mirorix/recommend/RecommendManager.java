/*
 * Fetches recommended apps from a server and keeps them in recommendList, reporting progress to a
 * ResultListener. loadRecommendList posts through RecommendUtils.postRequest using the server URL,
 * namespace, method name and timeout set beforehand, then turns the JSON "list" into RecommendItem
 * objects. queryAppDetail fills one item's screenshots from a second method, "AppDetail".
 * launchRecommendActivity hands this instance to RecommendAct through a static field before
 * opening it.
 */
package com.mirorix.recommend;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendManager {
    private String serverUrl;
    private String detailMethodName = "AppDetail";
    private String namespace;
    private String methodName;
    private ArrayList<RecommendItem> recommendList = new ArrayList<RecommendItem>();
    private HashMap<String, Object> params = new HashMap<String, Object>();

    private ResultListener listener;
    private int timeout = 10000;
    /**
     * Chooses which listener callback notifyListener calls: onDone when true, onResult otherwise.
     */
    private boolean pageMode = false;

    public HashMap<String, Object> getParams() {
	return params;
    }

    public void setParams(HashMap<String, Object> params) {
	this.params = params;
    }

    public void setListener(ResultListener listener) {
	this.listener = listener;
    }

    public boolean isPageMode() {
	return pageMode;
    }

    public void setPageMode(boolean isPageMode) {
	this.pageMode = isPageMode;
    }

    public void launchRecommendActivity(Context context) {
	if (null != context) {
	    Intent intent = new Intent(context, RecommendAct.class);
	    // Set before startActivity so the new activity can reach this manager through the static
	    // field.
	    RecommendAct.taskManager = this;
	    context.startActivity(intent);
	}
    }
    
    public void setServerUrl(String url) {
	this.serverUrl = url;
    }

    public void setNamespace(String namespace) {
	this.namespace = namespace;
    }

    public void setMethodName(String methodName) {
	this.methodName = methodName;
    }

    public void setTimeout(int timeout) {
	this.timeout = timeout;
    }

    public ArrayList<RecommendItem> getRecommendList() {
	return recommendList;
    }

    /**
     * Loads the recommend list from the server and notifies the listener.
     * @param params request parameters sent to the server
     */
    public void loadRecommendList(HashMap<String, Object> params) {
	String response = RecommendUtils.postRequest(serverUrl, namespace, methodName, params, timeout);
	parseRecommendList(response);
    }

    private void parseRecommendList(String response) {
	boolean ret = true;
	// Stays -1 and is reported with failure when the response is not a JSON object or has no
	// "list" array.
	int loadingSize = -1;
	JSONObject jsonObject = null;
	String pkgName = "";
	try {
	    jsonObject = new JSONObject(response);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	if (null != jsonObject) {
	    JSONArray jSONArray = jsonObject.optJSONArray("list");
	    if (null != jSONArray) {
		loadingSize = jSONArray.length();
		// Cleared only once a "list" array is found, so a failed request keeps the previous items.
		recommendList.clear();

		try {
		    // Entries for this app's own package are skipped below; AppEnv.activity must be set,
		    // and if the lookup fails pkgName stays "" and only entries without a PackageName are
		    // skipped.
		    pkgName = AppEnv.activity.getPackageManager().getPackageInfo(AppEnv.activity.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}

		for (int i = 0; i < jSONArray.length(); i++) {
		    JSONObject item = jSONArray.optJSONObject(i);
		    if (null != item && !pkgName.equals(item.optString("PackageName", ""))) {
			RecommendItem recommendItem = new RecommendItem();
			recommendItem.setKey(item.optString("pid", ""));
			recommendItem.setIconUrl(item.optString("icon", ""));
			recommendItem.setAppName(item.optString("AppName", ""));
			recommendItem.setPackageName(item.optString("PackageName", ""));
			recommendItem.setDescription(item.optString("Msg", ""));
			recommendItem.setIconUrl(item.optString("icon", ""));
			recommendItem.setApkPath(item.optString("Url", ""));
			recommendItem.setVersionName(item.optString("AppSize", ""));
			// A matching earlier item, as judged by RecommendItem.equals, is removed so the newer
			// one is appended at the end.
			if (recommendList.contains(recommendItem)) {
			    recommendList.remove(recommendItem);
			}
			recommendList.add(recommendItem);
		    }
		    // Reports a batch of 5 at indexes 5, 10 and so on. For example, with 12 entries,
		    // loadingSize goes 12 to 7 to 2, and the final call reports 2. Skipped entries still
		    // count.
		    if (i > 0 && i % 5 == 0) {
			loadingSize -= 5;
			notifyListener(true, 5);
		    }
		}
	    } else {
		ret = false;
	    }
	} else {
	    ret = false;
	}
	// Reports the remainder. An empty "list" gives success with size 0.
	notifyListener(ret, loadingSize);
    }

    private void notifyListener(boolean success, int size) {
	if (null != listener) {
	    if (pageMode) {
		listener.onDone(success, size);
	    } else {
		listener.onResult(success, size);
	    }
	}
    }

    /**
     * Returns false and leaves the screenshots untouched when the response does not parse as a
     * JSON object.
     */
    private boolean isValidResponse(String response, RecommendItem item) {
	boolean ret = false;
	JSONObject jsonObject = null;
	try {
	    jsonObject = new JSONObject(response);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	if (null != jsonObject) {
	    // Any response that parses as a JSON object counts as valid; its "pics" are the item's screenshots.
	    ret = true;
	    JSONArray pics = jsonObject.optJSONArray("pics");
	    item.getScreenshots().clear();
	    for (int i = 0; pics != null && i < pics.length(); i++) {
		item.getScreenshots().add(pics.optString(i));
	    }
	}
	return ret;
    }

    /**
     * Sends the item's key as "appid"; the result tells whether the detail response parsed.
     */
    public boolean queryAppDetail(RecommendItem item) {
	HashMap<String, Object> params = new HashMap<String, Object>();
	params.put("appid", item.getKey());
	String response = RecommendUtils.postRequest(serverUrl, namespace, detailMethodName, params, timeout);
	return isValidResponse(response, item);
    }

    public static String beanDataListKey = "beanDataList";

}
