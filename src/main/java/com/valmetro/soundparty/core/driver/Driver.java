package com.valmetro.soundparty.core.driver;

/**
 * Where a track sends its notes and program changes.
 */
public interface Driver {
    /**
     * Note and velocity are MIDI values from 0 to 127. Track only sends notes in that range.
     */
    void noteOn(int note, int velocity);

    void noteOff(int note);

    void programChange(int program);
}
