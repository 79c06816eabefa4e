package com.beldalin.th.common.utils;

/**
 * 文件下载(如新版本 apk)的回调。
 */
public class DownloadUtil {

    /**
     * 下载回调，均在主线程调用。
     */
    public interface DownloadListner {
        /** 下载完成 */
        void download_ok();

        /** 下载失败 */
        void download_error();

        /** 下载进度 0..100 */
        void setDownloadProgress(int progess);
    }
}
