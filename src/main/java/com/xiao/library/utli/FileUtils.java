package com.xiao.library.utli;

import android.os.Environment;

/**
 * Folders on the shared external storage: pictures taken by the camera, downloaded updates.
 */
public class FileUtils {

    public static String getExtPicturesPath() {
        // The path is returned even when the folder does not exist yet.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    public static String getExtDownloadsPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }
}
