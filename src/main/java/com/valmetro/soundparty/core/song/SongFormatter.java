/*
 * Turns a song into five header lines and one line per track, and parse rebuilds a song from that
 * text by finding its sound, theme and phrases by name. Enum values are written with name() and
 * read with valueOf, so renaming a tempo, mode, instrument or accent constant makes older text
 * unreadable. Every parse failure, bad enum names and levels included, comes out as a
 * SoundFormatException.
 */
package com.valmetro.soundparty.core.song;

import com.valmetro.soundparty.audio.playback.PlaybackMode;
import com.valmetro.soundparty.core.NameCollator;
import com.valmetro.soundparty.core.midi.AccentLevel;
import com.valmetro.soundparty.core.midi.Instrument;
import com.valmetro.soundparty.core.sequencer.Tempo;
import com.valmetro.soundparty.core.storage.exception.SoundFormatException;
import com.valmetro.soundparty.engine.song.Theme;
import com.valmetro.soundparty.engine.track.Phrase;
import com.valmetro.soundparty.library.SoundLibrary;

/**
 * Writes a song of a library's sounds as plain text, one field a line and one line a track:
 * <pre>
 * song My Song
 * sound Default
 * theme Theme 4
 * tempo Normal
 * mode Normal
 * track Piano | Arpeggio 1 | Normal | 8
 * </pre>
 * and reads that text back.
 */
public class SongFormatter {
    private static final String TRACK_SEPARATOR = " | ";

    public SongFormatter(SoundLibrary library) {
    }

    public String format(SoundFile song) {
        StringBuilder text = new StringBuilder();
        text.append("song ").append(song.getName()).append('\n');
        text.append("sound ").append(song.getSound().getName()).append('\n');
        text.append("theme ").append(song.getTheme().getName()).append('\n');
        text.append("tempo ").append(song.getTempo().name()).append('\n');
        text.append("mode ").append(song.getPlaybackMode().name()).append('\n');
        // Every track is written, so the text always has 5 + 9 = 14 lines, the count parse
        // demands.
        for (int i = 0; i < song.getTrackCount(); i++) {
            text.append("track ").append(song.getInstrument(i).name())
                    .append(TRACK_SEPARATOR).append(song.getPhrase(i).getName())
                    .append(TRACK_SEPARATOR).append(song.getToneColor(i).name())
                    .append(TRACK_SEPARATOR).append(song.getLevel(i)).append('\n');
        }
        return text.toString();
    }

    /**
     * Reads a song that {@link #format} wrote, finding its sound among the given ones.
     */
    public static SoundFile parse(String text, Sound[] sounds) throws SoundFormatException {
        // split drops the empty string after the final newline, so text written by format yields
        // exactly 14 lines.
        String[] lines = text.split("\n");
        if (lines.length != 5 + SoundFile.TRACK_COUNT) {
            throw new SoundFormatException("A song has " + (5 + SoundFile.TRACK_COUNT) + " lines, not " + lines.length);
        }
        String soundName = value(lines[1], "sound");
        Sound sound = null;
        // The sound name is matched ignoring case, while the theme and phrases below are looked up
        // by exact name.
        for (Sound candidate : sounds) {
            if (NameCollator.INSTANCE.compare(candidate.getName(), soundName) == 0) {
                sound = candidate;
            }
        }
        if (sound == null) {
            throw new SoundFormatException("Unknown sound: " + soundName);
        }
        SoundFile song = new SoundFile(sound);
        song.setName(value(lines[0], "song"));
        String themeName = value(lines[2], "theme");
        // An empty theme name, which format writes for Theme.EMPTY as the line "theme ", maps back
        // to Theme.EMPTY instead of a lookup.
        Theme theme = themeName.isEmpty() ? Theme.EMPTY : sound.getTheme(themeName);
        if (theme == null) {
            throw new SoundFormatException("Unknown theme: " + themeName);
        }
        song.setTheme(theme);
        try {
            song.setTempo(Tempo.valueOf(value(lines[3], "tempo")));
            song.setPlaybackMode(PlaybackMode.valueOf(value(lines[4], "mode")));
            for (int i = 0; i < SoundFile.TRACK_COUNT; i++) {
                // The -1 limit keeps trailing empty fields, so a missing level still gives four
                // fields and fails in parseInt rather than in the count check; "Piano |  | Normal
                // | 8" splits into "Piano", "", "Normal", "8".
                String[] fields = value(lines[5 + i], "track").split(" \\| ", -1);
                if (fields.length != 4) {
                    throw new SoundFormatException("A track has 4 fields: " + lines[5 + i]);
                }
                // An empty phrase name reads back as Phrase.EMPTY, matching what format writes for
                // an unset track.
                Phrase phrase = fields[1].isEmpty() ? Phrase.EMPTY : sound.getPhrase(fields[1]);
                if (phrase == null) {
                    throw new SoundFormatException("Unknown phrase: " + fields[1]);
                }
                // Earlier tracks are already set when a later line fails; the partly filled song
                // is then dropped along with the exception.
                song.setInstrument(i, Instrument.valueOf(fields[0]));
                song.setPhrase(i, phrase);
                song.setToneColor(i, AccentLevel.valueOf(fields[2]));
                song.setLevel(i, Integer.parseInt(fields[3]));
            }
        } catch (IllegalArgumentException e) {
            // Also a NumberFormatException: an unknown name or a level that is not a number.
            throw new SoundFormatException(e.getMessage());
        }
        return song;
    }

    private static String value(String line, String key) throws SoundFormatException {
        if (!line.startsWith(key + " ")) {
            throw new SoundFormatException("Expected \"" + key + "\": " + line);
        }
        // Returns everything after the key and one space, e.g. "tempo Fast" gives "Fast", and
        // "theme " gives an empty string.
        return line.substring(key.length() + 1);
    }
}
