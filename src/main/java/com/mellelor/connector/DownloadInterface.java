package com.mellelor.connector;

/**
 * @Describe:接口下载
 */
public interface DownloadInterface {


    /**
     * Downloading
     * @param progress
     */
    void onDownloading(int progress);


    /**
     * Download success
     */
    void onDownloadSuccess(String filepath);

    /**
     * Download failed
     */
    void onDownloadFailed();


}
