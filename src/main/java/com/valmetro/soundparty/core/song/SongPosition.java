package com.valmetro.soundparty.core.song;

/**
 * Where the sequencer is in a song: the index of the theme's chord and the step played over it.
 */
public class SongPosition {
    public final int chord;
    public final int step;

    /**
     * chord is 0 when the theme has none. step runs from 0 to STEPS_PER_CHORD - 1.
     */
    public SongPosition(int chord, int step) {
        this.chord = chord;
        this.step = step;
    }
}
