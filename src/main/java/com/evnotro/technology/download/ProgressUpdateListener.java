/*
 * Callbacks of DownLoadManager: total length, rising percentages, then 100 and install.
 */
package com.evnotro.technology.download;

/**
 * 下载进度回调，在主线程调用
 */
public interface ProgressUpdateListener {
    void getTotalValue(long count);

    void callBackInstall();

    void callCurProgress(int progress);
}
