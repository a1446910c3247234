/*
 * Loads remote images into ImageViews with Glide, showing the same default drawable while loading
 * and when the load fails.
 */
package com.ixredex.user.common.utils.glideutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixredex.user.R;

/**
 * Glide 图片加载
 */
public class GlideUtil {

    /**
     * 头像
     */
    public static void loadHeadImage(String url, ImageView imageView) {
        // Glide is scoped to the image view's own context here; loadWechatjxSmallIcon scopes it to
        // the context passed in.
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.icon_default_head).error(R.drawable.icon_default_head))
                .into(imageView);
    }

    /**
     * 文章小图
     */
    public static void loadWechatjxSmallIcon(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.icon_default_image).error(R.drawable.icon_default_image))
                .into(imageView);
    }
}
