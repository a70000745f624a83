package com.velvitra.gp.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

public class ImageLoader {

    private final Context mContext;

    public ImageLoader(Context context) {
        mContext = context;
    }

    /**
     * Loads the image at url into view, showing drawable while it loads and when it fails; the
     * listener, if any, hears how the load ended.
     */
    public void loadImage(String url, ImageView view, RequestListener<String, GlideDrawable> listener, Drawable drawable) {
        // Glide allows a null listener, and one drawable serves as both placeholder and error
        // image. Glide ties the load to mContext's lifecycle, so with an activity context the load
        // stops when that activity is destroyed.
        Glide.with(mContext).load(url).placeholder(drawable).error(drawable).listener(listener).into(view);
    }
}
