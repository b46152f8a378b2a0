package com.valmetro.soundparty.engine.track;

/**
 * A named note pattern: a row of steps, each a rest or an index into the current chord's tones.
 */
public class Phrase {
    /** The step value of a rest. */
    public static final int REST = -1;
    /** A phrase with no steps: it stays silent. */
    public static final Phrase EMPTY = new Phrase("", new int[0]);

    private final String name;
    /**
     * Each step is REST or an index into the chord, wrapped by the chord's length in Track. The
     * array is kept as given.
     */
    private final int[] steps;

    public Phrase(String name, int[] steps) {
        this.name = name;
        this.steps = steps;
    }

    public String getName() {
        return name;
    }

    public int getStepCount() {
        return steps.length;
    }

    public int getStep(int index) {
        return steps[index];
    }
}
