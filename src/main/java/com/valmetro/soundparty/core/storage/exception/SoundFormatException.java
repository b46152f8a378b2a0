package com.valmetro.soundparty.core.storage.exception;

/**
 * Thrown when stored text is not a sound or a song.
 */
public class SoundFormatException extends Exception {
    /**
     * The message says which line or name could not be read.
     */
    public SoundFormatException(String message) {
        super(message);
    }
}
