/*
 * Configures the app's Glide loader so images are effectively not cached: the memory cache and the
 * bitmap pool are sized zero bytes, and the disk cache is capped at one byte.
 */
package com.valmetro.picturesong.source.image;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

public final class ImageGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        builder.setMemoryCache(new LruResourceCache(0L));
        builder.setBitmapPool(new LruBitmapPool(0L));
        // The disk cache lives in the app's internal cache directory.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context,1L));
    }
}
