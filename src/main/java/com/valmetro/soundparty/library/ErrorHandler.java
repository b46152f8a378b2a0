package com.valmetro.soundparty.library;

import com.valmetro.soundparty.core.storage.SoundStorage;

/**
 * Receives the failures of a {@link SoundLibrary}'s storage.
 */
public interface ErrorHandler {
    /** Ignores every failure. */
    ErrorHandler NONE = new ErrorHandler() {
        // Every method has an empty body, so failures are dropped without any trace.
        @Override
        public void loadFailed(String name, Exception e) {
        }

        @Override
        public void noDefaultSound(SoundStorage storage) {
        }

        @Override
        public void saveFailed(String name, Exception e) {
        }

        @Override
        public void getFailed(String name, Exception e) {
        }

        @Override
        public void removeFailed(String name, Exception e) {
        }
    };

    /** A sound could not be loaded. */
    void loadFailed(String name, Exception e);

    /** The storage holds no sound named "Default". */
    void noDefaultSound(SoundStorage storage);

    /** A song could not be stored. */
    void saveFailed(String name, Exception e);

    /** A song could not be read. */
    void getFailed(String name, Exception e);

    /** A song could not be removed. */
    void removeFailed(String name, Exception e);
}
