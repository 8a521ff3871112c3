/*
 * Stand-in for the Glide copy shaded into the Intercom SDK (not served here). It collects the request
 * and hands the load on to Picasso, which the rest of the app uses; with the caches off, Picasso's
 * memory cache is skipped too.
 */
package io.intercom.com.bumptech.glide;

import android.app.Activity;
import android.widget.ImageView;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import io.intercom.com.bumptech.glide.load.engine.DiskCacheStrategy;

public class Glide {
    private final Activity activity;
    private String url;
    private boolean skipMemoryCache;
    private int placeholder;
    private int error;

    private Glide(Activity activity) {
        this.activity = activity;
    }

    public static Glide with(Activity activity) {
        return new Glide(activity);
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public Glide diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public Glide skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    public Glide placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public Glide error(int resId) {
        error = resId;
        return this;
    }

    public void into(ImageView view) {
        RequestCreator request = Picasso.with(activity).load(url == null || url.isEmpty() ? null : url);
        if (skipMemoryCache) {
            request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }
        if (placeholder != 0) {
            request.placeholder(placeholder);
        }
        if (error != 0) {
            request.error(error);
        }
        request.into(view);
    }
}
