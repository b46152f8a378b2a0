package com.valmetro.picturesong.source.image;

import android.content.Context;

import com.b.a.c.b.i;
import com.b.a.e_2;
import com.b.a.k;
import com.b.a.l;

import java.io.File;

/**
 * This request builder keeps its own type through each chained call, so the helpers below can be
 * used in sequence.
 */
@SuppressWarnings("CheckResult")
public class ImageRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable{
    ImageRequestBuilder(e_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * The overrides forward to the typed b methods, which call the superclass and cast the result
     * back.
     */
    @Override
    public k a(com.b.a.g.e requestOptions) {
        return b(requestOptions);
    }

    @Override
    public k b() {
        return cloneBuilder();
    }

    @Override
    public Object clone()  {
        return cloneBuilder();
    }

    @Override
    public k a(com.b.a.g.d transcodeListener) {
        return b(transcodeListener);
    }

    @Override
    public k a(File file) {
        return b(file);
    }

    @Override
    public k a(Object model) {
        return b(model);
    }

    public ImageRequestBuilder<TranscodeType> cloneBuilder() {
        return (com.valmetro.picturesong.source.image.ImageRequestBuilder<TranscodeType>) super.b();
    }

    public ImageRequestBuilder<TranscodeType> b(com.b.a.g.e other) {
        return (com.valmetro.picturesong.source.image.ImageRequestBuilder<TranscodeType>) super.a(other);
    }

    public ImageRequestBuilder<TranscodeType> b(com.b.a.g.d<TranscodeType> requestListener) {
        return (com.valmetro.picturesong.source.image.ImageRequestBuilder<TranscodeType>) super.a((com.b.a.g.d<TranscodeType>) requestListener);
    }

    public ImageRequestBuilder<TranscodeType> b(File model) {
        return (com.valmetro.picturesong.source.image.ImageRequestBuilder<TranscodeType>) super.a(model);
    }

    public ImageRequestBuilder<TranscodeType> b(Object model) {
        return (com.valmetro.picturesong.source.image.ImageRequestBuilder<TranscodeType>) super.a(model);
    }

    /**
     * If the current options are not this package's class, they are first copied into one; this
     * setter and setDontTransitionOf share that step.
     */
    public ImageRequestBuilder<TranscodeType> setDiskCacheStrategyOf(i diskCacheStrategy) {
        //noinspection unchecked
        b = (a() instanceof com.valmetro.picturesong.source.image.ImageRequestOptions
                ? (com.valmetro.picturesong.source.image.ImageRequestOptions) a()
                : new com.valmetro.picturesong.source.image.ImageRequestOptions().applyOptions(b))
                .setDiskCacheStrategy(diskCacheStrategy);
        return this;
    }

    /**
     * When true, the image appears at once without a transition.
     */
    public ImageRequestBuilder<TranscodeType> setDontTransitionOf(boolean isDontTransition) {
        //noinspection unchecked
        b = (a() instanceof com.valmetro.picturesong.source.image.ImageRequestOptions
                ? (com.valmetro.picturesong.source.image.ImageRequestOptions) a()
                : new com.valmetro.picturesong.source.image.ImageRequestOptions().applyOptions(b))
                .setDontAnimate(isDontTransition);
        return this;
    }
}
