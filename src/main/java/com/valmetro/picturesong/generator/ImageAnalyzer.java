/*
 * Reduces a 36x36 bitmap to grey-level statistics that NoteSelector turns into song choices.
 * analyze converts every pixel to a 0–255 brightness and accumulates whole-image, two-diagonal,
 * centre-cross, per-row and per-column averages plus dark and bright pixel shares. It then picks a
 * group count and folds the 36 row and 36 column averages into that many group averages. All
 * results live in fields that each analyze call overwrites, so the getters reflect only the latest
 * bitmap, and the row and column getters throw before the first call.
 */
package com.valmetro.picturesong.generator;

import android.graphics.Bitmap;

import com.valmetro.picturesong.accent.Pattern;
import com.valmetro.picturesong.settings.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Analyzes a 36x36 pixel Bitmap image.
 */
public class ImageAnalyzer {
    // Temporary fields to avoid re-allocations.
    private final int[] pixels;
    /**
     * Sums of brightness per row and per column; analyze divides them by 36 in place, so
     * afterwards they hold averages in 0–255.
     */
    private final int[] rowSums;
    private final int[] colSums;
    /**
     * One entry per group after analyze, so valid indexes run from 0 to getScale() - 1.
     */
    private final List<Integer> rowAverages;
    private final List<Integer> colAverages;

    /**
     * Number of groups the 36 rows and columns are split into; MusicGenerator fills this many
     * tracks.
     */
    private int scale;
    private int averageBrightness;
    private int diagonalBrightness;
    private int crossBrightness;
    /**
     * Shares of pixels that are neither pure black nor pure white, scaled so that the whole image
     * maps to 255.
     */
    private int brightRatio;
    private int darkRatio;

    /**
     * Representing a 36x36 pixel bitmap, the pixel values for each
     * 8 bit channels packs into an array of length 1296.
     */
    public ImageAnalyzer() {
        // Holds 36 * 36 = 1296 entries and is reused on every call; getPixels fills it with packed
        // ARGB ints.
        pixels = new int[1296];
        rowSums = new int[36];
        colSums = new int[36];
        rowAverages = new ArrayList<>(9);
        colAverages = new ArrayList<>(9);
        scale = 0;
        averageBrightness = 0;
        diagonalBrightness = 0;
        crossBrightness = 0;
        brightRatio = 0;
        darkRatio = 0;
    }

    /**
     * Analyzes supplied Bitmap, calculates metric values.
     * Overrides state of this object.
     */
    public void analyze(Bitmap bitmap, Settings style, Pattern pattern) {
        // Every loop bound and divisor below assumes 36, so callers must scale first, for example
        // with MusicGenerator.scaleTo36.
        if (bitmap.getWidth() != 36 || bitmap.getHeight() != 36) {
            throw new IllegalArgumentException("Bitmap width and height must be 36.");
        }
        bitmap.getPixels(pixels, 0, 36, 0, 0, 36, 36);
        // Initializes state.
        for (int i = 0; i < 36; i++) {
            rowSums[i] = 0;
            colSums[i] = 0;
        }
        rowAverages.clear();
        colAverages.clear();
        averageBrightness = 0;
        diagonalBrightness = 0;
        crossBrightness = 0;
        brightRatio = 0;
        darkRatio = 0;

        int x = 0;
        int p = 0;
        // After the increments, rf equals row and rb equals 35 - row, which are the columns of the
        // two diagonals in the current row.
        int rf = -1;
        int rb = 36;
        int B = 0;
        // Inspects all pixels row by row.
        for (int row = 0; row < 36; row++) {
            rf++;
            rb--;
            for (int col = 0; col < 36; col++) {
                // Brightness in grey scale.
                B = (int) (0.2126f * ((pixels[p] >> 16) & 0xff) + 0.7152f * ((pixels[p] >> 8) & 0xff) + 0.0722f * (pixels[p] & 0xff));
                averageBrightness += B;
                // The two diagonals never share a pixel in an even-sized grid, so each row adds
                // two pixels, for a total of 72.
                if (col == rf) {
                    diagonalBrightness += B;
                }
                if (col == rb) {
                    diagonalBrightness += B;
                }
                // Row 18 and column 18 cross at one pixel, which is counted once here, giving 36 +
                // 36 - 1 = 71 pixels.
                if (col == 18 || row == 18) {
                    crossBrightness += B;
                }
                rowSums[row] += B;
                colSums[col] += B;
                // Pure black and pure white are excluded; values 1–126 count as dark and 127–254
                // as bright.
                if (B != 0 && B != 255) {
                    if (B < 0x7f) {
                        darkRatio++;
                    } else {
                        brightRatio++;
                    }
                }
                // Overwrites the packed color with its grey value.
                pixels[p++] = B;
            }
        }
        // Computes average values for all pixels.
        averageBrightness /= 36 * 36;
        diagonalBrightness /= 72;
        crossBrightness /= 71;
        for (x = 0; x < 36; x++) {
            rowSums[x] /= 36;
            colSums[x] /= 36;
        }

        // Converts counts to a 0–255 share: 648 dark pixels give 648 / 1296 * 255 = 127.5,
        // truncated to 127.
        darkRatio = (int) (darkRatio / (float) (36 * 36) * 255f);
        brightRatio = (int) (brightRatio / (float) (36 * 36) * 255f);

        // Computes number of step for this bitmap image.
        scale = pattern.resolveIndex(style.getComplexity());
        if (scale == -1) {
            // If pattern does not specify the scale,
            // decides dynamically according to pixel information.
            scale = toSteps(crossBrightness);
        }

        // Computes average brightness values for rows and columns, for each step.
        fillGroupAverages(rowSums, scale, rowAverages);
        fillGroupAverages(colSums, scale, colAverages);
    }

