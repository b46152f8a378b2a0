package com.valmetro.soundparty.library;

import com.valmetro.soundparty.core.NameCollator;
import com.valmetro.soundparty.core.song.Sound;
import com.valmetro.soundparty.core.song.SoundFile;
import com.valmetro.soundparty.core.storage.SoundStorage;
import com.valmetro.soundparty.core.storage.exception.SoundFormatException;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stores and loads {@link Sound}s and {@link SoundFile}s.
 */
public class SoundLibrary {

    /**
     * The shared instance of {@link SoundLibrary}.
     */
    public static final SoundLibrary instance = new SoundLibrary();

    /**
     * Keeps all {@link Sound}s.
     */
    private final Map<String, Sound> sounds;

    /**
     * Keeps all {@link SoundFile}s.
     */
    private final TreeMap<String, SoundFile> files;

    /**
     * The repository where {@link Sound}s and {@link SoundFile}s are stored.
     */
    private SoundStorage storage;

    /**
     * The error handler which receives error notifications.
     */
    private ErrorHandler errorHandler;

    /**
     * The array of all loaded {@link Sound}s, passed to the storage when resolving
     * {@link SoundFile}s.
     */
    private Sound[] soundArray;

    /**
     * The default {@link Sound}.
     */
    private Sound defaultSound;

    /**
     * Creates a new {@link SoundLibrary}.
     * Initially, the library uses the {@link SoundStorage#NONE} storage and is empty.
     */
    public SoundLibrary() {
        // Both maps order and compare names through NameCollator, not plain string equality.
        sounds = new TreeMap<>(NameCollator.INSTANCE);
        files = new TreeMap<>(NameCollator.INSTANCE);
        storage = SoundStorage.NONE;
        errorHandler = ErrorHandler.NONE;
        soundArray = new Sound[0];
        defaultSound = Sound.EMPTY;
    }

    /**
     * Returns the {@link Sound} whose name equals the given name.
     *
     * @param name The name of the {@link Sound} to return.
     * @return The appropriate {@link Sound}, or null if no match is found.
     */
    public Sound getSound(String name) {
        return sounds.get(name);
    }

    /**
     * Loads all {@link Sound}s from the set {@link SoundStorage} into the {@link SoundLibrary}.
     * The {@link Sound}s already present in the library will be discarded.
     */
    public void reload() {
        // Entries not found again in the storage disappear; earlier loaded files are discarded
        // too.
        sounds.clear();
        files.clear();

        Collection<String> soundNames = storage.listSounds();
        Collection<String> fileNames = storage.listFiles();

        // A sound that fails to load is reported and skipped, and the rest still load.
        for (String file : soundNames) {
            try {
                Sound s = storage.loadSound(file);
                sounds.put(s.getName(), s);
            } catch (IOException ex) {
                errorHandler.loadFailed(file, ex);
            } catch (SoundFormatException ex) {
                errorHandler.loadFailed(file, ex);
            }
        }

        // Built after the loop so that only successfully loaded sounds are passed on to file
        // loading.
        soundArray = sounds.values().toArray(new Sound[0]);
        defaultSound = sounds.get("Default");

        // Without a sound named "Default", Sound.EMPTY stands in, so getDefaultSound never returns
        // null after a reload.
        if (defaultSound == null) {
            errorHandler.noDefaultSound(storage);
            defaultSound = Sound.EMPTY;
        }

        for (String file : fileNames) {
            // File names are listed now with null values, and getFile loads each file when it is
            // first asked for.
            files.put(file, null);
        }
    }

    /**
     * Specifies the {@link ErrorHandler} to send error notifications to.
     * Applicable to all {@link SoundStorage} actions.
     *
     * @param errorHandler The {@link ErrorHandler} to set.
     */
    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /**
     * Keeps the file in memory even when storing it failed; the failure only goes to the error
     * handler.
     */
    public void saveFile(SoundFile file) {
        try {
            storage.store(file);
        } catch (IOException e) {
            errorHandler.saveFailed(file.getName(), e);
        }

        files.put(file.getName(), file);
    }

    /**
     * Sets the {@link SoundStorage} which will be used as the repository for the
     * {@link SoundLibrary}.
     *
     * @param storage The {@link SoundStorage} to set.
     */
    public void setStorage(SoundStorage storage) {
        this.storage = storage;
    }

    /**
     * Returns the default {@link Sound}, or {@link Sound#EMPTY} if no default was found.
     *
     * @return The default {@link Sound}.
     */
    public Sound getDefaultSound() {
        return defaultSound;
    }

    /**
     * Sets the default {@link Sound}.
     *
     * @param name The name of the {@link Sound} which should be set as the default.
     */
    public void setDefaultSound(String name) {
        // An unknown name falls back to Sound.EMPTY, as in reload.
        defaultSound = getSound(name);
        if (defaultSound == null) {
            defaultSound = Sound.EMPTY;
        }
    }

    /**
     * Returns the {@link SoundFile} whose name equals the given name, loading it from the
     * storage if needed.
     *
     * @param name The name of the {@link SoundFile} to return.
     * @return The appropriate {@link SoundFile}, or {@link SoundFile#EMPTY} if loading failed.
     */
    public SoundFile getFile(String name) {
        // A null value means a listed file that has not been loaded yet, and any unknown name also
        // triggers a load.
        SoundFile file = files.get(name);

        if (file == null) {
            try {
                file = storage.loadFile(name, soundArray);
            } catch (IOException ex) {
                errorHandler.getFailed(name, ex);
                return SoundFile.EMPTY;
            } catch (SoundFormatException ex) {
                errorHandler.getFailed(name, ex);
                return SoundFile.EMPTY;
            }

            files.put(name, file);
        }

        return file;
    }

    /**
     * Returns the names of all known {@link SoundFile}s.
     *
     * @return The {@link SoundFile} names.
     */
    public Collection<String> getFileNames() {
        return files.keySet();
    }

    /**
     * Removes the {@link SoundFile} whose name equals the given name.
     *
     * @param name The name of the {@link SoundFile} to remove.
     * @return The previously associated {@link SoundFile}, or null if no match is found.
     */
    public SoundFile removeFile(String name) {
        // A listed file that was never asked for is loaded first, so that it can be given back.
        SoundFile file = files.containsKey(name) ? getFile(name) : null;

        // The entry is dropped from memory even when the storage removal fails.
        try {
            storage.remove(name);
        } catch (IOException e) {
            errorHandler.removeFailed(name, e);
        }

        files.remove(name);
        return file;
    }
}
