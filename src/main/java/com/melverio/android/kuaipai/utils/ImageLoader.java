/*
 * Wraps Glide so callers load remote images, avatars and drawable resources into views with one
 * call; the two URL loaders center-crop, keep the source image in the disk cache and cross-fade
 * in.
 */
package com.melverio.android.kuaipai.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.ui.widget.CirImageView;

public class ImageLoader {

    /**
     * errResId is shown both while loading and when the load fails.
     */
    public static void loadImage(Context context, ImageView iv, String url, int errResId) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .placeholder(errResId)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(errResId)
                .crossFade()
                .into(iv);
    }

    /**
     * Shows nothing while loading and falls back to the default avatar drawable on failure.
     */
    public static void loadAvatar(Context context, CirImageView civ, String avatarUrl) {
        Glide.with(context)
                .load(avatarUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.drawable.ic_default_avatar)
                .crossFade()
                .into(civ);
    }

    /**
     * Uses Glide defaults, so no crop, placeholder or error image.
     */
    public static void loadLocalImage(Context context, ImageView imageView, int imageResId) {
        Glide.with(context).load(imageResId).into(imageView);
    }


}