    public int getBrightRatio() {
        return brightRatio;
    }

    /**
     * Dark share plus half the average of column group col_offset, at most 255 + 127 = 382;
     * selectOctave reduces it modulo 4.
     */
    public int getDarkLevel(int col_offset) {
        return darkRatio + getColAverage(col_offset) / 2;
    }

    public int getBrightLevel(int col_offset) {
        return brightRatio + getColAverage(col_offset) / 2;
    }

    public int getAverageLevel(int col_offset) {
        return averageBrightness + getColAverage(col_offset) / 2;
    }

    /**
     * Maps the last decimal digit of t to a group count from 2 to 9; for example, 137 gives digit
     * 7 and so 7 groups.
     */
    private int toSteps(int t) {
        switch (Math.abs(t % 10)) {
            case 0:
                return 2;
            case 1:
            case 2:
                return 3;
            case 3:
            case 4:
                return 4;
            case 5:
            case 6:
                return 5;
            case 7:
            case 8:
                return 7;
            case 9:
                return 9;
            default:
                return 4;
        }
    }

    /**
     * Splits source into groups contiguous runs, gives the first source.length % groups runs one
     * extra element, and appends each run's rounded mean. With 36 entries and 7 groups, min is 5
     * and extra is 1, so the runs have 6, 5, 5, 5, 5, 5 and 5 elements, covering indexes 0–5, then
     * 6–10, and so on up to 31–35.
     */
    private void fillGroupAverages(int[] source, int groups, List<Integer> output) {
        int min = source.length / groups;
        int extra = source.length % groups;
        int beg = 1, end = 0, sum = 0;
        // Iterates through step groups, computing average brightness,
        // distributing overflow values.
        for (int g = 0; g < groups; g++) {
            end += min;
            if (extra > 0) {
                ++end;
                --extra;
            }
            int from = beg - 1;
            int to = end - 1;
            sum = 0;
            for (int i = from; i <= to; i++) {
                sum += source[i];
            }
            // Sets average brightness values.
            int value = Math.round(sum / (float) (to - from + 1));
            output.add(value);
            beg = end + 1;
        }
    }

    public int getScale() {
        return scale;
    }

    public int getRowAverage(int index) {
        return rowAverages.get(index);
    }

    public int getColAverage(int index) {
        return colAverages.get(index);
    }

    public int getAverageBrightness() {
        return averageBrightness;
    }

    public int getDiagonalBrightness() {
        return diagonalBrightness;
    }

}
