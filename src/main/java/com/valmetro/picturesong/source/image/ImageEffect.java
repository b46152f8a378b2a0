/*
 * Each effect holds an optional 4x5 colour matrix and builds a fresh filter from it on request. In
 * the matrix, each row gives the new red, green, blue or alpha from the old channels, with an
 * added offset in the fifth column. None has no matrix and gives no filter.
 */
package com.valmetro.picturesong.source.image;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * The colour effects a picture can be seen and heard through.
 */
public enum ImageEffect {
    None(null),
    /**
     * Each colour becomes 255 minus itself, so a red of 200 becomes 55; alpha is kept.
     */
    Invert(new float[]{
            -1, 0, 0, 0, 255,
            0, -1, 0, 0, 255,
            0, 0, -1, 0, 255,
            0, 0, 0, 1, 0}),
    VegasNights(new float[]{
            1.6f, 0, 0.4f, 0, -40,
            0, 0.6f, 0.4f, 0, -20,
            0.4f, 0, 1.6f, 0, 0,
            0, 0, 0, 1, 0}),
    /**
     * Rotates the channels: new red is old blue, new green is old red, new blue is old green.
     */
    Alien(new float[]{
            0, 0, 1, 0, 0,
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 0, 1, 0}),
    Negative(new float[]{
            -0.213f, -0.715f, -0.072f, 0, 255,
            -0.213f, -0.715f, -0.072f, 0, 255,
            -0.213f, -0.715f, -0.072f, 0, 255,
            0, 0, 0, 1, 0}),
    Grayscale(new float[]{
            0.213f, 0.715f, 0.072f, 0, 0,
            0.213f, 0.715f, 0.072f, 0, 0,
            0.213f, 0.715f, 0.072f, 0, 0,
            0, 0, 0, 1, 0}),
    /**
     * Ten times the Grayscale weights minus 1280, with results clamped to 0–255: a grey of 128
     * maps to 0, and one of 154 to 260, clamped to 255.
     */
    BlackAndWhite(new float[]{
            2.13f, 7.15f, 0.72f, 0, -1280,
            2.13f, 7.15f, 0.72f, 0, -1280,
            2.13f, 7.15f, 0.72f, 0, -1280,
            0, 0, 0, 1, 0});

    private final float[] matrix;

    ImageEffect(float[] matrix) {
        this.matrix = matrix;
    }

    /** The filter that gives the effect, or null for none. */
    public ColorFilter getColorFilter() {
        return matrix == null ? null : new ColorMatrixColorFilter(new ColorMatrix(matrix));
    }
}
