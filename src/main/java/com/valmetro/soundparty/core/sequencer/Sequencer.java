/*
 * Plays steps through handler posts: start posts the first run, and each run plays every track
 * over the current chord, reports the tick and position, then reposts itself after the tempo's
 * step length. stop clears the flag, drops pending posts and silences every track. Theme and tempo
 * are read on each step, so changes apply from the next one.
 */
package com.valmetro.soundparty.core.sequencer;

import android.os.Handler;
import android.os.Looper;

import com.valmetro.soundparty.core.song.SongPosition;
import com.valmetro.soundparty.core.track.Track;
import com.valmetro.soundparty.engine.song.Theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays its tracks step by step on the main looper: each step every track plays its phrase's next
 * note over the theme's current chord, and the listener is told. A chord lasts
 * {@link #STEPS_PER_CHORD} steps.
 */
public class Sequencer implements Runnable {
    /**
     * At Normal tempo one chord lasts 16 × 150 = 2400 ms.
     */
    public static final int STEPS_PER_CHORD = 16;
    private static final int[] NO_CHORD = new int[0];

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Track> tracks = new ArrayList<>();
    private SequencerListener listener = null;
    private Theme theme = Theme.EMPTY;
    private Tempo tempo = Tempo.Normal;
    private boolean running = false;
    private int tick = 0;

    public void addTrack(Track track) {
        tracks.add(track);
    }

    public void setListener(SequencerListener listener) {
        this.listener = listener;
    }

    public void setSongInfo(Theme theme) {
        this.theme = theme;
    }

    public void setTempo(Tempo tempo) {
        this.tempo = tempo;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        // A second start while running is ignored, so only one chain of posts exists; a fresh
        // start begins again at tick 0.
        if (!running) {
            running = true;
            tick = 0;
            handler.post(this);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(this);
        for (Track track : tracks) {
            track.stop();
        }
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        int chordCount = theme.getChordCount();
        // Tick 37 over three chords gives 37 / 16 = 2, so chord 2 at step 5; tick 48 wraps back to
        // chord 0. The zero check avoids a modulo by zero.
        int chordIndex = chordCount == 0 ? 0 : (tick / STEPS_PER_CHORD) % chordCount;
        int[] chord = chordCount == 0 ? NO_CHORD : theme.getChord(chordIndex);
        for (Track track : tracks) {
            track.play(tick, chord);
        }
        if (listener != null) {
            listener.onMidiTick(tick, new SongPosition(chordIndex, tick % STEPS_PER_CHORD));
        }
        tick++;
        handler.postDelayed(this, tempo.getStepMillis());
    }
}
