package com.zs.easy.imgcompress.listener;

import java.io.File;

/**
 * Stand-in for EasyImgCompress (not served): told, on the main thread, how compressing one
 * picture goes.
 */
public interface OnCompressSinglePicListener {
    void onStart();

    void onSuccess(File file);

    void onError(String error);
}
