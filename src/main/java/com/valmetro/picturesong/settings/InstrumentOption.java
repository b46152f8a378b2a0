package com.valmetro.picturesong.settings;

import com.valmetro.soundparty.core.midi.Instrument;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an Instrument so that a spinner shows its display name.
 */
public class KeyOption {

    public static final List<KeyOption> ALL_KEYS = new ArrayList<>(Instrument.values().length);

    static {
        // Only the first 121 Instrument constants are listed. Fewer constants than that would
        // throw while the class loads.
        for (int i=0; i<121; ++i) {
            ALL_KEYS.add(new KeyOption(Instrument.values()[i]));
        }
    }

    private final Instrument key;

    private KeyOption(final Instrument key) {
        this.key = key;
    }

    public Instrument getKey() { return key; }

    @Override
    public String toString() {
        return key.getDisplayName();
    }
}
