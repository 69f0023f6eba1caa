package com.xiao.library.utli;

import android.graphics.Bitmap;

/**
 * The answer of Utils.getBitmap: the downloaded picture, or getBitmapEr when it could not be had.
 */
public interface NetOk {
    void getBitmap(Bitmap bitmap);

    /**
     * Runs on whichever thread called Utils.getBitmap, not necessarily the main one.
     */
    void getBitmapEr();
}
