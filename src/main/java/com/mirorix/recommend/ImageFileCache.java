/*
 * Stores bitmaps as files in the app's private files directory, named from the last path segment
 * of their URL. It also checks whether a downloaded APK file parses as a package. One shared
 * instance is kept, and getInstance replaces its context on every call. deleteFiles walks a file
 * tree and keeps files whose names are in ItemHolder.items, so APKs that ApkDownloadThread is
 * still writing survive.
 */
package com.mirorix.recommend;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileCache {

    private Context context;

    private static ImageFileCache instance;

    public ImageFileCache(Context context) {
        this.context = context;
    }

    /**
     * Each call overwrites the shared context, so later loads and stores use the most recently
     * passed one.
     */
    public static ImageFileCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageFileCache(context);
        }
        instance.context = context;
        return instance;
    }

    /**
     * 从本地取出图片
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        if (url != null) {
            String filename = null;
            try {
                filename = url.substring(url.lastIndexOf('/') + 1, url.length() - 4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            File file = context.getFileStreamPath(filename);
            if (file.exists()) {
                try {
                    fis = new FileInputStream(file);
                    bitmap = BitmapFactory.decodeStream(fis);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Log.i("FileCache", "将从本地获取的图片不存在");
            }
        }
        return bitmap;
    }

    /**
     * 将图片存入文件缓存
     */
    public boolean putBitmap(String url, Bitmap bitmap) {
        // Uses the same naming rule as loadBitmap, so a bitmap stored for a URL is found again by
        // loading that URL; here a too-short name throws to the caller.
        String fileName = url.substring(url.lastIndexOf('/') + 1,
                url.length() - 4);
        if (bitmap == null) {
            return false;
        }
        File file = context.getFileStreamPath(fileName);
        if (file.exists()) {
            file.delete();
        }
        boolean flag = writeBitmap(bitmap, file);
        return flag;
    }

    //判断APK文件是否是完整的
    public boolean isApkCached(Context ctx, String apkUrl){
        // Unlike bitmap names, the APK name keeps its extension, matching the file
        // ApkDownloadThread writes.
        String apkPath = apkUrl.substring(apkUrl.lastIndexOf('/') + 1, apkUrl.length());

        File file = ctx.getFileStreamPath(apkPath);
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, so a
        // truncated download counts as not cached.
        if(file.exists()
                && null != ctx.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES)){
            return true;
        }
        return false;
    }
    /**
     * 将Bitmap写入本地
     */
    private boolean writeBitmap(Bitmap bitmap, File file) {

        boolean flag = false;
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream out = null;
        BufferedOutputStream bos = null;
        try {
            out = new FileOutputStream(file);
            bos = new BufferedOutputStream(out);

            if (bitmap != null) {
                //默认指定jpg文件
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // Both sides of each comparison are constants; the first test is false and the
                // second true, so the bitmap is written as PNG.
                if (".JPEG".equalsIgnoreCase(".png") || ".JPG".equalsIgnoreCase(".png")) {
                    format = Bitmap.CompressFormat.JPEG;
                } else if (".PNG".equalsIgnoreCase(".png")) {
                    format = Bitmap.CompressFormat.PNG;
                }
                //指定保存文件格式
                bitmap.compress(format, 100, bos);
                bos.flush();
                // flag becomes true only after compress and flush return without an exception.
                flag = true;
            }
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            try {
                // Closing bos also closes out, so the second close that follows has nothing left
                // to do.
                if (bos != null) {
                    bos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i("TAG", "图片写入缓存文件错误");
            }
        }
        return flag;
    }

    /**
     * deleteFile applies only to the item passed in: a file is removed when deleteFile is true or
     * its name is not in ItemHolder.items. A directory's contents are always visited with false,
     * so in-use files inside it remain and the directory's own delete then fails.
     */
    public static void deleteFiles(File file,
                                   boolean deleteFile) {
        if (file.exists()) {
            if (file.isFile()) {
                if (deleteFile || !ItemHolder.items.contains(file.getName())) {
                    file.delete();
                }
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null on an I/O error; the delete that follows succeeds only
                // for an empty directory.
                if (files == null || files.length == 0) {
                    file.delete();
                    return;
                }
                for (File f : files) {
                    deleteFiles(f, false);
                }
                file.delete();
            }
        }
    }

}
