/*
 * Extends Glide's RequestBuilder so chained calls keep returning this subclass, which keeps the
 * two extra setters reachable anywhere in a chain such as
 * asBitmap().load(file).setDontTransitionOf(true). Its constructor is package-private, and
 * ImageRequestManager.asType creates it. Both setters first make sure requestOptions holds an
 * ImageRequestOptions, then call one of that class's final helpers.
 */
package com.valmetro.picturesong.source.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

@SuppressWarnings("CheckResult")
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable{
    ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The overrides call the superclass and cast the result back to this type.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (com.valmetro.picturesong.source.image.ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> apply(RequestOptions other) {
        return (com.valmetro.picturesong.source.image.ImageRequestBuilder<TranscodeType>) super.apply(other);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        // Casting requestListener to its own declared type changes nothing at run time.
        return (com.valmetro.picturesong.source.image.ImageRequestBuilder<TranscodeType>) super.listener((RequestListener<TranscodeType>) requestListener);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(File model) {
        return (com.valmetro.picturesong.source.image.ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> load(Object model) {
        return (com.valmetro.picturesong.source.image.ImageRequestBuilder<TranscodeType>) super.load(model);
    }

    /**
     * If getMutableOptions already returns an ImageRequestOptions it is changed directly;
     * otherwise a new ImageRequestOptions takes over the current requestOptions through
     * applyOptions. The helper's result is stored back in requestOptions, and this builder is
     * returned for chaining.
     */
    public ImageRequestBuilder<TranscodeType> setDiskCacheStrategyOf(DiskCacheStrategy diskCacheStrategy) {
        //noinspection unchecked
        requestOptions = (getMutableOptions() instanceof com.valmetro.picturesong.source.image.ImageRequestOptions
                ? (com.valmetro.picturesong.source.image.ImageRequestOptions) getMutableOptions()
                : new com.valmetro.picturesong.source.image.ImageRequestOptions().applyOptions(requestOptions))
                .setDiskCacheStrategy(diskCacheStrategy);
        return this;
    }

    /**
     * Uses the same conversion as setDiskCacheStrategyOf. The flag goes to setDontAnimate, which
     * in ImageRequestOptions calls the superclass skipMemoryCache, so true makes the request
     * bypass Glide's memory cache.
     */
    public ImageRequestBuilder<TranscodeType> setDontTransitionOf(boolean isDontTransition) {
        //noinspection unchecked
        requestOptions = (getMutableOptions() instanceof com.valmetro.picturesong.source.image.ImageRequestOptions
                ? (com.valmetro.picturesong.source.image.ImageRequestOptions) getMutableOptions()
                : new com.valmetro.picturesong.source.image.ImageRequestOptions().applyOptions(requestOptions))
                .setDontAnimate(isDontTransition);
        return this;
    }
}
