/*
 * Downloads an APK on a background thread into the app's private files directory and reports
 * progress by broadcasting one reused Intent. run announces the start, opens the HTTP connection
 * and adds the file name to ItemHolder.items while writing. It then replaces any earlier file of
 * that name and copies 1 KB chunks, broadcasting speed and progress at most once a second. At end
 * of stream it broadcasts state 274; on any exception it sends a fresh Intent with state 275.
 */
package com.mirorix.recommend;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ApkDownloadThread extends Thread {

    final private RecommendItem appInfo;
    final private Context context;
    /**
     * Last computed percentage from 0 to 100; it keeps its old value when the server sends no
     * content length.
     */
    int progress = 0;
    /**
     * Cleared when read returns no bytes, which ends the copy loop.
     */
    boolean downloading = true;

    ApkDownloadThread(RecommendItem info, Context context) {
        super();
        this.appInfo = info;
        this.context = context;
    }

    @Override
    public void run() {
        InputStream is = null;
        FileOutputStream fos = null;
        String filename = null;
        try {
            // The same Intent is reused for every later broadcast, so appId stays set and later
            // putExtra calls overwrite earlier values.
            Intent intent = new Intent("com.mirorix.zuanqian.receiver.DownloadReceiver");
            intent.putExtra("appId", appInfo.getKey());
            intent.putExtra("downloadState", 273);
            intent.putExtra("downloadProgress", 0);
            context.sendBroadcast(intent);
            String downloadUrl = appInfo.getApkPath();
            URL url = new URL(downloadUrl);
            HttpURLConnection httpurlconnection = (HttpURLConnection) url.openConnection();
            httpurlconnection.setConnectTimeout(5000);
            httpurlconnection.connect();
            // getContentLength gives -1 when the length is unknown, and the progress formula below
            // checks for that.
            int totalLength = httpurlconnection.getContentLength();
            int loadedLength = 0;
            is = httpurlconnection.getInputStream();
            // The name is the text after the last '/', e.g. a URL ending in /game.apk gives
            // game.apk; installApk and isApkCached derive the same name.
            filename = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1, downloadUrl.length());
            // While the name is listed, ImageFileCache.deleteFiles skips this file when called
            // with deleteFile false.
            if (!ItemHolder.items.contains(filename)) {
                ItemHolder.items.add(filename);
            }
            for (String f : context.fileList()) {
                if (f.equals(filename)) {
                    context.deleteFile(f);
                    break;
                }
            }
            fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
            byte[] data = new byte[1024];
            int len;
            int lastLength = 0;
            // time starts at 0, so the first chunk always triggers a broadcast.
            long time = 0;
            do {
                len = is.read(data);
                loadedLength = loadedLength + len;
                // 每秒广播一次进度和速度
                if (System.currentTimeMillis() - time >= 1000L) {

                    // Kilobytes read since the last tick, e.g. 307200 bytes gives 300; the
                    // interval is at least one second but can be longer.
                    int speed = (loadedLength - lastLength) / 1024;
                    time = System.currentTimeMillis();
                    // Example: 512000 of 2048000 bytes gives 25.
                    progress = totalLength > 0 ? (int) (((float) loadedLength / totalLength) * 100) : progress;
                    intent.putExtra("downloadSpeed", speed);
                    intent.putExtra("downloadState", 273);
                    intent.putExtra("downloadProgress", progress);
                    context.sendBroadcast(intent);
                    Log.d("lkf", "DownLoadApk:::广播发送了：：进度" + progress + "\n速度:" + speed + "KB/S");
                    lastLength = loadedLength;
                }
                // read returns -1 at end of stream; a final 100% broadcast goes out, then state
                // 274 on the same Intent.
                if (len <= 0) {
                    downloading = false;
                    progress = 100;
                    intent.putExtra("downloadState", 273);
                    intent.putExtra("downloadProgress", 100);
                    context.sendBroadcast(intent);
                    intent.putExtra("downloadState", 274);
                    context.sendBroadcast(intent);
                    Log.d("lkf", "DownLoadApk:::下载完成了：：进度" + progress);
                } else {
                    fos.write(data, 0, len);
                }
            } while (downloading);
            if (filename != null) {
                ItemHolder.items.remove(filename);
            }
            fos.flush();
        } catch (Exception e) {
            if (null != e) {
                e.printStackTrace();
            }
            if (filename != null) {
                ItemHolder.items.remove(filename);
            }
            // A new Intent is built because the one from the try block is out of scope; it carries
            // only appId and state 275.
            Intent intent = new Intent("com.mirorix.zuanqian.receiver.DownloadReceiver");
            intent.putExtra("appId", appInfo.getKey());
            intent.putExtra("downloadState", 275);
            context.sendBroadcast(intent);
        } finally {
            // fos or is can still be null if the failure came early; the resulting exceptions are
            // caught and printed.
            try {
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
