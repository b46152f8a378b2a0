package com.valmetro.picturesong.generator;

import android.graphics.Bitmap;

import com.valmetro.picturesong.accent.Pattern;
import com.valmetro.picturesong.settings.Settings;
import com.valmetro.soundparty.android.shared.AppVersion;
import com.valmetro.soundparty.core.song.Sound;
import com.valmetro.soundparty.core.song.SoundFile;
import com.valmetro.soundparty.engine.song.Theme;
import com.valmetro.soundparty.engine.track.Phrase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * MusicGenerator generates a SoundFile from Bitmap,
 * using ImageAnalyzer and NoteSelector.
 */
public class MusicGenerator {

    /**
     * The false argument turns off filtering, so pixels are sampled without smoothing before
     * analysis.
     */
    public static synchronized Bitmap scaleTo36(Bitmap bitmap) {
        bitmap = Bitmap.createScaledBitmap(bitmap, 36, 36, false);
        return bitmap;
    }

    public synchronized void setTheme(Sound theme) {
        this.theme = theme;
        // Theme and phrase names are looked up as "Theme 1" to "Theme 18". themeChords keeps only
        // the names listed in Settings.THEMES.
        int size = 18;
        themeChords = new ArrayList<>(Settings.THEMES.size());
        allThemes = new ArrayList<>(size);
        for (int i = 1; i <= size; i++) {
            String tname = "Theme " + i;
            Theme chord = theme.getTheme(tname);
            if (Settings.THEMES.contains(tname)) {
                themeChords.add(chord);
            }
            allThemes.add(chord);
        }
        // Order matters for index-based selection. Items are added as Arpeggio, Bass, Chord and
        // Melody for i up to 10, then only Bass, Chord and Melody. That gives 10*4 + 8*3 = 64
        // phrases.
        patterns = new ArrayList<>(3 * size + 10);
        for (int i = 1; i <= size; i++) {
            if (i <= 10) {
                Phrase phrase = theme.getPhrase("Arpeggio " + i);
                patterns.add(phrase);
            }
            Phrase phrase = theme.getPhrase("Bass " + i);
            patterns.add(phrase);
            phrase = theme.getPhrase("Chord " + i);
            patterns.add(phrase);
            phrase = theme.getPhrase("Melody " + i);
            patterns.add(phrase);
        }
    }

    /**
     * The singleton shares one analyzer and one selector. Its public methods are synchronized
     * because those working buffers are overwritten on every call.
     */
    public static final MusicGenerator INSTANCE = new MusicGenerator();

    // Uses selector and. analyzer internally.
    private final NoteSelector selector = new NoteSelector();
    private final ImageAnalyzer analyzer = new ImageAnalyzer();
    // Working music theme for selector.
    private Sound theme = Sound.EMPTY;
    // Working themes sliced from theme.
    private List<Theme> themeChords = null;
    private List<Theme> allThemes = null;
    private List<Phrase> patterns = null;

    private MusicGenerator() {
    }

    public synchronized SoundFile generate(Bitmap bitmap, Settings style, Pattern pattern) {
        SoundFile track = SoundFile.EMPTY;
        // With no theme set, the result is SoundFile.EMPTY and the bitmap is never analyzed.
        if (theme != Sound.EMPTY) {
            // Uses the analyzer to compute the image metrics.
            analyzer.analyze(bitmap, style, pattern);
            // Uses selector to fill the sound file from those metrics.
            selector.prepare(analyzer, style, pattern);
            track = new SoundFile(theme);
            track.setName(selector.timestampKey());
            // In limited mode, theme selection draws only from the subset named in
            // Settings.THEMES.
            if (AppVersion.CURRENT.isLimited()) {
                track.setTheme(selector.selectTheme(themeChords, theme));
            } else {
                track.setTheme(selector.selectTheme(allThemes, theme));
            }
            track.setTempo(selector.selectTempo());
            int scale = analyzer.getScale();
            // Only the first scale tracks get their settings here. normalizeLevels later silences
            // every track past scale.
            for (int i = 0; i < scale; i++) {
                track.setInstrument(i, selector.selectInstrument(i));
                track.setPhrase(i, selector.selectPattern(patterns, i));
                track.setToneColor(i, selector.selectColor(i));
                track.setLevel(i, selector.selectOctave(i));
            }
            if (!style.isEnsemble()) {
                removeDuplicates(track);
            }
            normalizeLevels(track, scale);
        }

        return track;
    }

    /**
     * Replaces each track whose name already appeared on an earlier
     * track with the empty phrase.
     */
    private void removeDuplicates(SoundFile sound) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < sound.getTrackCount(); i++) {
            String name = sound.getPhrase(i).getName();
            if (names.contains(name)) {
                sound.setPhrase(i, Phrase.EMPTY);
            } else {
                names.add(name);
            }
        }
    }

    /**
     * Lowers the levels of the first scale tracks so that the
     * highest of them is at most 8, and silences the other tracks.
     */
    private void normalizeLevels(SoundFile sound, int scale) {
        int max = 0;
        // Finds the highest level of the used tracks.
        for (int i = 0; i < scale; i++) {
            int level = sound.getLevel(i);
            if (level > max) {
                max = level;
            }
        }
        int offset = 0;
        // Levels are only ever lowered. For example, a max of 10 gives an offset of -2 for all
        // used tracks, and a max of 8 or less leaves them unchanged.
        if (max > 8) {
            offset = (8 - max);
        }
        // Shifts the used tracks by the offset and silences the rest.
        for (int i = 0; i < sound.getTrackCount(); i++) {
            if (i < scale) {
                if (offset != 0) {
                    sound.setLevel(i, sound.getLevel(i) + offset);
                }
            } else {
                sound.setLevel(i, 0);
            }
        }
    }

}
