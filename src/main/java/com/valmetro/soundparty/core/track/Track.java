package com.valmetro.soundparty.core.track;

import com.valmetro.soundparty.core.driver.Driver;
import com.valmetro.soundparty.core.midi.AccentLevel;
import com.valmetro.soundparty.core.midi.Instrument;
import com.valmetro.soundparty.engine.track.Phrase;

/**
 * One voice of the sequencer: plays its phrase over the current chord through its driver, with its
 * instrument, its level (the octave; 0 is silent) and its accent.
 */
public class Track {
    private final Driver driver;
    private int index = 0;
    private Instrument instrument = Instrument.None;
    private int level = 10;
    private Phrase notes = Phrase.EMPTY;
    private AccentLevel toneColor = AccentLevel.Normal;
    /** The note sounding now, or -1. */
    private int playing = -1;

    public Track(Driver driver) {
        this.driver = driver;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public void setInstrument(Instrument instrument) {
        this.instrument = instrument;
        // None has program -1, so no program change is sent for it.
        if (instrument != Instrument.None) {
            driver.programChange(instrument.getProgram());
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Phrase getNotes() {
        return notes;
    }

    public void setNotes(Phrase notes) {
        this.notes = notes;
    }

    public AccentLevel getToneColor() {
        return toneColor;
    }

    public void setToneColor(AccentLevel toneColor) {
        this.toneColor = toneColor;
    }

    /**
     * Stops the last note, then plays the phrase's step for this tick over the chord: the chord
     * tone the step names plus 12 for each level. No instrument, level 0, a rest or a note past
     * the MIDI range plays nothing.
     */
    public void play(int tick, int[] chord) {
        // Stops first, so no note keeps sounding when this step is a rest or plays nothing.
        stop();
        // An empty phrase or an empty chord would make the modulo below divide by zero.
        if (instrument == Instrument.None || level == 0 || notes.getStepCount() == 0 || chord.length == 0) {
            return;
        }
        int step = notes.getStep(tick % notes.getStepCount());
        if (step == Phrase.REST) {
            return;
        }
        // Step 4 on a 3-tone chord wraps to tone 1. A tone offset of 4 at level 5 gives 4 + 60 =
        // 64.
        int note = chord[step % chord.length] + 12 * level;
        // Notes outside MIDI's 0 to 127 are dropped. Offset 7 at level 10 gives 127 and plays,
        // while offset 12 gives 132 and does not.
        if (note >= 0 && note <= 127) {
            driver.noteOn(note, toneColor.getVelocity());
            playing = note;
        }
    }

    /** Stops the note sounding now, if any. */
    public void stop() {
        // -1 means nothing is sounding. Notes sent are never below 0.
        if (playing >= 0) {
            driver.noteOff(playing);
            playing = -1;
        }
    }
}
