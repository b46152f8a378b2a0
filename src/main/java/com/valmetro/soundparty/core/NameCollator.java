package com.valmetro.soundparty.core;

import java.util.Comparator;

/**
 * Orders and matches the names of sounds, songs and other named items, ignoring case.
 */
public final class NameCollator implements Comparator<String> {
    public static final NameCollator INSTANCE = new NameCollator();

    private NameCollator() {
    }

    @Override
    public int compare(String first, String second) {
        // Only case is ignored: "piano" and "Piano" compare equal, so they sort together and match
        // each other.
        return String.CASE_INSENSITIVE_ORDER.compare(first, second);
    }
}
