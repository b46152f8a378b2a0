package com.valmetro.soundparty.core.sequencer;

import com.valmetro.soundparty.core.song.SongPosition;

/**
 * Told of every step the {@link Sequencer} plays.
 */
public interface SequencerListener {
    /**
     * tick counts steps since start. position gives the chord index and the step within that
     * chord.
     */
    void onMidiTick(int tick, SongPosition position);
}
