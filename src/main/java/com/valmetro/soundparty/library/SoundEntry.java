package com.valmetro.soundparty.library;

/**
 * A {@link Named} entry.
 */
public interface SoundEntry extends Named {
}
