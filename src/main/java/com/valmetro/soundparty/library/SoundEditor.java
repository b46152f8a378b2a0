package com.valmetro.soundparty.library;

import com.valmetro.soundparty.core.song.SoundFile;

/** An {@link Editor} for the {@link SoundFile}s of a {@link SoundLibrary}. */
public class SoundEditor extends Editor<SoundFile> {

    /**
     * Creates a new {@link SoundEditor}.
     * See javadoc on the {@link Editor#Editor(NameRegistry, SelectionView, SoundLibrary)}
     * constructor.
     */
    public SoundEditor(NameRegistry registry, SelectionView<SoundFile> view, SoundLibrary library) {
        // Files are stored, found and removed through the library this editor is given.
        super(registry, view, library);
    }

    @Override
    public SoundFile findItem(String name) {
        // A name that fails to load gives SoundFile.EMPTY rather than null.
        return loadFile(name);
    }

    @Override
    protected void storeItem(SoundFile item) {
        getLibrary().saveFile(item);
    }

    @Override
    protected SoundFile detachItem(String name) {
        return deleteFile(name);
    }

    /**
     * Returns the {@link SoundFile} with the given name from the {@link SoundLibrary}.
     *
     * @param fileName The name of the file to return.
     * @return The matching {@link SoundFile}.
     */
    public SoundFile loadFile(String fileName) {
        return getLibrary().getFile(fileName);
    }

    /**
     * Removes the {@link SoundFile} with the given name from the {@link SoundLibrary}.
     *
     * @param fileName The name of the file to remove.
     * @return The removed {@link SoundFile}, or null if there was none.
     */
    protected SoundFile deleteFile(String fileName) {
        // The file is also removed from storage; a storage failure is reported but the entry is
        // still removed.
        return getLibrary().removeFile(fileName);
    }
}
