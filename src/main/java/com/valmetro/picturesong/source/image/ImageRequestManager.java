package com.valmetro.picturesong.source.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.b.a.d.h;
import com.b.a.d.m;
import com.b.a.e_2;
import com.b.a.k;
import com.b.a.l;

/**
 * This request manager makes sure that every options object it stores is an ImageRequestOptions,
 * so the typed casts elsewhere cannot fail.
 */
@SuppressWarnings("CheckResult")
public class ImageRequestManager extends l{
    public ImageRequestManager(e_2 glide, h lifecycle, m requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    /**
     * Plain options are wrapped by copying their settings into a new ImageRequestOptions before
     * they are stored.
     */
    @Override
    protected void a(com.b.a.g.e toSet) {
        com.b.a.g.e newOptions = toSet;
        if (!(toSet instanceof com.valmetro.picturesong.source.image.ImageRequestOptions)) {
            newOptions = new com.valmetro.picturesong.source.image.ImageRequestOptions().applyOptions(newOptions);
        }
        super.a(newOptions);
    }

    @Override
    public k f() {
        return asBitmap();
    }

    @Override
    public k a(Class resourceType) {
        return asType(resourceType);
    }

    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (com.valmetro.picturesong.source.image.ImageRequestBuilder<Bitmap>) super.f();
    }

    /**
     * Builds the request builder directly so that it has the subclass type.
     */
    public <ResourceType> ImageRequestBuilder<ResourceType> asType(Class<ResourceType> resourceType) {
        return new com.valmetro.picturesong.source.image.ImageRequestBuilder<>(a, this, resourceType, b);
    }
}
