/*
 * Holds process-wide static state (an Activity, a Context, a Handler and two fixed codes) plus
 * helpers that read the device ID, the installed version code and an asset text file. getDeviceId3
 * and getVersionCode use the static context, so it must be assigned before they are called.
 */
package com.mirorix.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class AppEnv {
    public static String channelCode = "023";	//渠道编码
    public static String typeCode = "001";		//接入类型标识


    public static Activity activity;
    public static Context context;
    /**
     * Created when the class is first loaded, so it is bound to the Looper of that thread.
     */
    public static Handler handler = new Handler();

    /**
     * 获取手机IMEI号
     */
    public static String getDeviceId3() {
        String Deviceid = "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Deviceid = tm.getDeviceId();
        // A null or empty ID comes back as the string NULL rather than null.
        if (Deviceid == null || Deviceid.equals("")) {
            return "NULL";
        }
        return Deviceid;
    }


    /**
     * 获取安装包版本号
     */
    public static String getVersionCode() {
        String packageName = context.getPackageName();
        // Stays null if the package lookup fails, and that null is returned.
        String versionCode = null;
        try {
            versionCode = "" + context.getPackageManager()
                    .getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.e("test", "versionCode:" + versionCode);
        return versionCode;
    }


    /**
     * Reads the asset into a buffer sized by available(), decodes it as UTF-8 and trims it; any
     * failure returns AOU.
     */
    public static String readAssetText(Context context,String fileName) {
        InputStream in = null;
        String returnStr = "AOU";
        try {
            in = context.getAssets().open(fileName);
            int length = in.available();
            //分配字节空间
            byte[]  buffer = new byte[length];
            //读取数据
            in.read(buffer);
            //转换编码
            returnStr = new String(buffer,"utf-8");
            returnStr = returnStr.trim();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Covers an asset holding only whitespace, which trims to empty.
        if ("".equals(returnStr)) {
            returnStr =  "AOU";
        }
        return returnStr;
    }

}
