/*
 * Picks images from the gallery and uploads a local file to an OSS bucket. getOSSToken builds the
 * client and also stores the bucket name on this instance, so it must run on the same OssUtil
 * before startUploadImg reads that name. openImgAblum opens PictureSelector with the nested Glide
 * image engine and the Luban compress engine. The upload stores the file under a time-based key
 * and reports the resulting URL, or a failure, to the listener on the main thread.
 */
package com.evnotro.technology.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.evnotro.technology.R;
import com.evnotro.technology.listener.UploadImageSubListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * Image bucket upload and the gallery that picks the image. The endpoint is an IP address, for
 * which the OSS SDK already addresses the bucket in the path (endpoint/bucket/key).
 */
public class OssUtil {

    /**
     * Set only by getOSSToken and null until then. startUploadImg passes it straight into the put
     * request and into the URL.
     */
    private String bucketName;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread, whatever thread the OSS
     * SDK answers on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public OSS getOSSToken(Context context) {
        bucketName = context.getString(R.string.oss_bucket);
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
                context.getString(R.string.oss_access_key_id), context.getString(R.string.oss_access_key_secret));
        // Uses the endpoint string from resources as it is, and builds a fresh client on every
        // call rather than caching one.
        return new OSSClient(context, context.getString(R.string.oss_endpoint), credentialProvider);
    }

    /**
     * Images only, compressed, so each LocalMedia of the result carries its compress path.
     */
    public void openImgAblum(Activity act, int maxCount, int requestCode) {
        // forResult delivers the picked list to act's onActivityResult under requestCode. maxCount
        // caps how many images can be ticked.
        PictureSelector.create(act)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new GlideEngine())
                .setCompressEngine(new LubanCompressEngine())
                .setMaxSelectNum(maxCount)
                .forResult(requestCode);
    }

    /**
     * Both listener calls arrive on the main thread.
     */
    public void startUploadImg(final OSS oss, String suffix, String localPath, String folder, final UploadImageSubListener listener) {
        // The key is folder, a slash, the current epoch milliseconds, a dot, then suffix. For
        // example, folder "avatar" and suffix "jpg" at 1234 ms give avatar/1234.jpg. suffix must
        // be passed without its dot.
        final String objectKey = folder + "/" + System.currentTimeMillis() + "." + suffix;
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, localPath);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The URL is built from bucket and key only after the put succeeds, so the
                // listener receives a URL only for an object that was stored.
                final String url = oss.presignPublicObjectURL(bucketName, objectKey);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadOk(url);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Either exception may be null. The client-side one is logged when present;
                // otherwise the service one is logged.
                Logger.loge("OssUtil", "upload failed: " + (clientException != null ? clientException : serviceException));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUploadFailure();
                    }
                });
            }
        });
    }

    /**
     * Supplies PictureSelector's image loading through Glide. Album covers and grid cells are
     * centre-cropped, and the sized variant is resized to maxWidth by maxHeight.
     */
    private static class GlideEngine implements ImageEngine {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).centerCrop().into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            Glide.with(context).resumeRequests();
        }
    }

    /**
     * Hands each source back with its compressed file; a failed one gets no compress path.
     */
    private static class LubanCompressEngine implements CompressFileEngine {
        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, final OnKeyValueResultCallbackListener call) {
            // Luban compresses the whole list and calls back once per source. Each result goes to
            // call keyed by its source string, so PictureSelector can match it to the right item.
            Luban.with(context).load(source).setCompressListener(new OnNewCompressListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String source, File compressFile) {
                    call.onCallback(source, compressFile.getAbsolutePath());
                }

                @Override
                public void onError(String source, Throwable e) {
                    // Still reports a null path for a failed source, so the picker gets an answer
                    // for every source, including the ones that failed.
                    call.onCallback(source, null);
                }
            }).launch();
        }
    }
}
