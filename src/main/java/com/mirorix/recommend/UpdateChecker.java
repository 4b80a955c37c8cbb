/*
 * Checks for a newer build of the app and installs it. checkUpdate starts CheckVersionTask, whose
 * reply comes back to UpdateHandler as message 0. isNewVersion then parses it into versionInfo and
 * compares it with the installed versionName, and showUpdateDialog offers the update. Confirming
 * opens the progress dialog, which starts DownloadTask. That task writes the file named in
 * versionInfo into a download folder and reports progress as message 1 and the end as message 2,
 * after which installApk opens the file. The worker threads and the handler share versionInfo,
 * downloadPath, downloadPercent and downloadCancelled.
 */
package com.mirorix.recommend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.mirorix.supertomato.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

	Context context;
	/**
	 * Filled by isNewVersion and read by the dialogs, DownloadTask and resolveApplicationFile, so
	 * it must be set before showUpdateDialog runs.
	 */
	HashMap<String, String> versionInfo;

	/**
	 * Written by DownloadTask before each message 1 and read by UpdateHandler to move progressBar.
	 */
	int downloadPercent;
	private Dialog progressDialog;
	ProgressBar progressBar;
	private String downloadPath;
	/**
	 * Set by LaterClickListener; DownloadTask checks it after each chunk and stops writing.
	 */
	boolean downloadCancelled = false;
	Handler handler = new UpdateHandler(this);

	public UpdateChecker(Context context) {
		this.context = context;
	}

	public boolean checkUpdate() {
		startCheckThread();
		return true;
	}

	private void startCheckThread() {
		new Thread(new CheckVersionTask(this)).start();
	}

	/**
	 * Reads the "version" object and copies whichever of verno (stored as "version"), name, url,
	 * updates and ismustupdate are present. Text before the first '{' is dropped, so "v:{...}"
	 * parses as "{...}". A JSON error returns only the fields copied before it, possibly none.
	 */
	private HashMap<String, String> parseVersionInfo(String netString) {
		if (netString.charAt(0) != '{') {
			// 去除非JSON字符串
			netString = netString.substring(netString.indexOf("{"));
		}
		HashMap<String, String> fields = new HashMap<String, String>();
		JSONObject info = null;
		try {
			info = new JSONObject(netString);
			JSONObject version = info.getJSONObject("version");
			if (version.has("verno"))
				fields.put("version", version.getString("verno"));
			if (version.has("name"))
				fields.put("name", version.getString("name"));
			if (version.has("url"))
				fields.put("url", version.getString("url"));
			if (version.has("updates"))
				fields.put("updates", version.getString("updates"));
			if (version.has("ismustupdate"))
				fields.put("ismustupdate", version.getString("ismustupdate"));
			return fields;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fields;

	}

	/**
	 * True only when the parsed version is strictly greater than the installed one; a missing
	 * verno or a runtime exception while parsing gives false. A parsed map stays in versionInfo
	 * even when false is returned.
	 */
	final boolean isNewVersion(String netString) {
		String currentVersion = getCurrentVersion(context);
		try {
			versionInfo = parseVersionInfo(netString);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (versionInfo == null)
			return false;
		String version = versionInfo.get("version");
		return (version != null && compareVersions(version, currentVersion) > 0);
	}

	/**
	 * Compares dot-separated parts from left to right and pads the shorter string with "0", so
	 * "1.2" vs "1.2.0" is 0 and "1.10" vs "1.9" is positive. Parts that are not both numbers
	 * compare as strings, so "1.2b" vs "1.2a" is positive.
	 */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			String p = i < x.length ? x[i].trim() : "0";
			String q = i < y.length ? y[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(p).compareTo(Long.valueOf(q));
			} catch (NumberFormatException e) {
				c = p.compareTo(q);
			}
			if (c != 0)
				return c;
		}
		return 0;
	}

	/**
	 * 获取当前程序的版本号
	 */
	private String getCurrentVersion(Context context) {
		String version = null;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	final void showUpdateDialog() {
		if (context == null)
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.soft_update_title);
		// 是否强制更新
		String info = context.getString(R.string.soft_update_info) + "\n";
		// A mandatory update replaces the standard text and gives the negative button
		// ExitOnCancelListener, which finishes the activity; otherwise that button only closes the
		// dialog.
		if ("1".equals(versionInfo.get("ismustupdate"))) {
			info = "检测到有新版本，此版本必需更新才能继续使用！\n";
		}
		builder.setMessage(info + versionInfo.get("updates"));
		builder.setPositiveButton(R.string.soft_update_updatebtn, new UpdateConfirmListener(this));
		if ("1".equals(versionInfo.get("ismustupdate"))) {
			builder.setNegativeButton("取消", new ExitOnCancelListener(this));
		} else {
			builder.setNegativeButton(R.string.soft_update_later, new DismissListener(this));
		}
		Dialog noticeDialog = builder.create();
		// Neither the back key nor an outside touch closes it, so the user must press one of the
		// two buttons.
		noticeDialog.setCancelable(false);
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.show();
	}

	final void showProgressDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.soft_updating);
		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
		builder.setView(v);
		// The cancel button sets downloadCancelled and may finish the activity; the download
		// starts right after the dialog is shown.
		builder.setNegativeButton(R.string.soft_update_cancel, new LaterClickListener(this));
		progressDialog = builder.create();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		startDownload(); // 下载文件
	}

	private void startDownload() {
		DownloadTask download = new DownloadTask();
		download.start();
	}

	private class DownloadTask extends Thread {
		@Override
		public void run() {
			try {
				// Uses external storage when it is mounted and the app's files directory
				// otherwise, with a "download" subfolder created if missing.
				String sdPath = "";
				String sdStatus = Environment.getExternalStorageState();
				if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					sdPath = Environment.getExternalStorageDirectory() + "/";
				} else {
					sdPath = context.getFilesDir() + "/";
				}

				downloadPath = sdPath + "download";
				URL url = new URL(versionInfo.get("url"));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					conn.connect();
					int length = conn.getContentLength();
					is = conn.getInputStream();
					File file = new File(downloadPath);
					if (!file.exists()) {
						file.mkdir();
					}
					File applicationFile = resolveApplicationFile();
					fos = new FileOutputStream(applicationFile);
					byte buf[] = new byte[1024];
					int count = 0;
					// Each pass reads up to 1024 bytes and sets downloadPercent to bytes so far
					// over the content length, so 512000 of 1024000 gives 50. A read of 0 or less
					// ends with message 2. A cancel ends without it, so no install starts.
					do {
						int numread = is.read(buf);
						count += numread;
						float divid = (float) count / (float) length;
						downloadPercent = (int) (divid * 100);
						handler.sendEmptyMessage(1); // 发出正在下载的信息
						if (numread <= 0) {
							handler.sendEmptyMessage(2); // 下载完毕 ，开始安装
							break;
						}
						fos.write(buf, 0, numread);
					} while (!downloadCancelled); // 点击取消就停止下载
				} finally {
					// Closes the file, then the stream, then disconnects, each in its own finally,
					// so a failing close does not skip the next step.
					try {
						if (fos != null)
							fos.close();
					} finally {
						try {
							if (is != null)
								is.close();
						} finally {
							conn.disconnect();
						}
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			progressDialog.dismiss();
		}
	}

	/**
	 * Resolves versionInfo's name inside downloadPath and throws when the canonical path leaves
	 * that folder, so "../x.apk" throws while "game.apk" gives downloadPath/game.apk. DownloadTask
	 * and installApk both call it, so they use the same file.
	 */
	private File resolveApplicationFile() throws IOException {
		if (versionInfo.get("name") == null)
			throw new IOException("Missing file name");
		File base = new File(downloadPath).getCanonicalFile();
		File target = new File(base, versionInfo.get("name")).getCanonicalFile();
		String basePath = base.getPath();
		// The trailing separator stops a sibling folder such as "downloadX" from passing the
		// prefix test.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		if (!target.getPath().startsWith(basePath)) {
			throw new IOException("Invalid file name: " + versionInfo.get("name"));
		}
		return target;
	}

	final void installApk() {
		File applicationFile;
		try {
			applicationFile = resolveApplicationFile();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		if (!applicationFile.exists()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + applicationFile.toString()), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Keeps the timeout given to the constructor instead of the 20000 default, and passes it with
	 * the inherited field c into the object a() returns.
	 */
	public class ServiceRequest extends a.b.b.a_2 {
		private int timeout = 20000;

		public ServiceRequest(String url, int timeout) {
			super(url);
			this.timeout = timeout;
		}

		@Override
		protected a.b.b.b a() throws IOException {
			return new a.b.b.c(this.c, this.timeout);
		}
	}
}
