package com.valmetro.soundparty.core.midi;

/**
 * How strongly a track's notes are played.
 */
public enum AccentLevel {
    /**
     * Velocities sent with each note-on. Both lie in MIDI's 1 to 127 range.
     */
    Normal(100), Low(70);

    private final int velocity;

    AccentLevel(int velocity) {
        this.velocity = velocity;
    }

    /**
     * The MIDI note-on velocity.
     */
    public int getVelocity() {
        return velocity;
    }
}
