/*
 * Maps a 0–255 value onto an index of a list, optionally using only a percentage of it and
 * shifting by group offsets.
 */
package com.valmetro.picturesong.generator;

/**
 * Helper class for mapping pixel values to specified range index.
 */
public class IndexMapper {

    private int step;
    private int percent;

    public IndexMapper() {
        step = -1;
        percent = 100;
    }

    protected int mapIndex(int value, int length) {
        return mapIndexScaled(value, length, percent);
    }

    protected int mapIndexScaled(int value, int length, int scale) {
        // Uses the first scale percent of length: length 20 with scale 50 gives end 10, value 128
        // gives index 5, and value 255 is pulled back from 10 to 9.
        int end = Math.round(length * (scale / 100f));
        int index = (int) (((float) value / (float) 255) * end);
        if (index == end) {
            index -= 1;
        }
        return index;
    }

    public void setStep(int step) {
        this.step = step;
    }

    protected int mapOffsetIndex(int value, int length, int offset) {
        int mapped = mapIndex(value, length);
        int n = length / step;
        int location = mapped + n * offset;
        location = location % length;
        return location;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }
}
