/*
 * Glide RequestManager that hands out ImageRequestBuilder objects and keeps its default options as
 * ImageRequestOptions, so app code can chain the builder's extra setters.
 */
package com.valmetro.picturesong.source.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("CheckResult")
public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestTracker, Context context) {
        super(glide, lifecycle, requestTracker, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        RequestOptions newOptions = toSet;
        // Options of any other type are copied into a new ImageRequestOptions through applyOptions
        // before the superclass stores them.
        if (!(toSet instanceof com.valmetro.picturesong.source.image.ImageRequestOptions)) {
            newOptions = new com.valmetro.picturesong.source.image.ImageRequestOptions().applyOptions(newOptions);
        }
        super.setRequestOptions(newOptions);
    }

    /**
     * Every raw as call is routed to asType, which builds an ImageRequestBuilder; the cast in
     * asBitmap relies on the superclass creating its bitmap builder through as.
     */
    @Override
    public RequestBuilder as(Class resourceType) {
        return asType(resourceType);
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (com.valmetro.picturesong.source.image.ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    public <ResourceType> ImageRequestBuilder<ResourceType> asType(Class<ResourceType> resourceType) {
        return new com.valmetro.picturesong.source.image.ImageRequestBuilder<>(glide, this, resourceType, context);
    }
}
