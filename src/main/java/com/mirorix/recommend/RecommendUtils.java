/*
 * Static helpers for the recommendation feature: starting an APK download, fetching a bitmap from
 * a URL, checking and installing packages, formatting a speed, checking connectivity and making
 * two web service calls. postRequest and addScore build their request with the a.b.a and a.b.b
 * types. Both return the part of the response text between the first '=' and the last ';'.
 */
package com.mirorix.recommend;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

public class RecommendUtils {

    public static void startDownload(final Context context, final RecommendItem info) {
        // Returns at once; the outcome arrives only through the thread's broadcasts.
        new ApkDownloadThread(info, context).start();
    }

    public static Bitmap downloadBitmap(String url) {
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            URL iconUrl = new URL(url);
            in = (InputStream) iconUrl.getContent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (OutOfMemoryError e) {
            System.out.println("溢出...");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 查看程序是否已经安装过
     * @param context 上下文对象
     * @param packageName 包名
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        ApplicationInfo info = null;
        try {
            // A missing package throws NameNotFoundException, which leaves info null and gives
            // false.
            info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (info == null) {
            return false;
        }
        return true;
    }


    public static boolean installApk(Context context, RecommendItem info) {
        boolean result = false;
        String url = info.getApkPath();
        // Uses the same last-segment name as ApkDownloadThread, so this finds the file it
        // downloaded.
        String fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
        File file = context.getFileStreamPath(fileName);
        if (file != null && file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Passes a file Uri to the package installer; true means the activity was started, not
            // that installation succeeded.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
            result = true;
        } else {
            // With no file, the item's status is set to 274, the same code the download thread
            // broadcasts on completion.
            info.setStatus(274);
        }
        return result;
    }

    public static String postRequest(String fullurl, String uri, String methodName, HashMap<String, Object> params, int timeout) {
        // 创建请求对象
        a.b.a.i mSoapObject = new a.b.a.i(uri, methodName);
        if (params != null && params.size() > 0) {
            for (Iterator it = params.keySet().iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                Object value = params.get(key);
                // Each value is passed through toString, so a null value throws, and a non-String
                // key throws at the cast above.
                mSoapObject.b(key, value.toString());
            }
        }

        a.b.a.k soapEnvelope = new a.b.a.k(100);
        // 将请求对象设置为传出消息
        soapEnvelope.b = mSoapObject;
        soapEnvelope.p = true;
        new a.b.a.g().a(soapEnvelope);
        String returnXml = null;
        a.b.b.a_2 httpUtils = new a.b.b.a_2(fullurl, timeout);
        httpUtils.e = true;

        try {
            // 调用WebService
            httpUtils.a(uri + methodName, soapEnvelope);
            if (soapEnvelope.a() != null) {
                returnXml = soapEnvelope.a_4.toString();
                // Example: a response string x=42; gives 42. A string with no ';' throws, and that
                // is caught and ends as the text null.
                returnXml = returnXml.substring(returnXml.indexOf("=") + 1, returnXml.lastIndexOf(";"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers get the text null, never a null reference.
        if (returnXml == null) {
            returnXml = "null";
        }
        Log.d("lkf", returnXml);
        return returnXml;
    }

    /**
     * Takes KB/s: values below 1000 print unchanged, e.g. 999 gives 999Kb/s. Larger values are
     * divided by 1024 and lowered by 0.005 before formatting to at most two decimals, e.g. 1000
     * gives 0.97Mb/s.
     */
    public static String formatSpeed(int speed) {
        String value;
        if (speed < 1000) {
            value = String.valueOf(speed) + "Kb/s";
        } else {
            DecimalFormat df = new DecimalFormat("0.##");
            String spe = String.valueOf(df.format(speed / 1024.0 - 0.005));

            value = spe+"Mb/s";
        }
        return value;
    }

    /**
     * 判断当前网络状态是否可用
     */
    public static boolean isNetworkAvailable(Context context) {

        ConnectivityManager connectivivtyManager = (ConnectivityManager) context. getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivivtyManager.getActiveNetworkInfo() ;
        // Any connected active network counts; whether it actually reaches the internet is not
        // tested.
        if (activeNetInfo == null || !activeNetInfo .isConnected()) {
            return false ;
        }
        return true ;
    }

    /**
     * Returns null, not the text null, when no result is parsed. Only IOException and a.d.a.a_2
     * are caught, so other exceptions, such as one from the substring, reach the caller.
     */
    public static String addScore(String imei, String pid, String item) {
        String urls = "http://service.example:81/interface/image/ScoreService.asmx";
        a.b.a.i soapObject = new a.b.a.i("http://service.example/", "AddScore");
        soapObject.b("Imei", imei);
        soapObject.b("Pid", pid);
        soapObject.b("Item", item);
        String resultXml = null;
        a.b.a.k envelope = new a.b.a.k(100);
        envelope.b = soapObject;// 设置请求参数
        envelope.p = true;
        new a.b.a.g().a(envelope);
        a.b.b.a_2 httpUtils = new a.b.b.a_2(urls);
        httpUtils.e = true;
        try {
            httpUtils.a("http://service.example/" + "AddScore", envelope);
            if (envelope.a() != null) {
                resultXml = envelope.a_4.toString();
                resultXml = resultXml.substring(
                        resultXml.indexOf("=") + 1,
                        resultXml.lastIndexOf(";"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (a.d.a.a_2 e) {
            e.printStackTrace();
        }
        return resultXml;
    }

}
