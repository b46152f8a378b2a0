/*
 * Turns the metrics of an analyzed image into the choices for one generated song: the theme, the
 * tempo, and each track's phrase, instrument, octave and accent level. prepare must run first,
 * because it stores the analyzer, settings and pattern and configures the shared IndexMapper that
 * the select methods read. When the pattern is accented with a beat count other than 100, the
 * theme, phrase and "All" instrument lookups use the mapper's proportional indexing; otherwise
 * they use modulo arithmetic on brightness values.
 */
package com.valmetro.picturesong.generator;

import com.valmetro.picturesong.accent.Pattern;
import com.valmetro.picturesong.settings.InstrumentGroup;
import com.valmetro.picturesong.settings.Settings;
import com.valmetro.soundparty.core.song.Sound;
import com.valmetro.soundparty.engine.song.Theme;
import com.valmetro.soundparty.core.sequencer.Tempo;
import com.valmetro.soundparty.core.midi.Instrument;
import com.valmetro.soundparty.engine.track.Phrase;
import com.valmetro.soundparty.core.midi.AccentLevel;

import java.util.List;

/**
 * Selects notes from Bitmap image pixel values.
 */
public class NoteSelector {

    private final IndexMapper mapper;
    private ImageAnalyzer analyzer;
    private Settings settings;
    private Pattern pattern;
    /**
     * True only for accented patterns whose beat count is not 100.
     */
    private boolean accented;

    public NoteSelector() {
        mapper = new IndexMapper();
        analyzer = null;
        settings = null;
        pattern = null;
        accented = false;
    }

    public Theme selectTheme(List<Theme> themes, Sound sound) {
        Theme theme;
        String keyName = settings.getKeyName();
        // With the key "(any)" the theme is derived from the image; any other key names a theme
        // fetched directly from sound.
        if (keyName.equals("(any)")) {
            int idx = analyzer.getAverageBrightness();
            if (accented) {
                idx = mapper.mapIndexScaled(idx, themes.size(), 100);
            } else {
                // Combines the average and diagonal brightness into a theme index.
                int roff = Math.round(idx / 0x0f) + analyzer.getDiagonalBrightness();
                idx = roff % themes.size();
            }
            theme = themes.get(idx);
        } else {
            theme = sound.getTheme(keyName);
        }
        return theme;
    }

    public Phrase selectPattern(List<Phrase> patterns, int col_offset) {
        int value = analyzer.getColAverage(col_offset);
        Phrase phrase;
        // Column groups that average pure black or pure white get the empty phrase.
        if (value == 255 || value == 0) {
            phrase = Phrase.EMPTY;
        } else {
            if (accented) {
                // The mapper shifts the index by col_offset times length / scale, which spreads
                // the groups across the list.
                int off = mapper.mapOffsetIndex(value, patterns.size(), col_offset);
                phrase = patterns.get(off);
            } else {
                // With the 64 phrases MusicGenerator passes, a value of 130 selects index 130 % 64
                // = 2.
                phrase = patterns.get(value % patterns.size());
            }
        }
        return phrase;
    }

    public Instrument selectInstrument(int row_offset) {
        Instrument instrument;
        int value = analyzer.getRowAverage(row_offset);
        // Row groups that average pure black or pure white are silenced with Instrument.None.
        if (value == 0 || value == 255) {
            instrument = Instrument.None;
        } else {
            if (!settings.isEnsemble()) {
                // Outside ensemble mode, every audible track uses the single instrument named in
                // the settings.
                instrument = Instrument.valueOf(settings.getInstrument());
            } else {
                String group = settings.getGroupName();
                if (group.equals("All")) {
                    int idx;
                    if (accented) {
                        idx = mapper.mapOffsetIndex(value, InstrumentTable.INSTRUMENTS.length, row_offset);
                    } else {
                        // Offsets the row average by the bright ratio.
                        int comp = value + analyzer.getBrightRatio();
                        // A value of 100 with a bright ratio of 50 gives 150 % 117 = 33.
                        idx = comp % InstrumentTable.INSTRUMENTS.length;
                    }
                    instrument = InstrumentTable.INSTRUMENTS[idx % InstrumentTable.INSTRUMENTS.length];
                } else {
                    InstrumentGroup igroup = InstrumentGroup.valueOf(group);
                    int count = igroup.getInstruments().length;
                    // A named group is indexed by the value modulo its size.
                    instrument = igroup.getInstruments()[value % count];
                }
            }
        }
        return instrument;
    }

    public Tempo selectTempo() {
        // Selects tempo using the bright ratio.
        Tempo selectedTempo;
        // The bright ratio modulo 3 picks one of three tempos; a ratio of 127 gives 1, which is
        // Normal.
        switch (analyzer.getBrightRatio() % 3) {
            case 0:
                selectedTempo = Tempo.Slowest;
                break;
            case 1:
                selectedTempo = Tempo.Normal;
                break;
            case 2:
                selectedTempo = Tempo.Fast;
                break;
            default:
                selectedTempo = Tempo.Normal;
        }
        return selectedTempo;
    }

    public String timestampKey() {
        // Current time in milliseconds as a string, so two calls within the same millisecond give
        // the same key.
        return "" + System.currentTimeMillis();
    }

    public void prepare(ImageAnalyzer analyzer, Settings style, Pattern pattern) {
        this.analyzer = analyzer;
        settings = style;
        this.pattern = pattern;
        accented = this.pattern.isAccented() && this.pattern.beatCount() != 100;
        // Reads the analyzer's scale, so analyze must run before prepare.
        mapper.setStep(this.analyzer.getScale());
        mapper.setPercent(this.pattern.beatCount());
    }

    public final int selectOctave(int col_offset) {
        int oct;
        // A dark level of 130 gives 130 % 4 = 2 and so 9; the results range from 7 to 10.
        switch (analyzer.getDarkLevel(col_offset) % 4) {
            case 0:
                oct = 7;
                break;
            case 1:
                oct = 8;
                break;
            case 2:
                oct = 9;
                break;
            case 3:
                oct = 10;
                break;
            default:
                oct = 8;
        }
        return oct;
    }

    public AccentLevel selectColor(int col_offset) {
        AccentLevel color;
        int cbright = analyzer.getBrightLevel(col_offset);
        int caverage = analyzer.getAverageLevel(col_offset);
        // The pattern turns the column group's bright and average levels into an accent level.
        color = pattern.levelAt(cbright, caverage);
        return color;
    }
}
