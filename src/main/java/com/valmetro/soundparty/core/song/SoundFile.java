/*
 * Holds one editable song: its sound is fixed at construction, and the per-track settings live in
 * four parallel arrays indexed 0 to 8. A new song starts every track with no instrument, the empty
 * phrase, normal accent and level 0, so it stays silent until edited. The copy constructor makes a
 * song whose arrays can be changed without touching the source.
 */
package com.valmetro.soundparty.core.song;

import com.valmetro.soundparty.audio.playback.PlaybackMode;
import com.valmetro.soundparty.core.NameCollator;
import com.valmetro.soundparty.core.midi.AccentLevel;
import com.valmetro.soundparty.core.midi.Instrument;
import com.valmetro.soundparty.core.sequencer.Tempo;
import com.valmetro.soundparty.engine.song.Theme;
import com.valmetro.soundparty.engine.track.Phrase;
import com.valmetro.soundparty.library.Named;

import java.util.Arrays;

/**
 * A song on a {@link Sound}: a name, a theme, a tempo, a playback mode and nine tracks, each with
 * an instrument, a phrase, a tone color and a level (the octave; 0 is silent).
 */
public class SoundFile implements Named {
    public static final int TRACK_COUNT = 9;

    /** The song that plays nothing. */
    public static final SoundFile EMPTY = new SoundFile(Sound.EMPTY);

    private final Sound sound;
    private String name = "";
    private Theme theme = Theme.EMPTY;
    private Tempo tempo = Tempo.Normal;
    private PlaybackMode playbackMode = PlaybackMode.Normal;
    /**
     * The four arrays are parallel: index i of each belongs to track i, and an index outside 0 to
     * 8 throws ArrayIndexOutOfBoundsException.
     */
    private final Instrument[] instruments = new Instrument[TRACK_COUNT];
    private final Phrase[] phrases = new Phrase[TRACK_COUNT];
    private final AccentLevel[] toneColors = new AccentLevel[TRACK_COUNT];
    /**
     * Left at Java's default 0, the silent level.
     */
    private final int[] levels = new int[TRACK_COUNT];

    public SoundFile(Sound sound) {
        this.sound = sound;
        Arrays.fill(instruments, Instrument.None);
        Arrays.fill(phrases, Phrase.EMPTY);
        Arrays.fill(toneColors, AccentLevel.Normal);
    }

    public SoundFile(SoundFile other) {
        // Runs the first constructor for the defaults, then overwrites every field; the sound,
        // theme and phrase objects are shared with the source, and only the arrays are new.
        this(other.sound);
        name = other.name;
        theme = other.theme;
        tempo = other.tempo;
        playbackMode = other.playbackMode;
        System.arraycopy(other.instruments, 0, instruments, 0, TRACK_COUNT);
        System.arraycopy(other.phrases, 0, phrases, 0, TRACK_COUNT);
        System.arraycopy(other.toneColors, 0, toneColors, 0, TRACK_COUNT);
        System.arraycopy(other.levels, 0, levels, 0, TRACK_COUNT);
    }

    public Sound getSound() {
        return sound;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public Tempo getTempo() {
        return tempo;
    }

    public void setTempo(Tempo tempo) {
        this.tempo = tempo;
    }

    public PlaybackMode getPlaybackMode() {
        return playbackMode;
    }

    public void setPlaybackMode(PlaybackMode playbackMode) {
        this.playbackMode = playbackMode;
    }

    /**
     * Fixed at 9 for every song, so format and parse agree on the number of track lines.
     */
    public int getTrackCount() {
        return TRACK_COUNT;
    }

    public Instrument getInstrument(int track) {
        return instruments[track];
    }

    public void setInstrument(int track, Instrument instrument) {
        instruments[track] = instrument;
    }

    public Phrase getPhrase(int track) {
        return phrases[track];
    }

    public void setPhrase(int track, Phrase phrase) {
        phrases[track] = phrase;
    }

    public AccentLevel getToneColor(int track) {
        return toneColors[track];
    }

    public void setToneColor(int track, AccentLevel toneColor) {
        toneColors[track] = toneColor;
    }

    public int getLevel(int track) {
        return levels[track];
    }

    public void setLevel(int track, int level) {
        levels[track] = level;
    }

    @Override
    public int compareTo(Named another) {
        return NameCollator.INSTANCE.compare(name, another.getName());
    }
}
