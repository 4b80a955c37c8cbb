/*
 * Data for one recommended app, shared by the list, the detail screen and the download and install
 * code. It holds text fields, icon, screenshot URLs, APK path and key. It also holds the mutable
 * status, progress and rating that the listeners write and RecommendAdapter reads.
 */
package com.mirorix.recommend;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class RecommendItem {
	private String tag;
	protected Bitmap icon;
	protected String iconUrl;
	protected String appName;
	protected String packageName;
	protected String versionName;
	protected String description;
	protected String downloadUrl;
	protected ArrayList<String> screenshots;
	protected String apkPath = "";
	protected String key = "";
	/**
	 * Codes used across the package: 273 installed, 274 not downloaded (the constructor's
	 * default), 275 downloaded, 276 downloading.
	 */
	protected int status;

	protected int rating;

	public String getTag() {
		return tag;
	}

	/**
	 * Download percent, shown as "下载中:N%" by RecommendAdapter while status is 276.
	 */
	protected int progress;

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getApkPath() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<String> getScreenshots() {
		return screenshots;
	}

	public RecommendItem() {
		screenshots = new ArrayList<String>();
		status = 274; // 未下载
		progress = 0;
		rating = 0;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	/**
	 * Equality is by key alone, so list lookups such as indexOf match an item with the same key
	 * even if its other fields differ.
	 */
	@Override
	public boolean equals(Object obj) {
		RecommendItem item2 = (RecommendItem) obj;
		return key.equals(item2.getKey());
	}
}
