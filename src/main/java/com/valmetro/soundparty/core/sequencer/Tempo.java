package com.valmetro.soundparty.core.sequencer;

/**
 * The speed a song's steps are played at.
 */
public enum Tempo {
    /**
     * Milliseconds per step. At Normal, 150 ms × 16 steps means a chord lasts 2.4 seconds.
     */
    Slowest(250), Slow(200), Normal(150), Fast(100);

    private final int stepMillis;

    Tempo(int stepMillis) {
        this.stepMillis = stepMillis;
    }

    /**
     * The length of one sequencer step in milliseconds.
     */
    public int getStepMillis() {
        return stepMillis;
    }
}
