package com.valmetro.picturesong.source.image;

import android.graphics.Bitmap;

import com.b.a.c.d.a.j;
import com.b.a.c.h;
import com.b.a.c.m;
import com.b.a.i_2;

/**
 * Overrides each option setter so that it returns this subclass, which lets calls chain without
 * casts.
 */
@SuppressWarnings("CheckResult")
public final class ImageRequestOptions extends com.b.a.g.e implements Cloneable{

    /**
     * The overrides from here on forward to the typed methods below, which call the superclass and
     * cast the result.
     */
    @Override
    public com.b.a.g.e a(float sizeMultiplier) {
        return setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public com.b.a.g.e a(j downsampleStrategy) {
        return setDownsample(downsampleStrategy);
    }

    @Override
    public com.b.a.g.e b(Class resourceClass) {
        return setResourceClass(resourceClass);
    }

    @Override
    public com.b.a.g.e b(h decodeFormat) {
        return setDecodeFormat(decodeFormat);
    }

    @Override
    public com.b.a.g.e b(com.b.a.c.b.i diskCacheStrategy) {
        return setDiskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public com.b.a.g.e a(int width, int height) {
        return setOverrideSize(width, height);
    }

    @Override
    public com.b.a.g.e a(i_2 priority) {
        return setPriority(priority);
    }

    @Override
    public com.b.a.g.e b(boolean dontAnimate) {
        return setDontAnimate(dontAnimate);
    }

    @Override
    public com.b.a.g.e a(m transformation) {
        return setTransformation(transformation);
    }

    @Override
    public com.b.a.g.e a(com.b.a.c.i option, Object obj) {
        return setOption(option, obj);
    }

    @Override
    public com.b.a.g.e a(boolean useAnimationPool) {
        return setUseAnimationPool(useAnimationPool);
    }

    /**
     * Clone goes through copy so that the copy keeps this subclass type.
     */
    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public com.b.a.g.e h() {
        return copyCache();
    }

    @Override
    public com.b.a.g.e d() {
        return copyNoTransform();
    }

    @Override
    public com.b.a.g.e e() {
        return copyCenterCrop();
    }

    @Override
    public com.b.a.g.e f() {
        return copyFitCenter();
    }

    @Override
    public com.b.a.g.e g() {
        return copyCircleCrop();
    }

    @Override
    public com.b.a.g.e a() {
        return copy();
    }

    @Override
    public com.b.a.g.e a(com.b.a.g.e other) {
        return applyOptions(other);
    }

    /**
     * Each typed method relies on the superclass returning an instance of this class, which always
     * holds once the manager has wrapped the options.
     */
    public final com.valmetro.picturesong.source.image.ImageRequestOptions copy(){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.a();
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions copyNoTransform(){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.d();
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions copyCenterCrop(){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.e();
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions copyFitCenter(){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.f();
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions copyCircleCrop(){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.g();
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions copyCache(){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.h();
    }

    /**
     * Copies the settings from other onto this object; the manager uses this to turn plain options
     * into this subclass.
     */
    public final com.valmetro.picturesong.source.image.ImageRequestOptions applyOptions(com.b.a.g.e other){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.a(other);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setSizeMultiplier(float sizeMultiplier){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.a(sizeMultiplier);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setDontAnimate(boolean dontAnimate){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.b(dontAnimate);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setOverrideSize(int overrideWidth, int overrideHeight){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.a(overrideWidth, overrideHeight);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setDownsample(j strategy){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.a(strategy);
    }

    public final <T> com.valmetro.picturesong.source.image.ImageRequestOptions setOption(com.b.a.c.i<T> option, T value){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.a(option, value);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setTransformation(m<Bitmap> transformation){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.a(transformation);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setPriority(i_2 priority){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.a(priority);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setDiskCacheStrategy(com.b.a.c.b.i strategy){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.b(strategy);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setDecodeFormat( h bitmapDecodeFormat){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.b(bitmapDecodeFormat);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setResourceClass(Class<?> expectedResourceClass){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.b(expectedResourceClass);
    }

    public final com.valmetro.picturesong.source.image.ImageRequestOptions setUseAnimationPool(boolean toggle){
        return (com.valmetro.picturesong.source.image.ImageRequestOptions) super.a(toggle);
    }
}
