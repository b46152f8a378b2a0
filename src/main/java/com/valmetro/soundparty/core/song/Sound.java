package com.valmetro.soundparty.core.song;

import com.valmetro.soundparty.engine.song.Theme;
import com.valmetro.soundparty.engine.track.Phrase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named sound set: the themes and phrases songs are made of, found by name.
 */
public class Sound {
    /** The sound with no themes or phrases. */
    public static final Sound EMPTY = new Sound("");

    private final String name;
    /**
     * Keyed by exact name, so lookups are case-sensitive. A second theme of the same name replaces
     * the first but keeps the first one's place in the order.
     */
    private final Map<String, Theme> themes = new LinkedHashMap<>();
    private final Map<String, Phrase> phrases = new LinkedHashMap<>();

    public Sound(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addTheme(Theme theme) {
        themes.put(theme.getName(), theme);
    }

    public void addPhrase(Phrase phrase) {
        phrases.put(phrase.getName(), phrase);
    }

    /** The theme of that name, or null. */
    public Theme getTheme(String name) {
        return themes.get(name);
    }

    /** The phrase of that name, or null. */
    public Phrase getPhrase(String name) {
        return phrases.get(name);
    }

    /** The themes in the order they were added. */
    public List<Theme> getThemes() {
        // A new list, so changing it leaves the sound's themes as they are.
        return new ArrayList<>(themes.values());
    }
}
