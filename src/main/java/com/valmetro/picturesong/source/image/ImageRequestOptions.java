/*
 * Subclass of Glide's RequestOptions that keeps fluent option calls typed as ImageRequestOptions.
 * Each overridden superclass option method forwards to a final helper named set… or copy…, and
 * that helper calls the superclass method and casts the result back. The casts hold while the
 * superclass returns this object or a clone of it, because Object.clone keeps the runtime class.
 * ImageRequestManager and ImageRequestBuilder convert plain options into this type with
 * applyOptions before using them.
 */
package com.valmetro.picturesong.source.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

@SuppressWarnings("CheckResult")
public final class ImageRequestOptions extends RequestOptions implements Cloneable{

    /**
     * Each override below returns exactly what its helper returns and adds no checks or defaults
     * of its own.
     */
    @Override
    public RequestOptions sizeMultiplier(float sizeMultiplier) {
        return setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return setDownsample(downsampleStrategy);
    }

    @Override
    public RequestOptions decode(Class resourceClass) {
        return setResourceClass(resourceClass);
    }

    @Override
    public RequestOptions format(DecodeFormat decodeFormat) {
        return setDecodeFormat(decodeFormat);
    }

    @Override
    public RequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return setDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public RequestOptions override(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    public RequestOptions priority(Priority priority) {
        return setPriority(priority);
    }

    /**
     * The value arrives under the name dontAnimate, but setDontAnimate hands it to the superclass
     * skipMemoryCache, so true bypasses the memory cache; ImageRequestBuilder.setDontTransitionOf
     * reaches the superclass through this same helper.
     */
    @Override
    public RequestOptions skipMemoryCache(boolean dontAnimate) {
        return setDontAnimate(dontAnimate);
    }

    /**
     * The raw Transformation is passed unchecked into setTransformation, which declares
     * Transformation<Bitmap>.
     */
    @Override
    public RequestOptions transform(Transformation transformation) {
        return setTransformation(transformation);
    }

    @Override
    public RequestOptions set(Option option, Object obj) {
        return setOption(option, obj);
    }

    @Override
    public RequestOptions useAnimationPool(boolean useAnimationPool) {
        return setUseAnimationPool(useAnimationPool);
    }

    /**
     * autoClone, dontTransform and the crop methods go to copy… helpers that call the superclass
     * method of the same name; the returned object is whatever the superclass returns, cast to
     * this type.
     */
    @Override
    public RequestOptions autoClone() {
        return copyCache();
    }

    @Override
    public RequestOptions dontTransform() {
        return copyNoTransform();
    }

    @Override
    public RequestOptions centerCrop() {
        return copyCenterCrop();
    }

    @Override
    public RequestOptions fitCenter() {
        return copyFitCenter();
    }

    @Override
    public RequestOptions circleCrop() {
        return copyCircleCrop();
    }

    /**
     * clone goes through copy to the superclass clone, giving a new object of this runtime type.
     */
    @Override
    public RequestOptions clone() {
        return copy();
    }

    /**
     * apply goes to applyOptions, the same helper that ImageRequestManager and ImageRequestBuilder
     * call on a fresh instance to turn a plain RequestOptions into this type.
     */
    @Override
    public RequestOptions apply(RequestOptions other) {
        return applyOptions(other);
    }

    /**
     * The helpers are final, so every override above always ends in the superclass call shown in
     * its helper.
     */
    public final com.valmetro.picturesong.source.image.ImageRequestOptions copy(){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.clone();
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions copyNoTransform(){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.dontTransform();
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions copyCenterCrop(){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.centerCrop();
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions copyFitCenter(){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.fitCenter();
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions copyCircleCrop(){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.circleCrop();
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions copyCache(){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.autoClone();
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions applyOptions(RequestOptions other){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.apply(other);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setSizeMultiplier(float sizeMultiplier){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setDontAnimate(boolean dontAnimate){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.skipMemoryCache(dontAnimate);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setOverrideSize(int overrideWidth, int overrideHeight){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.override(overrideWidth, overrideHeight);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setDownsample(DownsampleStrategy strategy){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.downsample(strategy);
    }

    /**
     * The type parameter makes the option and its value agree when this is called directly; the
     * raw set override passes its Object value without that check.
     */
    public final <T> com.valmetro.picturesong.source.image.ImageRequestOptions setOption(Option<T> option, T value){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.set(option, value);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setTransformation(Transformation<Bitmap> transformation){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.transform(transformation);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setPriority(Priority priority){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.priority(priority);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setDiskCacheStrategy(DiskCacheStrategy strategy){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setDecodeFormat( DecodeFormat bitmapDecodeFormat){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.format(bitmapDecodeFormat);
    }

    /**
     * decode(Class) arrives here, and the expected resource class is passed unchanged to the
     * superclass decode.
     */
    public final com.valmetro.picturesong.source.image.ImageRequestOptions setResourceClass(Class<?> expectedResourceClass){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.decode(expectedResourceClass);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setUseAnimationPool(boolean toggle){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.useAnimationPool(toggle);
    }
}
