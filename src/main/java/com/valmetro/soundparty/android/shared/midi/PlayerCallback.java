package com.valmetro.soundparty.android.shared.midi;

/**
 * Told when the player has started its MIDI driver and can play.
 */
public interface PlayerCallback {
    /**
     * Does nothing, for callers that need no callback.
     */
    PlayerCallback NONE = new PlayerCallback() {
        @Override
        public void onPlayerReady() {
        }
    };

    void onPlayerReady();
}
