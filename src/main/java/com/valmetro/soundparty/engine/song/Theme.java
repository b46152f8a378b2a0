package com.valmetro.soundparty.engine.song;

/**
 * A named chord progression; each chord is a few semitone offsets.
 */
public class Theme {
    /** A theme with no chords: nothing plays over it. */
    public static final Theme EMPTY = new Theme("", new int[0][]);

    private final String name;
    /**
     * Each inner array is one chord's semitone offsets. The caller's array is kept as given.
     */
    private final int[][] chords;

    public Theme(String name, int[][] chords) {
        this.name = name;
        this.chords = chords;
    }

    public String getName() {
        return name;
    }

    public int getChordCount() {
        return chords.length;
    }

    public int[] getChord(int index) {
        // index must be 0 to getChordCount() - 1. Sequencer wraps it with a modulo.
        return chords[index];
    }
}
