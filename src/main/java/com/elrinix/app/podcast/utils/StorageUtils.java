/*
 * Resolves storage paths. The download root is always a "downloads" folder under the app's
 * internal files directory, and media folders are built beneath it according to the stored storage
 * location. Other helpers probe external volumes: they try an environment variable first, then the
 * StorageManager volume list reached by reflection. A path is accepted when its media subfolder
 * exists or can be created.
 */
package com.elrinix.app.podcast.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import com.orhanobut.logger.Logger;

import com.elrinix.app.podcast.App;

import java.io.File;
import java.lang.reflect.Method;

public class StorageUtils {

    /**
     * Locations below 2 add the media subfolder; other locations use the download root itself. The
     * folder is created if missing, and "" stands in for a null root.
     */
    public static final String getMediaFilesDir() {
        String dir = getDownloadStoragePath();
        int storageLocation = PreferenceUtils.getStorageLocation();
        if (dir != null) {
            if (storageLocation < 2) {
                dir += File.separator + "Android/data/com.pb.app.macmillan/media_files";
            }

            File theDir = new File(dir);
            if (!theDir.exists()) {
                theDir.mkdirs();
            }
        } else {
            dir = "";
        }
        return dir;
    }

    /*
     * 获取主要外部存储设备的路径
     */
    @SuppressWarnings("unchecked")
    public static String getPrimaryStoragePath(Context context) {
        String primaryStoragePath = null;
        try {
            StorageManager storageManager = (StorageManager) context
                    .getSystemService(Context.STORAGE_SERVICE);
            Method getVolumePathsMethod = StorageManager.class
                    .getMethod("getVolumePaths");
            String[] paths = (String[]) getVolumePathsMethod.invoke(storageManager);
            primaryStoragePath = paths[0];
        } catch (Exception e) {
            Logger.i("getPrimaryStoragePath() failed", e);
        }
        return primaryStoragePath;
    }

    @SuppressWarnings("unchecked")
    public static String getStorageState(Context context, String indexPath) {
        String storeState = null;
        try {
            StorageManager storageManager = (StorageManager) context
                    .getSystemService(Context.STORAGE_SERVICE);
            Method getVolumeState = StorageManager.class.getMethod(
                    "getVolumeState", new Class[] { String.class });
            storeState = (String) getVolumeState.invoke(storageManager,
                    indexPath);
        } catch (Exception e) {
            Log.e("===StorageUtil===",
                    "getStorageState() failed", e);
        }
        return storeState;
    }

    /**
     * Creates the media subfolder under path as a side effect. It returns true when the folder
     * already exists, when mkdirs succeeds, or when a directory is there after mkdirs fails. A
     * null path gives false.
     */
    public static final boolean isDirWritable(String path) {
        boolean ret = false;
        if (path != null) {
            File file = new File(path + File.separator + "Android/data/com.pb.app.macmillan/media_files");
            if (file.exists()) {
                Logger.i("0 test file = %s", file.getAbsolutePath());
                ret = true;
            } else {
                Logger.i("1 test file = %s", file.getAbsolutePath());
                ret = file.mkdirs();
                Logger.i("2 test file, ret = %b", ret);
                if (!ret) {
                    ret = new File(file.getAbsolutePath()).isDirectory();
                    Logger.i("3 test file, ret = %b", ret);
                }
            }
        }
        Logger.i("4 test file, ret = %b", ret);
        return ret;
    }

    /**
     * Needs App.appContext and ignores the storage location setting.
     */
    public static final String getDownloadStoragePath() {
        String path = App.appContext.getFilesDir().getAbsolutePath() + "/downloads/";
        Logger.d("get download storage path = %s", path);
        return path;
    }

    /*
     * 获取次端外部存储设备的路径
     */
    @SuppressWarnings("unchecked")
    public static String getSecondaryStoragePath(Context context) {
        String secondaryStoragePath = null;
        try {
            StorageManager storageManager = (StorageManager) context
                    .getSystemService(Context.STORAGE_SERVICE);
            Method getVolumePathsMethod = StorageManager.class
                    .getMethod("getVolumePaths");
            String[] paths = (String[]) getVolumePathsMethod.invoke(storageManager);
            secondaryStoragePath = paths[1];
        } catch (Exception e) {
            Logger.i(
                    "getSecondaryStoragePath() failed", e);
        }
        return secondaryStoragePath;
    }

    /**
     * Returns the path to the external SD card
     */
    public static final String getExternalSdCardDir() {
        String path = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            if (Environment.getExternalStorageDirectory().canWrite()) {
                // The variable is read only when primary external storage is mounted and writable;
                // otherwise the path stays null and the volume-list fallback below decides.
                path = System.getenv("SECONDARY_STORAGE");
                if (null == path) {
                    path = null;
                }
                Logger.i(
                        "===getExternalSDCardDir==00 path = %s",
                        path);
            }
        }

        if ((null == path) || (!isDirWritable(path))) {
            // the previous path is kept unless a mounted secondary volume is found
            String secondaryPath = getSecondaryStoragePath(App.appContext);
            if ((null != secondaryPath)
                    && Environment.MEDIA_MOUNTED.equals(getStorageState(
                    App.appContext, secondaryPath))) {
                path = secondaryPath;
            }

            Logger.i(
                    "===getExternalSDCardDir==11 path = %s",
                    path);
        }

        Logger.i(
                "===getExternalSDCardDir==22 path = %s", path);

        return path;
    }

    /**
     * Returns the path to the internal SD card
     */
    public static final String getInternalSdCardDir() {
        String path = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            if (Environment.getExternalStorageDirectory().canWrite()) {
                // This takes the same steps as getExternalSdCardDir, but uses "EXTERNAL_STORAGE"
                // and the first volume in the list as its fallback.
                path = System.getenv("EXTERNAL_STORAGE");
                if (null == path) {
                    path = null;
                }

                Logger.i(
                        "==getInternalSDCardDir==00 dir = %s", path);
            }
        }

        if ((null == path) || (!isDirWritable(path))) {
            // the previous path is kept unless a mounted primary volume is found
            String primaryPath = getPrimaryStoragePath(App.appContext);
            if ((null != primaryPath)
                    && Environment.MEDIA_MOUNTED.equals(getStorageState(
                    App.appContext, primaryPath))) {
                path = primaryPath;
            }

            Logger.i(
                    "==getInternalSDCardDir==11 path = %s",
                    path);
        }

        Logger.i(
                "===getInternalSDCardDir==22 path = %s", path);
        return path;
    }
}
