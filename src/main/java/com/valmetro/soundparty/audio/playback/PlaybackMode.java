package com.valmetro.soundparty.audio.playback;

/**
 * How a song is played back.
 */
public enum PlaybackMode {
    /**
     * A song's "mode" line stores this name and reads it back, so renaming it makes stored songs
     * unreadable.
     */
    Normal
}
