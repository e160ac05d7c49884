/*
 * Loads an image URL into an ImageView with Glide, cropped either to a circle or to a
 * centre-cropped rectangle with rounded corners. The placeholder resource shows while the image
 * loads and stays in place if the load fails.
 */
package com.evnotro.technology.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 图片加载：加载中和失败时显示 placeholder
 */
public class GlideUtils {

    public static void circleLoad(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CircleCrop()).into(imageView);
    }

    public static void roundLoad(Context context, String url, int placeholder, ImageView imageView) {
        // Converts 6 dp to pixels and truncates the result: at density 2.75 this gives 16.5, which
        // becomes 16 px.
        int radius = (int) (6 * context.getResources().getDisplayMetrics().density);
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(radius)).into(imageView);
    }
}
