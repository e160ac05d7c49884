/*
 * Success hands over the uploaded image's URL; failure carries no detail.
 */
package com.evnotro.technology.listener;

/**
 * 图片上传结果回调，在主线程调用
 */
public interface UploadImageSubListener {
    void onUploadOk(String url);

    void onUploadFailure();
}
