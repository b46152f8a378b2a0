/*
 * Declares the store for sounds and songs, and a NONE storage that lists nothing and fails every
 * load, store and remove with an IOException naming the item. A song can be loaded only with the
 * sounds it may use at hand, since loadFile takes them as an array.
 */
package com.valmetro.soundparty.core.storage;

import com.valmetro.soundparty.core.song.Sound;
import com.valmetro.soundparty.core.song.SoundFile;
import com.valmetro.soundparty.core.storage.exception.SoundFormatException;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;

/**
 * Where a library's sounds and songs (sound files) are kept.
 */
public interface SoundStorage {
    /** A storage that holds nothing and keeps nothing. */
    SoundStorage NONE = new SoundStorage() {
        @Override
        public Collection<String> listSounds() {
            return Collections.emptyList();
        }

        @Override
        public Collection<String> listFiles() {
            return Collections.emptyList();
        }

        // Throws rather than returning null or an empty sound, so callers get a failure they can
        // report.
        @Override
        public Sound loadSound(String name) throws IOException {
            throw new IOException("No storage: " + name);
        }

        @Override
        public SoundFile loadFile(String name, Sound[] sounds) throws IOException {
            throw new IOException("No storage: " + name);
        }

        // Even storing fails, so nothing given to NONE is kept.
        @Override
        public void store(SoundFile file) throws IOException {
            throw new IOException("No storage: " + file.getName());
        }

        @Override
        public void remove(String name) throws IOException {
            throw new IOException("No storage: " + name);
        }
    };

    Collection<String> listSounds();

    Collection<String> listFiles();

    Sound loadSound(String name) throws IOException, SoundFormatException;

    /** Reads the song of that name, made on one of the given sounds. */
    SoundFile loadFile(String name, Sound[] sounds) throws IOException, SoundFormatException;

    void store(SoundFile file) throws IOException;

    void remove(String name) throws IOException;
}
