/*
 * Lists, reads, writes and removes the app's sounds and songs. Sounds come from the read-only
 * assets and are parsed here line by line into Sound objects with their themes and phrases. Songs
 * are files under the private files folder, parsed and written by SongFormatter. Names passed to
 * and returned by these methods never carry the folder or suffix; songFile and the asset path in
 * loadSound add them. Parse errors surface as SoundFormatException, and read and write errors as
 * IOException.
 */
package com.valmetro.soundparty.android.shared;

import android.content.Context;

import com.valmetro.soundparty.core.song.SongFormatter;
import com.valmetro.soundparty.core.song.Sound;
import com.valmetro.soundparty.core.song.SoundFile;
import com.valmetro.soundparty.core.storage.SoundStorage;
import com.valmetro.soundparty.core.storage.exception.SoundFormatException;
import com.valmetro.soundparty.engine.song.Theme;
import com.valmetro.soundparty.engine.track.Phrase;
import com.valmetro.soundparty.library.SoundLibrary;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's storage: sounds are plain text assets in sounds/ (read only), songs are files in the
 * app's private files folder, in the text that {@link SongFormatter} writes.
 * <p>
 * A sound's text has a "sound NAME" line, then "theme NAME = 0 4 7 | 5 9 12" lines (chords of
 * semitone offsets) and "phrase NAME = 0 1 - 2" lines (chord tone indexes, "-" for a rest); lines
 * starting with # are comments.
 */
public class AppSoundStorage implements SoundStorage {
    private static final String SOUND_FOLDER = "sounds";
    private static final String SOUND_SUFFIX = ".txt";
    private static final String SONG_FOLDER = "songs";
    private static final String SONG_SUFFIX = ".song";

    private final Context context;

    public AppSoundStorage(Context context) {
        // The application context is kept rather than the given one, so the storage does not hold
        // an activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public Collection<String> listSounds() {
        List<String> names = new ArrayList<>();
        try {
            // For example, the asset "bells.txt" is listed as "bells"; files with other endings
            // are skipped.
            for (String file : context.getAssets().list(SOUND_FOLDER)) {
                if (file.endsWith(SOUND_SUFFIX)) {
                    names.add(file.substring(0, file.length() - SOUND_SUFFIX.length()));
                }
            }
        } catch (IOException e) {
            // No sound folder: no sounds.
        }
        return names;
    }

    @Override
    public Collection<String> listFiles() {
        List<String> names = new ArrayList<>();
        // File.list gives null when the folder does not exist yet, as before the first song is
        // stored.
        String[] files = songFolder().list();
        if (files != null) {
            for (String file : files) {
                if (file.endsWith(SONG_SUFFIX)) {
                    names.add(file.substring(0, file.length() - SONG_SUFFIX.length()));
                }
            }
        }
        return names;
    }

    @Override
    public Sound loadSound(String name) throws IOException, SoundFormatException {
        String text;
        try (InputStream in = context.getAssets().open(SOUND_FOLDER + "/" + name + SOUND_SUFFIX)) {
            text = read(in);
        }
        Sound sound = null;
        // Lines ending in "\r\n" keep the "\r" after this split; trim removes it.
        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // A later "sound" line replaces the sound built so far.
            if (line.startsWith("sound ")) {
                sound = new Sound(line.substring("sound ".length()));
            } else if (sound == null) {
                throw new SoundFormatException("A sound starts with its name: " + line);
            } else if (line.startsWith("theme ")) {
                String themeName = name(line, "theme ");
                // For example, "theme major = 0 4 7 | 5 9 12" gives the chords [0, 4, 7] and [5,
                // 9, 12].
                String[] chords = definition(line).split("\\|");
                int[][] tones = new int[chords.length][];
                for (int i = 0; i < chords.length; i++) {
                    tones[i] = numbers(chords[i]);
                }
                sound.addTheme(new Theme(themeName, tones));
            } else if (line.startsWith("phrase ")) {
                sound.addPhrase(new Phrase(name(line, "phrase "), numbers(definition(line))));
            } else {
                throw new SoundFormatException("Not a sound line: " + line);
            }
        }
        if (sound == null) {
            throw new SoundFormatException("Empty sound: " + name);
        }
        return sound;
    }

    @Override
    public SoundFile loadFile(String name, Sound[] sounds) throws IOException, SoundFormatException {
        // A missing song file fails with FileNotFoundException, which is an IOException.
        try (InputStream in = new FileInputStream(songFile(name))) {
            return SongFormatter.parse(read(in), sounds);
        }
    }

    @Override
    public void store(SoundFile file) throws IOException {
        // FileOutputStream cannot create missing folders, so the songs folder is made first;
        // mkdirs does nothing if it already exists.
        songFolder().mkdirs();
        try (OutputStream out = new FileOutputStream(songFile(file.getName()))) {
            out.write(new SongFormatter(SoundLibrary.instance).format(file).getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public void remove(String name) throws IOException {
        File file = songFile(name);
        // A song that does not exist counts as removed; only a failed delete of an existing file
        // throws.
        if (file.exists() && !file.delete()) {
            throw new IOException("Could not delete " + file);
        }
    }

    private File songFolder() {
        return new File(context.getFilesDir(), SONG_FOLDER);
    }

    private File songFile(String name) {
        return new File(songFolder(), name + SONG_SUFFIX);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        // All bytes are gathered before decoding, so a UTF-8 character split across two reads
        // still decodes whole.
        while ((count = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, count);
        }
        return bytes.toString("UTF-8");
    }

    /**
     * For example, "theme major = 0 4 7" with the key "theme " gives "major", the trimmed text
     * between the key and the '='.
     */
    private static String name(String line, String key) throws SoundFormatException {
        int equals = line.indexOf('=');
        if (equals < 0) {
            throw new SoundFormatException("Expected NAME = VALUES: " + line);
        }
        return line.substring(key.length(), equals).trim();
    }

    /** What follows the '=' of a line whose name was read. */
    private static String definition(String line) {
        // Called only after name has found an '='; without one, this would return the whole line.
        return line.substring(line.indexOf('=') + 1);
    }

    /**
     * For example, " 0 1 - 2" gives [0, 1, Phrase.REST, 2]; an empty text splits into one empty
     * word, which fails as "Not a number".
     */
    private static int[] numbers(String text) throws SoundFormatException {
        String[] words = text.trim().split("\\s+");
        int[] values = new int[words.length];
        for (int i = 0; i < words.length; i++) {
            try {
                values[i] = words[i].equals("-") ? Phrase.REST : Integer.parseInt(words[i]);
            } catch (NumberFormatException e) {
                throw new SoundFormatException("Not a number: " + words[i]);
            }
        }
        return values;
    }
}
