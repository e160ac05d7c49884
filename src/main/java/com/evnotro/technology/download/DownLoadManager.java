/*
 * Downloads one URL per call on a new thread and reports to the listener through a main-thread
 * Handler. It sends the content length first, then each rise in percent, then 100 and
 * callBackInstall once the file is closed. Any exception is only logged, with no further callback,
 * and an opened connection is disconnected in every case.
 */
package com.evnotro.technology.download;

import android.os.Handler;
import android.os.Looper;

import com.evnotro.technology.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在子线程把文件下载到 savePath，进度（0..100）在主线程回调；100 表示文件已写完
 */
public class DownLoadManager {
    private final String savePath;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownLoadManager(String savePath) {
        this.savePath = savePath;
    }

    public void downLoad(final String url, final ProgressUpdateListener listener) {
        new Thread(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // getContentLengthLong gives -1 when the server sends no length, and that -1 is
                // passed to getTotalValue unchanged.
                final long total = connection.getContentLengthLong();
                handler.post(() -> listener.getTotalValue(total));
                File file = new File(savePath);
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastProgress = 0;
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        // 100 只在文件写完后回调
                        final int progress = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
                        // Only a rise is posted, so at most 99 progress calls come before the 100.
                        if (progress > lastProgress) {
                            lastProgress = progress;
                            handler.post(() -> listener.callCurProgress(progress));
                        }
                    }
                }
                // Posted after the try-with-resources block has closed the file, so the listener
                // sees the complete file.
                handler.post(() -> {
                    listener.callCurProgress(100);
                    listener.callBackInstall();
                });
            } catch (Exception e) {
                Logger.loge("DownLoadManager", "download failed: " + e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }).start();
    }
}
