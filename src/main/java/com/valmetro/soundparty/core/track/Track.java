package com.valmetro.soundparty.core.track;

import com.valmetro.soundparty.core.driver.Driver;
import com.valmetro.soundparty.core.midi.AccentLevel;
import com.valmetro.soundparty.core.midi.Instrument;
import com.valmetro.soundparty.engine.track.Phrase;

/**
 * One voice of the sequencer: plays its phrase over the current chord through its driver, with its
 * instrument, its level (the octave, "patch"; 0 is silent) and its accent ("channel").
 */
public class Track {
    private final Driver driver;
    private int index = 0;
    private Instrument instrument = Instrument.None;
    private int patch = 10;
    private Phrase notes = Phrase.EMPTY;
    private AccentLevel channel = AccentLevel.Normal;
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
        if (instrument != Instrument.None) {
            driver.programChange(instrument.getProgram());
        }
    }

    public int getPatch() {
        return patch;
    }

    public void setPatch(int patch) {
        this.patch = patch;
    }

    public Phrase getNotes() {
        return notes;
    }

    public void setNotes(Phrase notes) {
        this.notes = notes;
    }

    public AccentLevel getChannel() {
        return channel;
    }

    public void setChannel(AccentLevel channel) {
        this.channel = channel;
    }

    /**
     * Stops the last note, then plays the phrase's step for this tick over the chord: the chord
     * tone the step names plus 12 for each level. No instrument, level 0, a rest or a note past
     * the MIDI range plays nothing.
     */
    public void play(int tick, int[] chord) {
        stop();
        if (instrument == Instrument.None || patch == 0 || notes.getStepCount() == 0 || chord.length == 0) {
            return;
        }
        int step = notes.getStep(tick % notes.getStepCount());
        if (step == Phrase.REST) {
            return;
        }
        int note = chord[step % chord.length] + 12 * patch;
        if (note >= 0 && note <= 127) {
            driver.noteOn(note, channel.getVelocity());
            playing = note;
        }
    }

    /** Stops the note sounding now, if any. */
    public void stop() {
        if (playing >= 0) {
            driver.noteOff(playing);
            playing = -1;
        }
    }
}
