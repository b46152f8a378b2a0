/*
 * Wraps Instrument constants so a spinner adapter can list them: toString supplies the display
 * name that each row shows, and getInstrument returns the constant behind the picked row.
 */
package com.valmetro.picturesong.settings;

import com.valmetro.soundparty.core.midi.Instrument;

import java.util.ArrayList;
import java.util.List;

public class InstrumentOption {

    /**
     * Filled once by the static block with the first 121 Instrument constants in declaration
     * order; SettingsDialog hands this shared list straight to the solo spinner's adapter.
     */
    public static final List<InstrumentOption> ALL_INSTRUMENTS = new ArrayList<>(Instrument.values().length);

    static {
        for (int i=0; i<121; ++i) {
            ALL_INSTRUMENTS.add(new InstrumentOption(Instrument.values()[i]));
        }
    }

    private final Instrument instrument;

    private InstrumentOption(final Instrument instrument) {
        this.instrument = instrument;
    }

    public Instrument getInstrument() { return instrument; }

    @Override
    public String toString() {
        return instrument.getDisplayName();
    }
}
